// Stand-in for com.tencent.tendinsv.OneKeyLoginManager, the carrier one-key login service, which
// is not served. It answers the way that service does when it can serve, on the caller's thread:
// init gives 1022, phone info gives 1022 with a masked number, auth gives 1000 with the fixed token
// "stub-onekey-token" (a test registers it with the stand-in server's addOneKeyTicket). The
// JSON keys are the ones the callers read (QuickLoginView, OneKeyLoginAuthDlg, SdkManager,
// CxySdkCenter, ParseUtil.getOneKeySdkErrorMsg).
package com.tencent.tendinsv;

import android.content.Context;
import android.util.Log;

import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.InitListener;
import com.tencent.tendinsv.listener.LoginAuthListener;

public class OneKeyLoginManager {

    private static final String TAG = "OneKeyLoginStub";

    private static OneKeyLoginManager instance;

    private OneKeyLoginManager() {
    }

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void clearScripCache(Context context) {
        Log.i(TAG, "clearScripCache");
    }

    public void init(Context context, String appId, InitListener listener) {
        Log.i(TAG, "init appId=" + appId);
        listener.getInitStatus(1022, "{\"innerCode\":0,\"innerDesc\":\"初始化成功\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        Log.i(TAG, "getPhoneInfo");
        listener.getPhoneInfoStatus(1022, "{\"innerCode\":0,\"innerDesc\":\"预取号成功\","
                + "\"number\":\"138****0000\",\"telecom\":\"CMCC\","
                + "\"protocolName\":\"中国移动认证服务条款\"}");
    }

    public void loginAuth(LoginAuthListener listener) {
        Log.i(TAG, "loginAuth");
        listener.getLoginTokenStatus(1000, "{\"innerCode\":0,\"innerDesc\":\"获取token成功\","
                + "\"token\":\"stub-onekey-token\"}");
    }
}
