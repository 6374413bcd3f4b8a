/*
 * Callback that receives the chosen coupon bean when a selection happens.
 */
package com.drarinor.gamecenter.sdk.listener;

import com.drarinor.gamecenter.sdk.bean.CxyCouponBean;

public interface CxyCouponSelectListener {

    void onSelected(CxyCouponBean coupon);
}
