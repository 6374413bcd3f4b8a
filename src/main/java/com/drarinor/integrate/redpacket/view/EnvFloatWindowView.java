/*
 * Floating button that builds one EnvPopupWindow up front and reuses it. A click shows the popup
 * only when it is not already showing, and getPopupView hands other code the same instance.
 */
package com.drarinor.integrate.redpacket.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.drarinor.integrate.util.ResourceUtil;

/**
 * 红包悬浮窗，点击打开红包窗口
 */
public class EnvFloatWindowView extends FrameLayout implements View.OnClickListener {

    private EnvPopupWindow popupView;

    public EnvFloatWindowView(Activity activity) {
        super(activity);
        View.inflate(activity, ResourceUtil.getLayoutId(activity, "cxy_redpacket_float_window"), this);
        findViewById(ResourceUtil.getId(activity, "btn_img_float_window")).setOnClickListener(this);
        popupView = new EnvPopupWindow(activity);
    }

    @Override
    public void onClick(View v) {
        // Prevents a second show call on a popup that is already on screen.
        if (!popupView.isShowing()) {
            popupView.show();
        }
    }

    public EnvPopupWindow getPopupView() {
        return popupView;
    }
}
