// Stand-in for com.bytedance.applog.game.GameReportHelper (Toutiao/Ocean Engine AppLog game
// events, not served): accepts the calls and logs them; nothing is sent.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {

    private static final String TAG = "AppLogStub";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "onEventPurchase " + paymentChannel + " " + currency + currencyAmount + " " + isSuccess);
    }
}
