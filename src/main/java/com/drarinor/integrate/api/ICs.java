/*
 * Customer-service plug-in contract; SDKCXY calls openServicePage only after isSupport returns
 * true on a non-null instance.
 */
package com.drarinor.integrate.api;

import android.app.Activity;

import com.drarinor.integrate.bean.CustomerServiceParams;

/**
 * 客服插件，默认实现见 CXYCsAdapter
 */
public interface ICs {

    boolean isSupport();

    void openServicePage(Activity context, CustomerServiceParams params);

    boolean isSvip();

    void setHistoricalTotalRecharg(String amount);
}
