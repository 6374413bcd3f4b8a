/*
 * One-method callback, so a lambda or an anonymous class can implement it.
 */
package com.soldanex.tool;

/**
 * Receives the OAID read by OaidHelper.getDeviceIds; "" when there is none.
 */
public interface OnAppIdsUpdater {

    void onIdsValid(String ids);
}
