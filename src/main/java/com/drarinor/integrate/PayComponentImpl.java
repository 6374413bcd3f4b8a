/*
 * Pay component that forwards pay requests to the SDKImpl singleton, always using the Activity
 * stored at construction rather than the one passed to pay.
 */
package com.drarinor.integrate;

import android.app.Activity;

import com.drarinor.integrate.adapter.CXYPayAdapter;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.sdk.SDKImpl;

public class PayComponentImpl extends CXYPayAdapter {
    private Activity context = null;

    public PayComponentImpl(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void pay(Activity context, PayParams param) {
        SDKImpl.getInstance().pay(this.context, param);
    }

}
