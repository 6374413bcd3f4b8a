/*
 * Groups initialisation options: verify-code, float-window, debug and auth switches, plus a float
 * window config string. There is no no-argument constructor, so all five values must be supplied
 * at creation. Each can later be changed through its setter.
 */
package com.drarinor.gamecenter.sdk.bean;

public class CxyInitBean {
    private boolean openVerifyCode;
    private boolean openFloatWindow;
    private boolean debugMode;
    private boolean openAuth;
    private String floatWindowConfig;
    /**
     * Arguments map in the same order as the fields. Adjacent booleans can be swapped by mistake
     * without a compile error.
     */
    public CxyInitBean(boolean openVerifyCode, boolean openFloatWindow, boolean debugMode, boolean openAuth,String floatWindowConfig) {
        this.openVerifyCode = openVerifyCode;
        this.openFloatWindow = openFloatWindow;
        this.debugMode = debugMode;
        this.openAuth = openAuth;
        this.floatWindowConfig = floatWindowConfig;
    }

    public String getFloatWindowConfig() {
        return floatWindowConfig;
    }

    public void setFloatWindowConfig(String floatWindowConfig) {
        this.floatWindowConfig = floatWindowConfig;
    }

    public boolean isOpenVerifyCode() {
        return openVerifyCode;
    }

    public void setOpenVerifyCode(boolean openVerifyCode) {
        this.openVerifyCode = openVerifyCode;
    }

    public boolean isOpenFloatWindow() {
        return openFloatWindow;
    }

    public void setOpenFloatWindow(boolean openFloatWindow) {
        this.openFloatWindow = openFloatWindow;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isOpenAuth() {
        return openAuth;
    }

    public void setOpenAuth(boolean openAuth) {
        this.openAuth = openAuth;
    }
}
