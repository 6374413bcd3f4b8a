/*
 * Static event hooks that share one flag. Each method checks isAvailable at call time and, when it
 * is true, writes its arguments to logcat at info level; otherwise it returns with no effect.
 * Events sent before setAvailable(true) are dropped, not kept for later.
 */
package com.drarinor.integrate.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 快手广告数据上报. No Kuaishou SDK is shipped with this SDK, so each event is only logged. Nothing
 * is logged until SDKImpl has set it available (ks_appId, ks_appName and ks_channel all given).
 */
public class KuaishouApi {

    private static final String TAG = "KuaishouApi";
    /**
     * Plain static field written by setAvailable and read by every hook; false by default.
     */
    private static boolean isAvailable = false;

    public static void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * 初始化
     */
    public static void init(Context context, String appId, String appName, String channel) {
        // The context is not used; only the three strings are logged.
        if (isAvailable) {
            Log.i(TAG, "init appId=" + appId + ", appName=" + appName + ", channel=" + channel);
        }
    }

    /**
     * 激活
     */
    public static void onAppActive(String adGameId) {
        if (isAvailable) {
            Log.i(TAG, "onAppActive adGameId=" + adGameId);
        }
    }

    /**
     * The context is unused here and in onPagePause; only the event name is logged.
     */
    public static void onPageResume(Context context) {
        if (isAvailable) {
            Log.i(TAG, "onPageResume");
        }
    }

    public static void onPagePause(Context context) {
        if (isAvailable) {
            Log.i(TAG, "onPagePause");
        }
    }

    /**
     * 创建角色
     */
    public static void onGameCreateRole(String roleName) {
        if (isAvailable) {
            Log.i(TAG, "onGameCreateRole roleName=" + roleName);
        }
    }

    /**
     * 角色升级
     */
    public static void onGameUpgradeRole(int level) {
        if (isAvailable) {
            Log.i(TAG, "onGameUpgradeRole level=" + level);
        }
    }

    /**
     * 提交订单，金额单位为元
     */
    public static void onOrderSubmit(double money) {
        // Logged through Double's string form, so an amount of 6 prints as 6.0.
        if (isAvailable) {
            Log.i(TAG, "onOrderSubmit money=" + money);
        }
    }

    /**
     * 付费成功，金额单位为元
     */
    public static void onPay(double money) {
        if (isAvailable) {
            Log.i(TAG, "onPay money=" + money);
        }
    }
}
