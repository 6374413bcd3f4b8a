/*
 * Gives no-op payment defaults whose only effect is to store the activity passed in. After any of
 * the three pay calls, context therefore holds that most recent caller's activity.
 */
package com.drarinor.integrate.adapter;

import android.app.Activity;

import com.drarinor.integrate.api.IPy;
import com.drarinor.integrate.bean.PayParams;

import java.util.HashMap;

public class CXYPayAdapter implements IPy {

    public Activity context;

    public CXYPayAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(Activity context, final PayParams params){
        this.context = context;
    }

    public void expandablePay(Activity context, HashMap<String, String> extras){
        this.context = context;
    }

    public void qzonePay(Activity payActivity, String proid, String uid){
        this.context = payActivity;
    }

}
