/*
 * Single-method callback invoked when a privacy confirmation happens.
 */
package com.drarinor.gamecenter.sdk.listener;

public interface CxyPrivacyConfirmListener {
    void onConfirm();
}
