/*
 * Lazily created singleton holding the current login and init listeners, so code elsewhere can
 * report results to whichever listener was registered last. Getters return null until the matching
 * setter runs, and each setter overwrites the previous listener.
 */
package com.drarinor.gamecenter.sdk.manager;

import com.drarinor.gamecenter.sdk.listener.CxyInitListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkLoginListener;

/**
 * 监听管理类
 */

public class ListenerManager {

    private CxySdkLoginListener loginListener;
    private CxyInitListener initListener;

    private static ListenerManager manager = null;

    private ListenerManager() {

    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static ListenerManager getInstance() {
        if (manager == null)
            manager = new ListenerManager();
        return manager;
    }

    public CxySdkLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(CxySdkLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public CxyInitListener getInitListener() {
        return initListener;
    }

    public void setInitListener(CxyInitListener initListener) {
        this.initListener = initListener;
    }

}
