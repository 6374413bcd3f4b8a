/*
 * Receives the result of a real-name info request as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 实名认证信息回调
 */
public interface GameRealNameInfoCallBack {

    void onSuccess();

    void onFailed();
}
