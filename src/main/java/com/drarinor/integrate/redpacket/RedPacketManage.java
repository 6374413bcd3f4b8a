/*
 * Adds the red packet floating window to a game Activity when the CXY_ENVELOPES_FLOAT_WINDOW SDK
 * parameter is on, and keeps a single instance of that view in a process-wide singleton. The first
 * call also registers the WeChat API with the Activity, and later calls only log that the window
 * is already shown.
 */
package com.drarinor.integrate.redpacket;

import android.app.Activity;
import android.view.ViewGroup;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.view.EnvFloatWindowView;
import com.drarinor.integrate.redpacket.wx.CxyWxApi;
import com.drarinor.integrate.util.LogUtil;

/**
 * 红包RedPacketManage
 */
public class RedPacketManage {

    private static RedPacketManage instance;
    private EnvFloatWindowView floatWindowView;

    private RedPacketManage() {
    }

    public static RedPacketManage getInstance() {
        if (instance == null) {
            instance = new RedPacketManage();
        }
        return instance;
    }

    /**
     * 显示红包悬浮窗，已显示时不重复添加
     */
    public void showFloatWindow(Activity activity) {
        // 与gamecenter的红包悬浮窗同一个开关
        if (!Boolean.parseBoolean(SDKCXY.getInstance().getSDKParams().getValue("CXY_ENVELOPES_FLOAT_WINDOW"))) {
            // Reached when the value is anything other than "true" in any letter case, including a
            // missing value.
            LogUtil.i("未开启红包悬浮窗：CXY_ENVELOPES_FLOAT_WINDOW");
            return;
        }
        // Only the first successful call adds a view; later calls, even with another Activity,
        // keep the first view.
        if (floatWindowView == null) {
            // 个人中心绑定微信时使用
            CxyWxApi.getInstance().register(activity);
            // Wrap-content size, so the window takes only the room the view needs.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            floatWindowView = new EnvFloatWindowView(activity);
            // addContentView puts the view above the Activity's existing content instead of
            // replacing it.
            activity.addContentView(floatWindowView, params);
        } else {
            LogUtil.i("floatWindowView 已经显示");
        }
    }

    /**
     * Null until showFloatWindow has added the view.
     */
    public EnvFloatWindowView getFloatWindowView() {
        return floatWindowView;
    }
}
