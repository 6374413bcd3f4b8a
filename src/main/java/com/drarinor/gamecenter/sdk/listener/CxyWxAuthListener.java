/*
 * Callback delivering a CxyWxUserInfo on authorization success, or a failure message.
 */
package com.drarinor.gamecenter.sdk.listener;

import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxUserInfo;

public interface CxyWxAuthListener {

    void onSuccess(CxyWxUserInfo wxUserInfo);

    void onFailed(String msg);

}
