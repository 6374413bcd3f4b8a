/*
 * Read-only pair of appId and type; both stay null until the fields are filled.
 */
package com.drarinor.gamecenter.sdk.envelopes.bean;

/**
 * 红包提现的授权配置（oauth_config）：授权方式 wechat 或 alipay，及其 APP ID
 */
public class OauthConfig {

    private String appId;
    private String type;

    public String getAppId() {
        return appId;
    }

    public String getType() {
        return type;
    }
}
