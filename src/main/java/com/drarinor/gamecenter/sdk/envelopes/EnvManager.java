/*
 * Shows a floating red-envelope view on top of an Activity's content and hides it again, through
 * one shared manager instance. showFloatWindow adds the view only when the common config enables
 * it and no view is currently held. hindFloatWindow sets the view to GONE and drops the reference,
 * so the next show builds and adds a fresh view.
 */
package com.drarinor.gamecenter.sdk.envelopes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.envelopes.view.EnvFloatWindowView;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;


/**
 * 红包EnvManager
 */
public class EnvManager {

    private static EnvManager manager;
    private EnvFloatWindowView floatWindowView;

    private EnvManager() {
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static EnvManager getInstance() {
        if (manager == null) {
            manager = new EnvManager();
        }
        return manager;
    }


    /**
     * 显示红包悬浮窗
     */
    public void showFloatWindow(Activity activity) {
        // When the config flag is off, a debug toast is shown and no view is created or added.
        if (!CxyCommonInfo.getCommonInfo().isShowEnvelopesFloatWindow()) {
            SdkUtil.toastDebug(activity, "请配置红包参数");
            return;
        }
        // A held reference means a view was already added. A second call only logs, even when a
        // different Activity is passed.
        if (floatWindowView == null) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            floatWindowView = new EnvFloatWindowView(activity);
            activity.addContentView(floatWindowView, params);
        } else {
            LogUtil.i("floatWindowView 已经显示");
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hindFloatWindow() {
        if (floatWindowView != null) {
            // The view stays attached to its parent and is only hidden. Clearing the reference is
            // what lets showFloatWindow add a new one later.
            floatWindowView.setVisibility(View.GONE);
            floatWindowView = null;
        }
    }


    public EnvFloatWindowView getFloatWindowView() {
        return floatWindowView;
    }
}
