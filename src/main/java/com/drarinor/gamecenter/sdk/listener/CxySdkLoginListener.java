/*
 * Callback reporting login success with user id, name and adult flag, or failure.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxySdkLoginListener {

    void onSuccess(long uid,String usename,boolean isAdult);

    void onFailed(String msg);
}
