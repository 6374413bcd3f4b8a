/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ Open SDK, which is not served to this build.
 * Only the callbacks that gamecenter.sdk.oauth.qq.CxyQqApi implements.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
