/*
 * Writes SDK log lines under the "CxySdk" tag: i(String) and e(String) print only when an SDK
 * activity exists and either the common-info print flag or the stored debug mode is on, while log
 * and i(Map) always print.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;

import java.util.List;
import java.util.Map;

public class LogUtil {

    public static final String TAG = "CxySdk";

    //重新封装Log日志打印
    public static void i(String msg) {
        boolean printLog = CxyCommonInfo.getCommonInfo().isPrintLog();
        Activity mActivity = CxySdkMatrix.getActivity();
        // With no activity nothing is logged, even when printLog is true.
        if (mActivity != null) {
            boolean debugMode = DataUtil.getDebugMode(CxySdkMatrix.getActivity());
            // If open release log
            if (printLog || debugMode) {
                Log.i(TAG, msg);
            }
        }
    }

    public static void e(String msg) {
        boolean printLog = CxyCommonInfo.getCommonInfo().isPrintLog();
        Activity mActivity = CxySdkMatrix.getActivity();
        if (mActivity != null) {
            boolean debugMode = DataUtil.getDebugMode(CxySdkMatrix.getActivity());
            // If open release log
            if (printLog || debugMode) {
                Log.e(TAG, msg);
            }
        }
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String info, List<String> paramsList) {
        StringBuilder stringBuilder = new StringBuilder();

        // Output for info "req" and ["a","b"] is "req [a, b, " then CRLF and "]"; an empty list
        // gives "req [" then CRLF and "]".
        stringBuilder.append(info + " [");
        for (String key : paramsList) {
            stringBuilder.append(key + ", ");
        }
        stringBuilder.append("\r\n").append("]");
        Log.i(TAG, stringBuilder.toString());
    }

    public static void i(Map<String, Object> params) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[");
        for (String key : params.keySet()) {
            // Each entry goes on its own CRLF-prefixed line as key=value, in the map's own
            // iteration order.
            stringBuilder.append("\r\n").append(key).append("=").append(params.get(key));
        }
        stringBuilder.append("\r\n").append("]").append("\r\n");
        Log.i(TAG, stringBuilder.toString());
    }
}
