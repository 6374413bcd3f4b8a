/*
 * Shows a draggable logo in its own window above the app through WindowManager. On release it
 * snaps the logo to the nearer side edge, and after a few idle seconds it slides the logo half off
 * screen at lower opacity. onTouch moves the window params; release starts a snap animation and a
 * Timer whose tasks post hide messages to FloatHandler, which runs the tuck-away animation.
 * Tapping without dragging opens the user-center dialog. init adds the window and then calls hide,
 * so callers need show to display it and destroy to remove it and stop the timer.
 */
package com.drarinor.gamecenter.sdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarinor.gamecenter.sdk.bean.CxyFloatViewConfig;
import com.drarinor.gamecenter.sdk.listener.CxySdkCustomerServiceListener;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.permissions.XXPermissions;
import com.drarinor.gamecenter.sdk.usercenter.CxyUserCenterDlg;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {

    /**
     * Message codes read by FloatHandler: the first tucks the logo away, the second only clears
     * mShowLoader.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    private RelativeLayout mFirstItem, mLastItem, mFloatMenuService, mFloatMenuAccount, mFloatMenuGame;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;
    /**
     * Set to 1 while the logo is active and to 0 once it is hidden or an auto-hide has been
     * scheduled.
     */
    private int mStatus;
    private View mRedPoint;
    private LinearLayout mFloatMenuLayout;
    private int mScreenWidth, mScreenHeight;
    /**
     * mCanHide arms one auto-hide, mIsRight records the edge the logo last snapped to, and
     * mDraging tells the click listener that a drag happened since the last down event.
     */
    private boolean mCanHide, mIsRight, mDraging;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from raw screen coordinates while
     * dragging so the logo keeps its offset under the finger.
     */
    private float mTouchStartX, mTouchStartY;
    private TimerTask mTimerTask;
    private Timer mTimer;
    final Handler mTimerHandler;
    private ImageView mIvFloatLogo;
    /**
     * Logo width in pixels, taken from the measure pass in createView; used to place the logo
     * flush with the right edge and to hide half of it.
     */
    private int mFloatImageViewWidth;
    /**
     * True until the first show call, and only that call resets opacity and starts the hide timer.
     */
    private boolean mShowLoader = true;
    /**
     * Cleared in removeFloatView so that running animators stop sending layout updates for a view
     * the window no longer holds.
     */
    private boolean isAttached;
    private View mRootFloatView;
    private FrameLayout mFlFloatLogo;
    private Context mContext;

    public FloatView(Context context) {
        super(context);
        // The handler is created before init because hide, called at the end of init, posts to it.
        mTimerHandler = new FloatHandler(mContext, this);
        init(context);
    }

    /**
     * Holds the view through a WeakReference so queued messages do not keep a discarded view
     * alive; messages that arrive after it is collected are dropped.
     */
    static class FloatHandler extends Handler {
        private final WeakReference<FloatView> mFloat;
        private int WIDTH_OF_VIEW = 50;
        private Context mContext;

        FloatHandler(Context context, FloatView floatView) {
            mFloat = new WeakReference<>(floatView);
            mContext = context;
        }

        public void handleMessage(Message msg) {
            FloatView floatView = mFloat.get();
            if (floatView == null) {
                return;
            }
            if (msg.what == floatView.HANDLER_TYPE_HIDE_LOGO) {
                // Acts only when timerForHide has armed it, and disarms it, so later messages from
                // the repeating timer do nothing until the next release or first show.
                if (floatView.mCanHide) {
                    floatView.mCanHide = false;

                    if (floatView.mIsRight) {
                        // With a 1080-pixel screen and a 120-pixel logo, a right-side logo slides
                        // from x 960 to 1020, leaving half on screen; on the left it slides from 0
                        // to -60.
                        floatView.hideAnimator(floatView, floatView.mScreenWidth - floatView.mFloatImageViewWidth, floatView.mScreenWidth - floatView.mFloatImageViewWidth / 2);
                    } else {
                        floatView.hideAnimator(floatView, 0, -floatView.mFloatImageViewWidth / 2);
                    }
                    // The lower opacity is only written into the params here and reaches the
                    // window with the animator's next updateViewLayout call.
                    floatView.mWmParams.alpha = 0.6f;
                    floatView.refreshFloatMenu(floatView.mIsRight);
                    floatView.hideFloatMenu();
                }
            } else if (msg.what == floatView.HANDLER_TYPE_CANCEL_ANIM) {
                floatView.mShowLoader = false;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Animates the window's x through the given values over 600 ms and pushes each frame to
     * WindowManager.
     */
    private void hideAnimator(final FloatView view, int... values) {
        ValueAnimator va = ObjectAnimator.ofInt(values);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                try {
                    // Frames are skipped once the view is removed or the Activity is finishing;
                    // mContext is cast to Activity, and any exception from the cast or the update
                    // is caught and printed.
                    if (isAttached && (mContext != null && !((Activity) mContext).isFinishing())) {
                        view.mWmParams.x = (Integer) animation.getAnimatedValue();
                        view.mWindowManager.updateViewLayout(view, view.mWmParams);
                    }
                } catch (Exception e) {
                    System.out.println("floatView animator error:" + e.getMessage());
                }
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Flags change only in the params, so they apply on the next layout update;
                // FLAG_LAYOUT_NO_LIMITS, which lets a window extend past the screen, is kept only
                // on the left side.
                if (view.mIsRight) {
                    view.mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                } else {
                    view.mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                }

            }
        });
        va.setDuration(600).start();
    }

    private void init(Context context) {
        mContext = context;
        // Screen size is read here and again in onConfigurationChanged; snapping, clamping and the
        // start height all use these values.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.format = PixelFormat.RGBA_8888;

        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, so the logo
        // starts on the left edge halfway down.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 2;

        mWmParams.width = LayoutParams.WRAP_CONTENT;
        mWmParams.height = LayoutParams.WRAP_CONTENT;

        // The content must be created and measured before the window is added and before the logo
        // width is read below.
        View view = createView(context);
        addView(view);
        isAttached = true;
        mWindowManager.addView(this, mWmParams);

        mTimer = new Timer();
        // Valid only because createView measured the tree; without that pass the width would still
        // be 0.
        mFloatImageViewWidth = mIvFloatLogo.getMeasuredWidth();
        // Starts hidden; mCanHide is still false, so the posted message changes nothing and the
        // view stays GONE until show is called.
        hide();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        if (mIsRight) {
            mWmParams.x = mScreenWidth;
        } else {
            mWmParams.x = 0;
        }
        mWmParams.y = mScreenHeight / 2;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View rootFloatView = inflater.inflate(ResourceUtil.getLayout("cxy_widget_float_view"), null);

        mRootFloatView = rootFloatView;

        // The unread marker is looked up only when there is unread content, so otherwise mRedPoint
        // stays null, which removeRedPoint checks for.
        if (CxyFloatViewConfig.getInstance().isHaveUnread()) {
            mRedPoint = rootFloatView.findViewById(ResourceUtil.getId("cxy_widget_float_view_point"));
            mRedPoint.setVisibility(VISIBLE);
        }
        mFloatMenuLayout = rootFloatView.findViewById(ResourceUtil.getId("cxy_widget_float_view_menu"));
        mFloatMenuAccount = rootFloatView.findViewById(ResourceUtil.getId("cxy_widget_float_view_menu_account"));
        mFloatMenuService = rootFloatView.findViewById(ResourceUtil.getId("cxy_widget_float_view_menu_service"));
        mFloatMenuGame = rootFloatView.findViewById(ResourceUtil.getId("cxy_widget_float_view_menu_game"));
        // The config is split on "__" and needs at least three integer fields; a missing field or
        // a non-number throws here. Fields 1 and 2 show the service and game entries when equal to
        // 1 and hide them for any other number.
        String[] menuArr = DataUtil.getFloatWindowConfig(context).split("__");
        // 账号入口始终显示，配置值只做格式校验
        Integer.parseInt(menuArr[0]);
        mFloatMenuAccount.setVisibility(VISIBLE);
        mFloatMenuService.setVisibility(Integer.parseInt(menuArr[1]) == 1 ? VISIBLE : GONE);
        mFloatMenuGame.setVisibility(Integer.parseInt(menuArr[2]) == 1 ? VISIBLE : GONE);
        // The first and last visible entries are found after visibility is set, because
        // refreshFloatMenu sets their outer margins; every child of the menu layout is cast to
        // RelativeLayout.
        for (int i = 0; i < mFloatMenuLayout.getChildCount(); i++) {
            RelativeLayout child = (RelativeLayout) mFloatMenuLayout.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                mFirstItem = child;
                break;
            }
        }
        for (int i = mFloatMenuLayout.getChildCount() - 1; i >= 0; i--) {
            RelativeLayout child = (RelativeLayout) mFloatMenuLayout.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                mLastItem = child;
                break;
            }
        }
        mFloatMenuAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startDlg();
            }
        });
        mFloatMenuService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A customer-service listener registered with CxySdkMatrix takes precedence;
                // without one, a web chat page is opened with ACTION_VIEW.
                CxySdkCustomerServiceListener cxySdkCustomerServiceListener = CxySdkMatrix.getCustomerServiceListener();
                if (cxySdkCustomerServiceListener != null) {
                    cxySdkCustomerServiceListener.onCall();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("https://customer-service.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=9");
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                }
            }
        });

        mFlFloatLogo = rootFloatView.findViewById(ResourceUtil.getId("cxy_widget_float_view"));

        mIvFloatLogo = rootFloatView.findViewById(ResourceUtil.getId("cxy_widget_float_view_menu_imageView"));

        // An empty icon URL skips loading and leaves the layout's own image; a failed load shows
        // the bundled float-window icon.
        if (!TextUtils.isEmpty(CxyFloatViewConfig.getInstance().getIconUrl())) {
            RequestOptions options = new RequestOptions();
            options.error(ResourceUtil.getMipmap("cxy_ic_float_window"));
            Glide.with(mContext).setDefaultRequestOptions(options).load(CxyFloatViewConfig.getInstance().getIconUrl()).into(mIvFloatLogo);
        }

        // The touch listener returns false, so the same gestures also reach this click listener;
        // mDraging keeps a drag from counting as a tap.
        rootFloatView.setOnTouchListener(this);
        rootFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDraging) {
                    if (mFloatMenuLayout.getVisibility() == View.VISIBLE) {
                        hideFloatMenu();
                    } else {
                        showFloatMenu();
                    }
                }
            }
        });

        // Measured with unspecified specs so that sizes, including the logo width read in init,
        // exist before the window lays out the view.
        rootFloatView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return rootFloatView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any touch cancels a pending auto-hide; release schedules a new one.
        removeTimerTask();

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mWmParams.alpha = 1.0f;
                mStatus = 1;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float touchX = event.getX();
                float touchY = event.getY();
                // 滑动的距离大于3才算滑动
                if (Math.abs(mTouchStartX - touchX) > 3 && Math.abs(mTouchStartY - touchY) > 3) {
                    mDraging = true;
                    // Subtracting the down offset keeps the finger over the same point of the
                    // logo: grabbed 30 pixels from its left edge, a finger at raw x 500 puts the
                    // window at x 470.
                    mWmParams.x = (int) (rawX - mTouchStartX);
                    mWmParams.y = (int) (rawY - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    hideFloatMenu();
                } else {
                    // Both axes must pass the threshold, so movement along a single axis does not
                    // drag; returning false leaves the event unhandled.
                    return false;
                }

                break;

            case MotionEvent.ACTION_OUTSIDE:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The pre-snap x is kept as the start point of the snap animation.
                int tempX = mWmParams.x;
                // Snaps to the nearer half: on a 1080-pixel screen with a 120-pixel logo, a
                // release at x 600 goes to 960 on the right and one at x 400 goes to 0 on the
                // left.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth - mFloatImageViewWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }

                // Vertical clamp: on a 1920-pixel-high screen, a y of 1820 or more becomes 1720
                // and a y of 0 or less becomes 100; values in between are kept.
                if (mWmParams.y >= mScreenHeight - 100) {
                    mWmParams.y = mScreenHeight - 200;
                } else if (mWmParams.y <= 0) {
                    mWmParams.y = 100;
                }
                mStatus = 1;
                // Margins are flipped for the new side and the hide timer is restarted before the
                // snap animation starts.
                refreshFloatMenu(mIsRight);
                timerForHide();
                hideAnimator(this, tempX, mWmParams.x);

                mTouchStartY = mTouchStartX = 0;
                break;
            default:
                break;
        }

        return false;
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    /**
     * Clears isAttached before removal so animator frames stop; a failed removal, such as one for
     * a view that is not attached, is caught and printed.
     */
    private void removeFloatView() {
        try {
            isAttached = false;
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the logo and posts a hide message, which only tucks the logo away if timerForHide has
     * armed it; any pending auto-hide task is cancelled.
     */
    public void hide() {
        setVisibility(View.GONE);
        Message message = mTimerHandler.obtainMessage();
        message.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(message);
        mStatus = 0;
        removeTimerTask();
    }

    /**
     * Does nothing while the view is already visible; the first call also restores full opacity
     * and starts the auto-hide timer, and later calls only make the view visible.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (mShowLoader) {
                mStatus = 1;
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                timerForHide();
                mShowLoader = false;
            }

        }
    }

    /**
     * Drops FLAG_LAYOUT_NO_LIMITS in the params and opens the user-center dialog; the menu
     * layout's visibility is left unchanged.
     */
    private void showFloatMenu() {
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        startDlg();
    }

    /**
     * Restores the flags used on the left edge and collapses the menu layout; the flag change
     * reaches the window on the next layout update.
     */
    private void hideFloatMenu() {
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mFloatMenuLayout.setVisibility(View.GONE);
    }

    public void removeRedPoint() {
        if (mRedPoint != null && mRedPoint.getVisibility() == VISIBLE) {
            mRedPoint.setVisibility(GONE);
        }
    }

    /**
     * 刷新悬浮窗菜单
     */
    private void refreshFloatMenu(boolean isRight) {
        // Margins of 14 and 52 dp are converted to pixels and truncated, giving 42 and 156 at a
        // density of 3. On the right the first visible item gets the 14 dp left margin and the
        // last one the 52 dp right margin; the left side swaps them, so the wider gap is always on
        // the logo's side.
        if (isRight) {
            LayoutParams paramsFloatImage = (LayoutParams) mIvFloatLogo.getLayoutParams();
            paramsFloatImage.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(paramsFloatImage);
            LayoutParams paramsFlFloat = (LayoutParams) mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);

            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams paramsMenuAccount = (LinearLayout.LayoutParams) mFirstItem.getLayoutParams();
            paramsMenuAccount.leftMargin = leftMargin;
            mFirstItem.setLayoutParams(paramsMenuAccount);
            LinearLayout.LayoutParams paramsMenuFb = (LinearLayout.LayoutParams) mLastItem.getLayoutParams();
            paramsMenuFb.rightMargin = rightMargin;
            mLastItem.setLayoutParams(paramsMenuFb);
        } else {
            // On the left side the logo's margins are also reset to zero before its gravity is
            // set.
            LayoutParams params = (LayoutParams) mIvFloatLogo.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(params);
            LayoutParams paramsFlFloat = (LayoutParams) mFlFloatLogo.getLayoutParams();
            paramsFlFloat.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(paramsFlFloat);

            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mContext.getResources().getDisplayMetrics());
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, mContext.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams paramsMenuAccount = (LinearLayout.LayoutParams) mFirstItem.getLayoutParams();
            paramsMenuAccount.leftMargin = rightMargin;
            mFirstItem.setLayoutParams(paramsMenuAccount);
            LinearLayout.LayoutParams paramsMenuFb = (LinearLayout.LayoutParams) mLastItem.getLayoutParams();
            paramsMenuFb.rightMargin = leftMargin;
            mLastItem.setLayoutParams(paramsMenuFb);
        }
    }

    /**
     * Arms the auto-hide and replaces any earlier task with a new one, because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private void timerForHide() {
        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };
        if (mCanHide) {
            // First fires after 4000 ms and then every 3000 ms; each run posts a hide message from
            // the timer thread to the handler, which acts only on the first one unless the
            // auto-hide is armed again.
            mTimer.schedule(mTimerTask, 1000 * 4, 3000);
            mStatus = 0;
        }
    }

    /**
     * Removes the window, cancels the task and the Timer's thread, and drops queued handler
     * messages; mTimer is null afterwards.
     */
    public void destroy() {
        removeFloatView();
        removeTimerTask();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
            mTimerHandler.removeMessages(HANDLER_TYPE_CANCEL_ANIM);
        } catch (Exception e) {

        }

    }

    /**
     * Shows the user-center dialog through the fragment manager of the Activity held by
     * CxySdkMatrix, with the tag "floatWindowDlg".
     */
    private void startDlg() {
        CxyUserCenterDlg dialog = new CxyUserCenterDlg();
        FragmentManagerDlgUtils.showDialog(CxySdkMatrix.getActivity().getFragmentManager(), dialog, "floatWindowDlg");
    }

    /**
     * Asks the user to enable the permission named by msg; the positive button opens the app's
     * permission settings and the negative one just closes the dialog.
     */
    private void showRemindDlg(String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle("您还未获得" + msg + "权限")
                .setMessage("为了能更好体验游戏，建议开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        XXPermissions.gotoPermissionSettings(getContext());
                    }
                })
                .show();
    }
}
