/*
 * Caches the current red packet config and both activation code lists in a process-wide singleton.
 * HttpActions fills it after a successful response and then notifies its listener, so readers get
 * the latest data once the listener has fired.
 */
package com.drarinor.integrate.redpacket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前角色的红包数据，由HttpActions的请求结果填充
 */
public class EnvelopesRoleBean {

    private static EnvelopesRoleBean instance;

    /**
     * Null until the first successful config request.
     */
    private EnvConfigBean envConfigBean;
    /**
     * 已兑换的激活码
     */
    private List<ActivationCodeBean> receivedActivationCodeBeanList = new ArrayList<>();
    /**
     * 可兑换的激活码
     */
    private List<ActivationCodeBean> canReceiveActivationCodeBeanList = new ArrayList<>();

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

    public List<ActivationCodeBean> getReceivedActivationCodeBeanList() {
        return receivedActivationCodeBeanList;
    }

    /**
     * Replaces the list outright; Gson leaves a field null when its key is absent, so after a
     * refresh these getters can return null instead of the initial empty list.
     */
    public void setReceivedActivationCodeBeanList(List<ActivationCodeBean> list) {
        this.receivedActivationCodeBeanList = list;
    }

    public List<ActivationCodeBean> getCanReceiveActivationCodeBeanList() {
        return canReceiveActivationCodeBeanList;
    }

    public void setCanReceiveActivationCodeBeanList(List<ActivationCodeBean> list) {
        this.canReceiveActivationCodeBeanList = list;
    }
}
