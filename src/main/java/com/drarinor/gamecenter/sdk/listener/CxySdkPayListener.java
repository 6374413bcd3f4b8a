/*
 * Callback reporting whether a payment succeeded, with failure info otherwise.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxySdkPayListener {

    void onSuccess();

    void onFailed(String info);
}
