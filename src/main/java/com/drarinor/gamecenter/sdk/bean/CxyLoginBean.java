/*
 * Keeps one process-wide login flag in a single lazily created instance; getInstance builds it on
 * first call and every caller then shares it.
 */
package com.drarinor.gamecenter.sdk.bean;

public class CxyLoginBean {
    private static CxyLoginBean instance;
    private CxyLoginBean() {
    }
    public static CxyLoginBean getInstance() {
        if (instance == null) {
            instance = new CxyLoginBean();
        }
        return instance;
    }
    private boolean Logined;

    public boolean isLogined() {
        return Logined;
    }

    public void setLogined(boolean logined) {
        Logined = logined;
    }
}
