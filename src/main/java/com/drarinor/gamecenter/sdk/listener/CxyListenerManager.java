/*
 * Lazily created singleton that holds one registered listener each for logout, Wx authorization,
 * customer service and auth code retrieval. Each setter replaces the previous listener, and each
 * getter returns null until its setter has been called, so callers must check before invoking.
 */
package com.drarinor.gamecenter.sdk.listener;

public class CxyListenerManager {

    private CxySdkLogoutListener logoutListener;
    private CxyWxAuthListener wxAuthListener;
    private CxySdkCustomerServiceListener customerServiceListener;

    private CxyGetAuthCodeListener getAuthCodeListener;

    private static CxyListenerManager instance = null;

    private CxyListenerManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * listeners registered from anywhere end up in one place.
     */
    public static CxyListenerManager getInstance() {
        if (instance == null)
            instance = new CxyListenerManager();
        return instance;
    }

    public CxySdkLogoutListener getLogoutListener() {
        return logoutListener;
    }

    public void setLogoutListener(CxySdkLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public CxyWxAuthListener getWxAuthListener() {
        return wxAuthListener;
    }

    public void setWxAuthListener(CxyWxAuthListener wxAuthListener) {
        this.wxAuthListener = wxAuthListener;
    }

    public void setCustomerServiceListener(CxySdkCustomerServiceListener customerServiceListener) {
        this.customerServiceListener = customerServiceListener;
    }

    public CxySdkCustomerServiceListener getCustomerServiceListener() {
        return customerServiceListener;
    }

    public CxyGetAuthCodeListener getGetAuthCodeListener() {
        return getAuthCodeListener;
    }

    public void setGetAuthCodeListener(CxyGetAuthCodeListener getAuthCodeListener) {
        this.getAuthCodeListener = getAuthCodeListener;
    }


}
