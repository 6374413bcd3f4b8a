/*
 * Gson-filled wrapper whose only content is the user-center config object.
 */
package com.drarinor.gamecenter.sdk.usercenter.bean;

/**
 * 用户中心数据（Gson解析），界面配置在 config 中
 */
public class CxyUcBean {

    private CxyUcConfigBean config;

    public CxyUcConfigBean getConfig() {
        return config;
    }
}
