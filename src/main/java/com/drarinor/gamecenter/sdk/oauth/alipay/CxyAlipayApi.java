/*
 * Runs Alipay account authorisation through the Alipay SDK's OpenAuthTask on the activity held by
 * CxySdkMatrix. The result goes to whichever CxyGetAuthCodeListener is registered in
 * CxyListenerManager when the callback fires. The caller must install that listener before calling
 * login; without one, the result is only logged.
 */
package com.drarinor.gamecenter.sdk.oauth.alipay;

import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.drarinor.gamecenter.sdk.listener.CxyGetAuthCodeListener;
import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：支付宝授权，获取的 auth_code 交给 CxyListenerManager 中的 CxyGetAuthCodeListener
 */
public class CxyAlipayApi {
    private static CxyAlipayApi instance;

    private CxyAlipayApi() {
    }

    public static CxyAlipayApi getInstance() {
        if (instance == null) {
            instance = new CxyAlipayApi();
        }
        return instance;
    }

    /**
     * 支付宝授权
     *
     * @param appId 支付宝应用的 APP_ID
     */
    public void login(String appId) {
        Map<String, String> bizParams = new HashMap<>();
        // The app id is inserted into the auth URL unchanged. The caller is the one that checks it
        // is not empty.
        bizParams.put("url", String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init", appId));
        // The host app's package name is passed as the scheme argument of OpenAuthTask.execute.
        String scheme = CxySdkMatrix.getActivity().getPackageName();
        OpenAuthTask task = new OpenAuthTask(CxySdkMatrix.getActivity());
        task.execute(scheme, OpenAuthTask.BizType.AccountAuth,
                bizParams, openAuthCallback, true);
    }

    /**
     * Formats every bundle entry as a key=>value line for the logs below. A null bundle prints as
     * null.
     */
    private String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }

    private final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            // The listener is looked up when the result arrives, so a listener swapped in after
            // login started receives the result.
            CxyGetAuthCodeListener listener = CxyListenerManager.getInstance().getGetAuthCodeListener();
            // 只有 9000 为授权成功
            if (resultCode == 9000) {
                LogUtil.i(String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s",
                        resultCode, memo, bundleToString(bundle)));
                if (listener != null) {
                    // The auth code is read from the auth_code key of the result bundle.
                    listener.onSuccess(bundle.getString("auth_code"));
                }
            } else {
                LogUtil.e(String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s",
                        resultCode, memo, bundleToString(bundle)));
                if (listener != null) {
                    // Alipay's memo is passed to the listener with a prefix, and PersonCenterView
                    // shows that text unchanged.
                    listener.onFailed("支付宝授权失败：" + memo);
                }
            }
        }
    };
}
