/*
 * Callback reporting initialization success, or failure with a description string.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxyInitListener {
    void onSuccess();
    void onFailed(String failInfo);
}
