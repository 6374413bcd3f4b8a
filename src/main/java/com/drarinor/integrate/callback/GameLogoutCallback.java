/*
 * Tells the game that the current account has been logged out.
 */
package com.drarinor.integrate.callback;

/**
 * 注销回调
 */
public interface GameLogoutCallback {

    void onLogout();
}
