/*
 * Callback reporting an auth code string on success, or a message on failure.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxyGetAuthCodeListener {

    void onSuccess(String code);

    void onFailed(String msg);

}
