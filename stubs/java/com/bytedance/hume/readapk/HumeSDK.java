// Stand-in for com.bytedance.hume.readapk.HumeSDK (Toutiao sub-channel reader, not served). The
// APKs this project builds carry no Hume channel, so it finds none and returns "".
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.i("HumeSDKStub", "getChannel: no channel in this APK");
        return "";
    }
}
