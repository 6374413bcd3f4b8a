/*
 * Payment plug-in contract covering a PayParams order, a free-form string-map payment, and a
 * qzonePay call keyed by a product id and uid.
 */
package com.drarinor.integrate.api;

import android.app.Activity;

import com.drarinor.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * 支付插件，默认实现见 CXYPayAdapter
 */
public interface IPy {

    void pay(Activity context, PayParams params);

    void expandablePay(Activity context, HashMap<String, String> extras);

    void qzonePay(Activity payActivity, String proid, String uid);
}
