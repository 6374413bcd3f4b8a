/*
 * Receives a WeChat authorization check, with the user info only on success.
 */
package com.drarinor.integrate.callback;

import com.drarinor.integrate.bean.WxUserInfo;

/**
 * 微信授权检查回调
 */
public interface GameCheckWxAuthCallBack {

    void onSuccess(WxUserInfo userInfo);

    void onFailed();
}
