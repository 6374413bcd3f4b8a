/*
 * Holds the SDK's process-wide configuration in one lazily created instance returned by
 * getCommonInfo, so every caller reads and writes the same app ids, keys, channel values, flags
 * and percentages. Most members are plain accessors. The few with logic fill in defaults on read:
 * the device id falls back to SdkUtil.getAndroidId and a null oaid becomes an empty string. The
 * register limit is built only by setLimitRegister, which needs a Context, and stays null before
 * that call.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.limit.register.RegisterTimesLimit;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

public class CxyCommonInfo {
    /**
     * Created on the first getCommonInfo call and not replaced afterwards. The constructor is
     * private, so this is the only instance.
     */
    private static CxyCommonInfo single = null;
    private String appId;
    private String appKey;
    private String wxAppId;
    private String qqAppId;
    private String deviceId;
    private String channel;
    private String subChannel;
    private String touTiaoAppName;
    private String touTiaoAppChannel;
    private String touTiaoAid;
    private String adGameId;
    private String adAppKey;
    private String testUrl;     // 测试环境url
    private String packageName;
    @Deprecated
    private String reYunGameAppKey;
    @Deprecated
    private String reYunTrackingIoChannelId;
    private String oaid;
    private boolean isAuth;
    private boolean isOauthLogin;
    private boolean printLog;
    private boolean debugFloatWindow;   // 仅测试使用
    private boolean showFloatWindow;
    private boolean showEnvelopesFloatWindow;//是否显示大额红包活动栏
    /**
     * Starts at 100, while the other int settings start at 0 until a setter runs.
     */
    private int toutiaoPayReportPercent = 100;// 上报给头条的支付事件百分比
    private int toutiaoLimitMoney;// 支付超过多少埋点上报到头条
    private int submitPayEventPercent;
    /**
     * Stays null until setLimitRegister is first called.
     */
    private RegisterTimesLimit registerTimesLimit;

    private CxyCommonInfo() {
    }

    /**
     * Check-and-create on first use. Later calls return the same object, so values set through it
     * persist for as long as the static field holds it.
     */
    public static CxyCommonInfo getCommonInfo() {
        if (single == null) {
            single = new CxyCommonInfo();
        }
        return single;
    }

    public int getToutiaoPayReportPercent() {
        return toutiaoPayReportPercent;
    }

    public void setToutiaoPayReportPercent(int toutiaoPayReportPercent) {
        this.toutiaoPayReportPercent = toutiaoPayReportPercent;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDeviceId() {
        // An unset or empty id is replaced by the Android id and cached. If that is also empty,
        // the field stays empty and the next call tries again.
        if(TextUtils.isEmpty(deviceId)){
            deviceId = SdkUtil.getAndroidId();
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // Every assignment is passed to LogUtil.log, including a null or empty id.
        LogUtil.log("deviceId: " + deviceId);
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Seconds since the epoch, truncated by integer division; for example 12345678 ms gives
     * "12345". It is computed on each call, not stored.
     */
    public String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getTouTiaoAppName() {
        return touTiaoAppName;
    }

    public void setTouTiaoAppName(String touTiaoAppName) {
        this.touTiaoAppName = touTiaoAppName;
    }

    public String getTouTiaoAppChannel() {
        return touTiaoAppChannel;
    }

    public void setTouTiaoAppChannel(String touTiaoAppChannel) {
        this.touTiaoAppChannel = touTiaoAppChannel;
    }

    public String getTouTiaoAid() {
        return touTiaoAid;
    }

    public void setTouTiaoAid(String touTiaoAid) {
        this.touTiaoAid = touTiaoAid;
    }

    public boolean isPrintLog() {
        return printLog;
    }

    public void setPrintLog(boolean printLog) {
        this.printLog = printLog;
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

    public boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    public void setShowFloatWindow(boolean showFloatWindow) {
        this.showFloatWindow = showFloatWindow;
    }

    public boolean isDebugFloatWindow() {
        return debugFloatWindow;
    }

    public void setDebugFloatWindow(boolean debugFloatWindow) {
        this.debugFloatWindow = debugFloatWindow;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    public int getToutiaoLimitMoney() {
        return toutiaoLimitMoney;
    }

    public void setToutiaoLimitMoney(int toutiaoLimitMoney) {
        this.toutiaoLimitMoney = toutiaoLimitMoney;
    }

    public String getOaid() {
        // Null becomes an empty string, so callers can concatenate or compare the result without a
        // null check. An empty value passes through unchanged.
        return oaid == null ? "" : oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }


    public String getReYunGameAppKey() {
        return reYunGameAppKey;
    }

    public void setReYunGameAppKey(String reYunGameAppKey) {
        this.reYunGameAppKey = reYunGameAppKey;
    }

    public String getReYunTrackingIoChannelId() {
        return reYunTrackingIoChannelId;
    }

    public void setReYunTrackingIoChannelId(String reYunTrackingIoChannelId) {
        this.reYunTrackingIoChannelId = reYunTrackingIoChannelId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }


    public boolean isShowEnvelopesFloatWindow() {
        return showEnvelopesFloatWindow;
    }

    public void setShowEnvelopesFloatWindow(boolean showEnvelopesFloatWindow) {
        this.showEnvelopesFloatWindow = showEnvelopesFloatWindow;
    }

        public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public boolean isOauthLogin() {
        return isOauthLogin;
    }

    public void setOauthLogin(boolean oauthLogin) {
        isOauthLogin = oauthLogin;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }


    /**
     * Returns null if setLimitRegister has not run yet, so callers must check before use.
     */
    public RegisterTimesLimit getRegisterTimesLimit() {
        return registerTimesLimit;
    }

    /**
     * Only the first call has any effect: it builds the limit with the given context and applies
     * limitRegister as its open flag. Later calls ignore both arguments, so the open flag cannot
     * be changed here once set.
     */
    public void setLimitRegister(boolean limitRegister, Context context) {
        if (registerTimesLimit == null) {
            registerTimesLimit = new RegisterTimesLimit(context);
            registerTimesLimit.setOpen(limitRegister);
        }
    }

 public int getSubmitPayEventPercent() {
        return submitPayEventPercent;
    }

    public void setSubmitPayEventPercent(int submitPayEventPercent) {
        this.submitPayEventPercent = submitPayEventPercent;
    }

    @Override
    public String toString() {
        // Starts with a line break and puts each listed field on its own CRLF-ended line. Several
        // fields are not included, such as deviceId, oaid, wxAppId, qqAppId, testUrl and
        // packageName.
        return "\r\n" +
                "appId= " + appId + "\r\n" +
                "appKey= " + appKey + "\r\n" +
                "channel= " + channel + "\r\n" +
                "subChannel= " + subChannel + "\r\n" +
                "toutiaoAppAid= " + touTiaoAid + "\r\n" +
                "toutiaoAppName= " + touTiaoAppName + "\r\n" +
                "toutiaoAppChannel= " + touTiaoAppChannel + "\r\n" +
                "toutiaoLimitMoney= " + toutiaoLimitMoney + "\r\n" +
                "adGameId= " + adGameId + "\r\n" +
                "adAppKey= " + adAppKey + "\r\n" +
                "floatWindow= " + showFloatWindow + "\r\n" +
                "reyunGameAppKey= " + reYunGameAppKey + "\r\n" +
                "reyunTrackingIoChannelId= " + reYunTrackingIoChannelId + "\r\n" +
                "envelopesFloatWindow=" + showEnvelopesFloatWindow + "\r\n" +
                "isOauthLogin=" + isOauthLogin + "\r\n" +
                "submitEventPercent=" + submitPayEventPercent + "\r\n";
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
