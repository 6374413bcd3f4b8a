/*
 * Receives the result of an invite action as success or failure.
 */
package com.drarinor.integrate.callback;

/**
 * 邀请回调
 */
public interface GameInviteCallBack {

    void onSuccess();

    void onFailed();
}
