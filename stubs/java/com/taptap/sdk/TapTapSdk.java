// Stand-in for com.taptap.sdk.TapTapSdk (TapTap forum SDK, not served; the served v4 has another
// API): the members SDKImpl.openForum uses. Opening the forum is only logged.
package com.taptap.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Locale;

public class TapTapSdk {

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static void openTapTapForum(Activity activity, String appId, int orientation, String uri, Locale locale) {
        Log.i("TapTapSdkStub", "openTapTapForum appId=" + appId + ", orientation=" + orientation + ", locale=" + locale);
    }
}
