/*
 * A FrameLayout that wraps the inflated float-window layout and handles touches itself. A press
 * followed by movement past the touch slop drags the view by changing its margins. A press
 * released without dragging counts as a click, which opens the one EnvMainFragment kept for the
 * view's lifetime.
 */
package com.drarinor.gamecenter.sdk.envelopes.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

/**
 * 红包悬浮窗：由 EnvManager 加到游戏界面上，可拖动（修改外边距），点击打开红包主界面
 */
public class EnvFloatWindowView extends FrameLayout {

    private Activity mActivity;
    private EnvMainFragment mainFragment;

    private float mLastX;
    private float mLastY;
    private boolean mMoved;
    private int mTouchSlop;

    public EnvFloatWindowView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.mainFragment = new EnvMainFragment();
        // Minimum finger travel in pixels before a press turns into a drag.
        mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout("cxy_envelopes_float_window", activity), null);
        addView(view);
    }

    /**
     * 红包主界面，微信授权成功后通过它刷新个人中心
     */
    public EnvMainFragment getMainFragment() {
        return mainFragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mMoved = false;
                // Consuming DOWN is needed to receive the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                // The slop is checked only before the first drag step. The last positions are not
                // updated here, so small moves add up until one axis reaches the slop.
                if (!mMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    return true;
                }
                mMoved = true;
                moveBy((int) dx, (int) dy);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // A drag of any length suppresses the click.
                if (!mMoved) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The same fragment instance is reused on every click.
        FragmentManagerDlgUtils.showDialog(mActivity.getFragmentManager(), mainFragment, "EnvMainFragment");
        return true;
    }

    /**
     * 通过外边距移动，不超出父布局
     */
    private void moveBy(int dx, int dy) {
        // The cast requires the parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        View parent = (View) getParent();
        // Clamped to 0 through parent width minus view width. With a parent of 1080, a view of 150
        // and a margin of 1000, dx 50 gives min(1050, 930) = 930. If the view is wider than the
        // parent, the result is 0.
        params.leftMargin = Math.max(0, Math.min(params.leftMargin + dx, parent.getWidth() - getWidth()));
        params.topMargin = Math.max(0, Math.min(params.topMargin + dy, parent.getHeight() - getHeight()));
        setLayoutParams(params);
    }
}
