/*
 * Declares the ad plug-in contract: an init step that reports through CxyAdInitCallback, then
 * banner, video and insert ad calls that each report through their own callback type.
 */
package com.drarinor.integrate.api;

import android.app.Activity;

import com.drarinor.integrate.callback.CxyAdInitCallback;
import com.drarinor.integrate.callback.CxyBannerAdCallback;
import com.drarinor.integrate.callback.CxyInsertAdCallback;
import com.drarinor.integrate.callback.CxyVideoAdCallback;

/**
 * 广告插件，默认实现见 CXYAdAdapter
 */
public interface IAd {

    void init(Activity activity, CxyAdInitCallback cxyAdInitCallback);

    void showBannerAd(Activity activity, CxyBannerAdCallback cxyBannerAdCallback);

    void showVideoAd(Activity activity, CxyVideoAdCallback cxyVideoAdCallback);

    /**
     * Same as the two-argument video call, with an extra int direct handed to the implementation.
     */
    void showVideoAd(Activity activity, int direct, CxyVideoAdCallback cxyVideoAdCallback);

    void showInsertAd(Activity activity, CxyInsertAdCallback cxyInsertAdCallback);
}
