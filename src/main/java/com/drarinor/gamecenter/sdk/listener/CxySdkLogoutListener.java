/*
 * Single-method callback invoked once a logout happens.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxySdkLogoutListener {

    void onLogout();
}
