/*
 * Provides no-op defaults for every IAd method, so a banner, video or insert ad request does
 * nothing and none of the given callbacks is invoked unless a subclass overrides the method.
 */
package com.drarinor.integrate.adapter;

import android.app.Activity;

import com.drarinor.integrate.api.IAd;
import com.drarinor.integrate.callback.CxyAdInitCallback;
import com.drarinor.integrate.callback.CxyBannerAdCallback;
import com.drarinor.integrate.callback.CxyInsertAdCallback;
import com.drarinor.integrate.callback.CxyVideoAdCallback;

public class CXYAdAdapter implements IAd {

    /**
     * Set by the constructor. The default methods here use neither this field nor the activity
     * passed to them.
     */
    public Activity context;

    public CXYAdAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public void init(Activity activity, CxyAdInitCallback cxyAdInitCallback){}
    @Override
    public void showBannerAd(Activity activity, CxyBannerAdCallback cxyBannerAdCallback){}
    @Override
    public void showVideoAd(Activity activity, CxyVideoAdCallback cxyVideoAdCallback) {}
    @Override
    public void showVideoAd(Activity activity, int direct, CxyVideoAdCallback cxyVideoAdCallback){}
    @Override
    public void showInsertAd(Activity activity, CxyInsertAdCallback cxyInsertAdCallback){}

}
