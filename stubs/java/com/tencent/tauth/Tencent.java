/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ Open SDK (Tencent's QQ login SDK), which is not
 * served to this build. Only the members that gamecenter.sdk.oauth.qq.CxyQqApi calls. There is no
 * QQ client here: login answers at once as QQ does for a player who signs in, with an openid and an
 * access token made from the app id, so that the same app always gets the same player.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject response = new JSONObject();
            response.put("openid", idOf("openid:" + appId));
            response.put("access_token", idOf("access_token:" + appId));
            listener.onComplete(response);
            return 0;
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), appId));
            return -1;
        }
    }

    private static String idOf(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    public void logout(Context context) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
