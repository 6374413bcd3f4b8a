/*
 * Receives the initialization result as success or failure, with no payload.
 */
package com.drarinor.integrate.callback;

/**
 * 初始化结果回调
 */
public interface GameInitCallBack {

    void onSuccess();

    void onFailed();
}
