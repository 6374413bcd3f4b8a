/*
 * Receives the result of a like action as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 点赞回调
 */
public interface GamePariseCallBack {

    void onSuccess();

    void onFailed();
}
