// Stand-in for com.bytedance.applog.AppLog (Toutiao/Ocean Engine AppLog analytics SDK, not
// served): accepts the calls and logs them; nothing is sent.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    private static final String TAG = "AppLogStub";

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    /**
     * The activity is ignored, and the logger gets one fixed line instead of the SDK's own output.
     */
    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i(TAG, "init aid=" + config.aid + ", channel=" + config.channel);
        if (config.logEnable && config.logger != null) {
            config.logger.log("AppLog stand-in inited", null);
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }
}
