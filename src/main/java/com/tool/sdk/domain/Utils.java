/*
 * Helpers that read a string from the app's manifest meta-data and write log lines under one
 * shared tag.
 */
package com.tool.sdk.domain;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

class Utils {

    private static final String LOG_TAG = "toolSdk";

    static String getConfigParam(Activity activity, String key) {

        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            // Any failure, including an app with no meta-data bundle, is caught and yields an
            // empty string.
            return appInfo.metaData.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    static void logDebug(String msg, boolean debug) {
        // Debug lines are written only when the caller's flag is set; logErr always writes.
        if (debug) {
            Log.d(LOG_TAG, msg);
        }
    }

    static void logErr(String msg) {
        Log.e(LOG_TAG, msg);
    }


}
