/*
 * Receives the result of an interstitial ad request as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 插屏广告回调
 */
public interface CxyInsertAdCallback {

    void onSuccess();

    void onFailed();
}
