/*
 * User plug-in contract that SDKCXY drives for everything account-related: init during initSDK,
 * then login, switching, logout, exit, role-data upload, real-name and anti-addiction checks,
 * forum and custom events. No method returns a login or pay result; outcomes travel separately
 * through SDKHelper.
 */
package com.drarinor.integrate.api;

import android.app.Activity;

import com.drarinor.integrate.bean.SubmitExtraDataParams;

import java.util.LinkedHashMap;

/**
 * 用户插件（ComponentFactory 按 plugin_config.xml 创建），默认实现见 CXYUserAdapter
 */
public interface IUser {

    void init(Activity context);

    void login(Activity context, String forced);

    void switchAccount(Activity context);

    void exit(Activity context);

    void logout(Activity context);

    /**
     * Receives the enter-game upload, while setData below receives the other submit types, as
     * routed by SDKCXY.
     */
    void submitExtraData(Activity context, SubmitExtraDataParams param);

    void setData(Activity context, SubmitExtraDataParams param);

    void antiAddiction(Activity context);

    void setFloatVisible(boolean visible);

    boolean isLoginByQQ();

    boolean isSupportForum();

    void openForum(Activity context);

    void checkWxAuth();

    void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> eventParams);

    boolean isSupportRealName();

    void getRealNameInfo(Activity context);

    void registerRealName(Activity context);
}
