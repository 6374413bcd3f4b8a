/*
 * Callback that receives the integer position of a selected tab.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxyCouponTabSelectListener {

    void onSelected(int position);
}
