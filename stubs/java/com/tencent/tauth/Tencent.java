/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ Open SDK (Tencent's QQ login SDK), which is not
 * served to this build. Only the members that gamecenter.sdk.oauth.qq.CxyQqApi calls. There is no
 * QQ client here: login always ends in onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ SDK is not available in this build", appId));
        return -1;
    }

    public void logout(Context context) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
