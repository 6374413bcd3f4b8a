/*
 * Static entry point for game code: init creates one CxySdkCenter and stores the Activity, and
 * every other method forwards its call to that same instance. Because callbacks is only assigned
 * in init, calling any forwarding method before init dereferences null. The stored Activity is
 * also read by other SDK code, such as Http when it builds its throttle message, so init must run
 * before those paths do.
 */
package com.drarinor.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.drarinor.gamecenter.sdk.bean.CxyInitParams;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.CxyRoleBean;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.listener.CxyInitListener;
import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.listener.CxySdkCustomerServiceListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkExitListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkLoginListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkLogoutListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkPayListener;
import com.drarinor.gamecenter.sdk.listener.CxySubmitRoleListener;
import com.drarinor.gamecenter.sdk.listener.CxyWxAuthListener;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

import java.util.LinkedHashMap;

/**
 * sdk矩阵
 */
public class CxySdkMatrix {

    //方法入口
    private static CxySdkCenter callbacks;
    //Activity引用
    private static Activity mActivity;

    /**
     * Replaces both static references on every call, so calling init again drops the reference to
     * the previous CxySdkCenter and keeps only the new one.
     */
    public static void init(Activity activity, CxyInitParams params, CxyInitListener listener) {
        mActivity = activity;
        callbacks = new CxySdkCenter();
        callbacks.initSdkConfig(activity, params, listener);
    }

    public static void executeLogin(Activity activity, CxySdkLoginListener listener) {
        // When the login config is still null, the user sees a toast and returns early, so neither
        // the center nor mActivity is touched.
        if (CxySdkConfig.getInstance().getLoginConfig() == null) {
            SdkUtil.toast(activity.getString(ResourceUtil.getString("cxy_init_config_fail")));
            return;
        }
        callbacks.onLogin(activity, listener);
        // The Activity reference is refreshed only after the login call has been handed off, so
        // getActivity then reflects the screen that last started a login.
        mActivity = activity;
    }

    public static void executePay(Activity activity, CxyPayInfo payInfo, CxySdkPayListener listener) {
        callbacks.onPay(activity, payInfo, listener);
    }

    public static void logout() {
        callbacks.logout();
    }

    public static void executeExit(Activity activity, CxySdkExitListener listener) {
        callbacks.onExit(activity, listener);
    }

    public static void onResume(Activity activity) {
        callbacks.onResume(activity);
    }

    public static void onPause(Activity activity) {
        callbacks.onPause(activity);
    }

    public static void submitData(Activity activity, CxyRoleBean roleBean, CxySubmitRoleListener listener) {
        callbacks.onSubmitRoleData(activity, roleBean, listener);
    }

    public static void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> params) {
        callbacks.reportCustomEvent(activity, eventName, params);
    }

    public static void onLogout(CxySdkLogoutListener listener) {
        callbacks.onLogout(listener);
    }

    public static void wxAuth(CxyWxAuthListener wxAuthListener) {
        callbacks.wxLogin(wxAuthListener);
    }

    /**
     * Returns the Activity from init or from the last accepted executeLogin; it stays null until
     * init has run.
     */
    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * 获取客服回调
     */
    public static CxySdkCustomerServiceListener getCustomerServiceListener() {
        return CxyListenerManager.getInstance().getCustomerServiceListener();
    }

    /**
     * 设置客服回调
     */
    public static void setCustomerServiceListener(CxySdkCustomerServiceListener listener) {
        CxyListenerManager.getInstance().setCustomerServiceListener(listener);
    }

    /**
     * The host Activity has to pass its own onActivityResult arguments here so that the center can
     * see them.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbacks.onActivityResult(requestCode, resultCode, data);
    }

}
