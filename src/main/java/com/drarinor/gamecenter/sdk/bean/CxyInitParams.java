/*
 * Holds the settings a caller supplies when starting the SDK: app id and key, channel and
 * subchannel, switches for debug mode, limited registration, floating windows and OAuth login, and
 * app ids and values for social login, Toutiao reporting, ads and one-key login. It is a plain
 * mutable holder with no validation, so any field that is never set stays null, false or 0. The
 * two percentage fields are the exception and start at 100.
 */
package com.drarinor.gamecenter.sdk.bean;

public class CxyInitParams {

    private String appId;
    private String appKey;
    private String channel;
    private String subchannel;

    /**
     * Two flags share one declaration and both start false; setDebug can assign isDebug without
     * "this." because its parameter is named debug.
     */
    private boolean isDebug, limitRegister;

    private boolean openFloatWindow, openEnvelopesFloatWindow;

    /**
     * Both ids start null and stay null unless set; nothing here requires them when openOauthLogin
     * is true.
     */
    private String wxAppId, qqAppId;
    private boolean openOauthLogin;

    private String touTiaoAppName;
    private String touTiaoAppChannel;
    private String touTiaoAid;
    /**
     * Plain int that starts at 0; its setter stores any value as given, with no check.
     */
    private int touTiaoLimitMoney;

    private String adGameId;
    private String adAppKey;

    /**
     * Starts at 100 rather than 0, so a caller who never sets it gets 100;
     * setSubmitPayEventPercent stores any int, so keeping it within 0 to 100 is up to the caller.
     */
    private int submitPayEventPercent = 100;

    /**
     * Follows the same rule as submitPayEventPercent: 100 until set, and the setter stores any int
     * unchecked.
     */
    private int toutiaoPayReportPercent = 100;

    public int getToutiaoPayReportPercent() {
        return toutiaoPayReportPercent;
    }

    public void setToutiaoPayReportPercent(int toutiaoPayReportPercent) {
        this.toutiaoPayReportPercent = toutiaoPayReportPercent;
    }

    private String oneKeyLoginAppId;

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

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isOpenFloatWindow() {
        return openFloatWindow;
    }

    public void setOpenFloatWindow(boolean openFloatWindow) {
        this.openFloatWindow = openFloatWindow;
    }

    public boolean isOpenEnvelopesFloatWindow() {
        return openEnvelopesFloatWindow;
    }

    public void setOpenEnvelopesFloatWindow(boolean openEnvelopesFloatWindow) {
        this.openEnvelopesFloatWindow = openEnvelopesFloatWindow;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public boolean isOpenOauthLogin() {
        return openOauthLogin;
    }

    public void setOpenOauthLogin(boolean openOauthLogin) {
        this.openOauthLogin = openOauthLogin;
    }

    public boolean isLimitRegister() {
        return limitRegister;
    }

    public void setLimitRegister(boolean limitRegister) {
        this.limitRegister = limitRegister;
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

    public int getTouTiaoLimitMoney() {
        return touTiaoLimitMoney;
    }

    public void setTouTiaoLimitMoney(int touTiaoLimitMoney) {
        this.touTiaoLimitMoney = touTiaoLimitMoney;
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

    public int getSubmitPayEventPercent() {
        return submitPayEventPercent;
    }

    public void setSubmitPayEventPercent(int submitPayEventPercent) {
        this.submitPayEventPercent = submitPayEventPercent;
    }
}
