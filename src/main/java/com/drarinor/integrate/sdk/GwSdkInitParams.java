/*
 * Holds the SDK launch settings parsed from SDKConfigData, with getters and setters so other code
 * can read or override them. The constructor does all the parsing: string values are copied as
 * given, booleans and integers are parsed with fallbacks, and channel and subchannel can be
 * replaced from the app manifest meta-data. Nothing is re-read after construction, so later config
 * changes only reach this object through the setters. Failures in the manifest lookup and in the
 * number parsing are caught and replaced by defaults, so they do not stop construction.
 */
package com.drarinor.integrate.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.drarinor.integrate.bean.SDKConfigData;

public class GwSdkInitParams {
    /**
     * 当前渠道
     */
    private String channel;
    /**
     * 当前子渠道
     */
    private String subchannel;

    /**
     * Game config params
     */
    private String appId;
    /**
     * Game config params
     */
    private String appKey;
    /**
     * Toutiao config params
     */
    private String toutiaoAppName;
    /**
     * Toutiao config params
     */
    private String toutiaoAppChannel;
    /**
     * Toutiao config params
     */
    private String toutiaoAppAid;
    private int submitPayEventPercent;//提交订单上报的概率（百分比），解析失败时为100

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Read from the CXY_WX_APP_ID key, which is a different key from the wxAppId param that
     * CxyWxApi reads.
     */
    private String wxAppId;
    private String qqAppId;
    /**
     * Toutiao config params
     */
    private int toutiaoLimitMoney;
    /**
     * debug mode
     */
    private boolean isDebug;
    /**
     * 优果
     */
    private String adGameId;
    private String adAppKey;
    /**
     * 是否开启悬浮球
     */
    private boolean openFloatWindow;

    /**
     * 是否开启环境（抢红包）悬浮球功能
     */
    private boolean openEnvFloatWindow;
    /**
     * 是否开启登录注册限制.默认开启
     */
    private boolean limitRegister;

    public GwSdkInitParams(Activity activity, SDKConfigData params) {
        this.initParams(activity, params);
    }

    private void initParams(Activity activity, SDKConfigData params) {
        // Config values are read first so they remain in place when the manifest lookup below
        // fails or has nothing to offer.
        channel = params.getValue("CXY_SDK_CHANNEL");
        subchannel = params.getValue("CXY_SDK_SUBCHANNEL");

        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest has no meta-data, this lookup throws, the catch prints it, and the
            // config values stay.
            String metaChannel = info.metaData.getString("CXY_SDK_CHANNEL", "");
            String metaSubchannel = info.metaData.getString("CXY_SDK_SUBCHANNEL", "");
            // Both manifest values must be non-empty to override; a lone channel entry is ignored
            // and the pair from the config is kept together.
            if (!TextUtils.isEmpty(metaChannel) && !TextUtils.isEmpty(metaSubchannel)) {
                channel = metaChannel;
                subchannel = metaSubchannel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        appId = params.getValue("CXY_SDK_APPID");

        appKey = params.getValue("CXY_SDK_APPKEY");
        toutiaoAppName = params.getValue("touTiaoAppName");
        toutiaoAppChannel = params.getValue("touTiaoAppChannel");
        toutiaoAppAid = params.getValue("touTiaoAppAid");

        // A missing or non-numeric limitMoney, e.g. "" or "10.5", leaves 0.
        int limitMoney = 0;
        try {
            limitMoney = Integer.parseInt(params.getValue("limitMoney"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        toutiaoLimitMoney = limitMoney;

        // Boolean.parseBoolean gives true only for "true" in any letter case; null, empty or "1"
        // all give false, here and for the other flags below.
        isDebug = Boolean.parseBoolean(params.getValue("CXY_LOG"));
        adGameId = params.getValue("CXY_SDK_AD_GAME_ID");
        adAppKey = params.getValue("CXY_SDK_AD_APP_KEY");
        openFloatWindow = Boolean.parseBoolean(params.getValue("CXY_FLOAT_WINDOW"));
        openEnvFloatWindow = Boolean.parseBoolean(params.getValue("CXY_ENVELOPES_FLOAT_WINDOW"));
        wxAppId = params.getValue("CXY_WX_APP_ID");
        qqAppId = params.getValue("QQ_APP_ID");
        String limitRegisterStr = params.getValue("CXY_LIMIT_REGISTER");
        // Parsed here, but replaced below when the string is missing or empty.
        limitRegister = Boolean.parseBoolean(limitRegisterStr);
        String submitPayEventPercentStr = params.getValue("CXY_LIMIT_SUBMIT_PAY");
        // A missing or non-numeric CXY_LIMIT_SUBMIT_PAY gives 100; parsed numbers are not
        // range-checked, so 150 or -5 are stored as they are.
        int percent = 100;
        try {
            percent = Integer.parseInt(submitPayEventPercentStr);
        } catch (NumberFormatException e) {
            percent = 100;
        }
        submitPayEventPercent = percent;
        // Runs after the parse, so a missing or empty value turns the limit on, while any text
        // other than "true", e.g. "no", turns it off.
        if (TextUtils.isEmpty(limitRegisterStr)) {
            limitRegister = true;
        }
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Setters store the value directly, without the defaults or fallbacks applied in initParams.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubchannel() {
        return subchannel;
    }

    public void setSubchannel(String subchannel) {
        this.subchannel = subchannel;
    }

    public String getToutiaoAppName() {
        return toutiaoAppName;
    }

    public void setToutiaoAppName(String toutiaoAppName) {
        this.toutiaoAppName = toutiaoAppName;
    }

    public String getToutiaoAppChannel() {
        return toutiaoAppChannel;
    }

    public void setToutiaoAppChannel(String toutiaoAppChannel) {
        this.toutiaoAppChannel = toutiaoAppChannel;
    }

    public String getToutiaoAppAid() {
        return toutiaoAppAid;
    }

    public void setToutiaoAppAid(String toutiaoAppAid) {
        this.toutiaoAppAid = toutiaoAppAid;
    }

    public int getToutiaoLimitMoney() {
        return toutiaoLimitMoney;
    }

    public void setToutiaoLimitMoney(int toutiaoLimitMoney) {
        this.toutiaoLimitMoney = toutiaoLimitMoney;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }


    public String getAdGameId() {
        return adGameId;
    }

    public void setAdGameId(String adGameId) {
        this.adGameId = adGameId;
    }

    public String getAdAppKey() {
        return adAppKey;
    }

    public void setAdAppKey(String adAppKey) {
        this.adAppKey = adAppKey;
    }

    public boolean isOpenFloatWindow() {
        return openFloatWindow;
    }

    public void setOpenFloatWindow(boolean openFloatWindow) {
        this.openFloatWindow = openFloatWindow;
    }

    public boolean isOpenEnvFloatWindow() {
        return openEnvFloatWindow;
    }

    public void setOpenEnvFloatWindow(boolean openEnvFloatWindow) {
        this.openEnvFloatWindow = openEnvFloatWindow;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public boolean isLimitRegister() {
        return limitRegister;
    }

    public void setLimitRegister(boolean limitRegister) {
        this.limitRegister = limitRegister;
    }

    public int getSubmitPayEventPercent() {
        return submitPayEventPercent;
    }

    public void setSubmitPayEventPercent(int submitPayEventPercent) {
        this.submitPayEventPercent = submitPayEventPercent;
    }
}
