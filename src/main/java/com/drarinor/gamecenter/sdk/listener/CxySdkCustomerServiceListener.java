/*
 * Single-method callback fired when a customer service call is requested.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxySdkCustomerServiceListener {

    void onCall();
}
