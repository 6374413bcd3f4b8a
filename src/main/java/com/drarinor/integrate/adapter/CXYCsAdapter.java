/*
 * Supplies ICs defaults that report customer service as unsupported and isSvip as false, while
 * opening the service page and recording the recharge total do nothing.
 */
package com.drarinor.integrate.adapter;

import android.app.Activity;

import com.drarinor.integrate.api.ICs;
import com.drarinor.integrate.bean.CustomerServiceParams;

public class CXYCsAdapter implements ICs {

    public Activity context;

    public CXYCsAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public boolean isSupport(){return false;};
    @Override
    public void openServicePage(Activity context, CustomerServiceParams params){};
    @Override
    public boolean isSvip(){return false;};
    @Override
    public void setHistoricalTotalRecharg(String amount){};
}
