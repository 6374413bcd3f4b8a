/*
 * Lazily created singleton that holds the latest red packet config.
 */
package com.drarinor.gamecenter.sdk.envelopes.bean;

/**
 * 当前角色的红包数据，由 EnvelopesAction.envelopesConfig 的请求结果填充
 */
public class EnvelopesRoleBean {

    private static EnvelopesRoleBean instance;

    /**
     * Starts as an empty EnvConfigBean, so getEnvConfigBean returns a non-null value until
     * setEnvConfigBean is first called.
     */
    private EnvConfigBean envConfigBean = new EnvConfigBean();

    private EnvelopesRoleBean() {
    }

    public static EnvelopesRoleBean getInstance() {
        if (instance == null) {
            instance = new EnvelopesRoleBean();
        }
        return instance;
    }

    public EnvConfigBean getEnvConfigBean() {
        return envConfigBean;
    }

    public void setEnvConfigBean(EnvConfigBean envConfigBean) {
        this.envConfigBean = envConfigBean;
    }
}
