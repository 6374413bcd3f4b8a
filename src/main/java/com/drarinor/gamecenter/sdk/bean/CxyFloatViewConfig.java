/*
 * Keeps the floating window's settings in one lazily created instance so every caller shares the
 * same values: an unread flag, an oauth type and app id, a url and an icon url.
 */
package com.drarinor.gamecenter.sdk.bean;

public class CxyFloatViewConfig {

    private boolean haveUnread;
    private String oauthType;
    private String oauthAppId;
    private String Url;
    private String iconUrl;

    private static CxyFloatViewConfig mInstance = null;

    private CxyFloatViewConfig() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. Fields stay
     * null or false until set.
     */
    public static CxyFloatViewConfig getInstance(){
        if(mInstance == null){
            mInstance = new CxyFloatViewConfig();
        }
        return mInstance;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getOauthType() {
        return oauthType;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
    }

    public String getOauthAppId() {
        return oauthAppId;
    }

    public void setOauthAppId(String oauthAppId) {
        this.oauthAppId = oauthAppId;
    }

    public boolean isHaveUnread() {
        return haveUnread;
    }

    public void setHaveUnread(boolean haveUnread) {
        this.haveUnread = haveUnread;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
