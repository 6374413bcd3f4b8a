/*
 * Receives the result of a share action as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 分享回调
 */
public interface GameShareCallBack {

    void onSuccess();

    void onFailed();
}
