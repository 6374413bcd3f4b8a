/*
 * Declares third-party tracking hooks: init with a context, then four event calls that take no
 * arguments.
 */
package com.drarinor.integrate.adanalysis;

import android.content.Context;

/**
 *
 * 第三方渠道平台 TrackPlattform
 *
 * 请实现对接的第三方的渠道平台相关接口
 *
 */
public interface TrackPlattform {

    void init(Context context);
    void registerAccout();
    void loginAccout();
    void setPayment();
    void setEconomy();

}
