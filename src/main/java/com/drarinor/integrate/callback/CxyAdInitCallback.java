/*
 * Receives the result of ad initialization as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 广告初始化回调
 */
public interface CxyAdInitCallback {

    void onSuccess();

    void onFailed();
}
