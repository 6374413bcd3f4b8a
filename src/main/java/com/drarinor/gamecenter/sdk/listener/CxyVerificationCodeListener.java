/*
 * Callback signalling success or failure of a verification code step, without data.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxyVerificationCodeListener {

    void onSuccess();

    void onFailed();
}
