/*
 * Receives the result of a banner ad request as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 横幅广告回调
 */
public interface CxyBannerAdCallback {

    void onSuccess();

    void onFailed();
}
