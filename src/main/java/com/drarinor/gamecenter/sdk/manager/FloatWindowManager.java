/*
 * Shows, hides and updates one float view that a static field shares across all activities.
 * Showing reuses the existing view, and hiding destroys it and clears the field so the next show
 * builds a fresh one.
 */
package com.drarinor.gamecenter.sdk.manager;

import android.app.Activity;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.FloatView;

/**
 * 浮窗管理
 */
public class FloatWindowManager {

    private static FloatView floatView;

    public static void showFloatWindow(Activity activity) {
        if (null == activity || activity.isFinishing()) return;
        if (CxyCommonInfo.getCommonInfo().isShowFloatWindow()) {
            //如果没有开启用户设置，则不显示
            if (!DataUtil.getOpenFloatWindow(activity)) return;
            // Only the first show builds the view, bound to this activity; later calls reuse it
            // even from another activity.
            if (floatView == null) {
                floatView = new FloatView(activity);
                floatView.show();
                //测试环境输出提示
                if (CxyCommonInfo.getCommonInfo().isDebugFloatWindow()) {
                    SdkUtil.toast(activity, ResourceUtil.getString("cxy_using_debug_float_window"));
                }
            } else {
                floatView.show();
            }
        }
    }

    public static void hideFloatWindow() {
        if (floatView != null) {
            floatView.destroy();
        }
        floatView = null;
    }

    /**
     * Does nothing while no view exists.
     */
    public static void removeRedPoint() {
        if (floatView != null) {
            floatView.removeRedPoint();
        }
    }
}
