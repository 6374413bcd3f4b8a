/*
 * Holds SDK-wide configuration in a single lazily created instance: agreement display, permission
 * requests, binding, payment channels, login modes, verification and prevention settings, and
 * one-key login data. Fields are written through setters or reset as a group by initDefaultConfig.
 * Every reader gets the same instance and the same list objects, so a change made through one
 * caller is seen by all others. The nested static classes are plain public-field records for
 * agreement texts, permission entries, pay channels and per-mode login and register settings.
 */
package com.drarinor.gamecenter.sdk.bean;

import java.util.ArrayList;

public class CxySdkConfig {
    private static CxySdkConfig mInstance = null;

    private boolean agreement;
    private int dialogAgreement; // 协议内容弹窗展示
    private AgreementConfig agreementConfig;

    private boolean power = true;//是否申请权限 默认申请权限
    private ArrayList<PowerConfig> powerConfig;//权限的配置文件

    private int bindConfig;//绑定的配置

    private ArrayList<PayConfig> payConfig;

    private LoginConfig loginConfig;

    private int lastLoginMode;

    private int verifyConfig;

    private int preventConfig;

    private String oneKeyLoginPhoneInfo;

    private String oneKeyLoginAppId;

    public void setVerifyConfig(int verifyConfig) {
        this.verifyConfig = verifyConfig;
    }

    private CxySdkConfig() {}

    public static CxySdkConfig getInstance() {
        // The instance is created on the first call and reused on every later call. Until
        // initDefaultConfig or a setter runs, each field holds its Java default, except power,
        // which starts true.
        if (mInstance == null) mInstance = new CxySdkConfig();
        return mInstance;
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public AgreementConfig getAgreementConfig() {
        return agreementConfig;
    }

    public void setAgreementConfig(AgreementConfig agreementConfig) {
        this.agreementConfig = agreementConfig;
    }

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public ArrayList<PowerConfig> getPowerConfig() {
        return powerConfig;
    }

    public void setPowerConfig(ArrayList<PowerConfig> powerConfig) {
        this.powerConfig = powerConfig;
    }

    public int getBindConfig() {
        return bindConfig;
    }

    public void setBindConfig(int bindConfig) {
        this.bindConfig = bindConfig;
    }

    public ArrayList<PayConfig> getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(ArrayList<PayConfig> payConfig) {
        this.payConfig = payConfig;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public void setLoginConfig(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    /**
     * Resets the agreement, permission, binding and payment settings to fixed values. powerConfig
     * and payConfig are replaced with new empty lists, so a list a caller fetched earlier is no
     * longer the one held here. loginConfig, lastLoginMode, verifyConfig, preventConfig and the
     * one-key login fields keep their current values.
     */
    public void initDefaultConfig() {
        // 设置默认协议
        agreement = true;
        dialogAgreement = 1;
        agreementConfig = new AgreementConfig("用户协议", "隐私协议");
        // 设置默认权限
        power = true;
        powerConfig = new ArrayList<>();
        // 设置默认绑定
        bindConfig = 1;
        // 设置默认支付
        payConfig = new ArrayList<>();
    }

    public int getVerifyConfig() {
        return verifyConfig;
    }

    public int getPreventConfig() {
        return preventConfig;
    }

    public void setPreventConfig(int preventConfig) {
        this.preventConfig = preventConfig;
    }

    public int getDialogAgreement() {
        return dialogAgreement;
    }

    public void setDialogAgreement(int dialogAgreement) {
        this.dialogAgreement = dialogAgreement;
    }

    public int getLastLoginMode() {
        return lastLoginMode;
    }

    public void setLastLoginMode(int lastLoginMode) {
        this.lastLoginMode = lastLoginMode;
    }

    public String getOneKeyLoginPhoneInfo() {
        return oneKeyLoginPhoneInfo;
    }

    public void setOneKeyLoginPhoneInfo(String oneKeyLoginPhoneInfo) {
        this.oneKeyLoginPhoneInfo = oneKeyLoginPhoneInfo;
    }

    public String getOneKeyLoginAppId() {
        return oneKeyLoginAppId;
    }

    public void setOneKeyLoginAppId(String oneKeyLoginAppId) {
        this.oneKeyLoginAppId = oneKeyLoginAppId;
    }

    /**
     * Groups the settings for three login modes; it has no constructor that fills them, so each
     * stays null until assigned.
     */
    public static class LoginConfig {
        public LoginConfigInfo quickLogin, phoneLogin, accountLogin;
    }

    /**
     * login and register are stored exactly as passed; the class attaches no range to them.
     */
    public static class LoginConfigInfo {
        public int login, register;

        public LoginConfigInfo(int login, int register) {
            this.login = login;
            this.register = register;
        }
    }

    public static class AgreementConfig {
        public AgreementConfig(String agreementContent, String privacyContent) {
            this.agreementContent = agreementContent;
            this.privacyContent = privacyContent;
        }

        public String agreementContent, privacyContent;
    }

    /**
     * Has public fields and no constructor, so every field starts as 0 or null until assigned.
     */
    public static class PowerConfig {
        public int id, value;
        public String name, desc, icon;
    }

    public static class PayConfig {
        public int payWayId, payType;
        public String tag;
    }
}
