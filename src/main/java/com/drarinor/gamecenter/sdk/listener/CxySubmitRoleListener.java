/*
 * Callback reporting whether submitting role data succeeded, or failed with a message.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxySubmitRoleListener {

    void onSuccess();

    void onFailed(String msg);
}
