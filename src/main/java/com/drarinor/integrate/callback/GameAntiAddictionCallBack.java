/*
 * Receives the result of an anti-addiction query as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 防沉迷查询回调
 */
public interface GameAntiAddictionCallBack {

    void onSuccess();

    void onFailed();
}
