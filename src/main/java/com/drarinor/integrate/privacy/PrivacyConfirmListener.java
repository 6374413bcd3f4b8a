package com.drarinor.integrate.privacy;

/**
 * Description: 此隐私/权限窗口确认回调
 */
public interface PrivacyConfirmListener {

    /**
     * 隐私确认/权限确认的时候触发此回调
     */
    void onConfirm();
}
