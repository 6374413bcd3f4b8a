/*
 * Two-method callback for a success or failure outcome, neither carrying data.
 */
package com.drarinor.integrate.privacy;

/**
 * Description: 配置监听
 */
public interface PrivacyConfigListener {
    void onSucceed();
    void onFailed();
}
