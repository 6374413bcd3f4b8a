/*
 * Rotating text banner added over an activity's content, 80 pixels tall, that moves to the next
 * string of a list every two seconds. getInstance keeps one shared view. show attaches it to the
 * activity and starts a handler loop. hide, or the view leaving its window, stops the loop and
 * drops the shared instance, so the next getInstance builds a new view.
 */
package com.drarinor.gamecenter.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 跑马灯
 */
public class CxyMarqueeView extends RelativeLayout {

    private TextSwitcher textSwitcher;
    /**
     * Set only by the Activity constructor; show does nothing while it is null, so views built
     * from XML attributes never attach themselves.
     */
    private Activity mContext;
    private Handler handler;
    private Runnable runnable;
    private int currentIndex;
    private ArrayList<String> textValues;


    /**
     * There is one shared instance. getInstance ignores its argument after the first call until
     * hide(), or the view leaving its window with the activity, clears the instance.
     */
    private static CxyMarqueeView mInstance = null;

    public static CxyMarqueeView getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new CxyMarqueeView(activity);
        }
        return mInstance;
    }

    private CxyMarqueeView() {
        super(null);
    }

    public CxyMarqueeView(Activity context) {
        super(context);
        mContext = context;
        init(context);
    }

    public CxyMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CxyMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        ResourceUtil.init(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_marquee_view", context), null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // In the layout editor the handler, runnable and switcher are never set up.
        if (this.isInEditMode()) {
            this.addView(view);
            return;
        }
        view.setLayoutParams(layoutParams);
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // currentIndex only grows and the modulus picks the entry, so with three strings
                // the texts run 0, 1, 2, 0 and so on. The list is read on each tick, so a later
                // show call with a new list takes effect at the next switch.
                String s = textValues.get((currentIndex++) % textValues.size());
                SpannableString span = new SpannableString(s);
                textSwitcher.setText(span);
                // Reposting itself keeps the loop going until removeCallbacks runs in hide or
                // onDetachedFromWindow.
                handler.postDelayed(runnable, 2000);
            }
        };
        textSwitcher = view.findViewById(ResourceUtil.getId("cxy_marquee_switcher"));
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher asks this factory for the text views it alternates between when the
                // text changes.
                TextView textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#8CC832"));
                textView.setTextSize(25);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println(((TextView)v).getText());
                    }
                });
                return textView;
            }
        });
        this.addView(view);
    }

    public void show(ArrayList<String> list) {
        textValues = list;
        // The getParent() check stops a second show from adding the view twice or starting a
        // second loop. A null or empty list never attaches it.
        if (null != mContext && null != list && list.size() > 0 && getParent() == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);
            mContext.addContentView(this, layoutParams);
            // post runs the first tick at once, so the first string appears without the two-second
            // wait.
            handler.post(runnable);
        }
    }

    public void hide() {
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
            handler.removeCallbacks(runnable);
            // Clearing mInstance makes the next getInstance build a fresh view instead of
            // returning this one.
            runnable = null;
            handler = null;
            mInstance = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The activity went away without hide(): stop the rotation and let go of the activity.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // The shared slot is cleared only if it still holds this view, so a newer instance is left
        // in place.
        if (mInstance == this) {
            mInstance = null;
        }
    }
}
