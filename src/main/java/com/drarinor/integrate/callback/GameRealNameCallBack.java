/*
 * Receives the result of real-name verification as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 实名认证回调
 */
public interface GameRealNameCallBack {

    void onSuccess();

    void onFailed();
}
