/*
 * Asks the update server whether a newer build exists and, if so, opens the update dialog. check
 * ignores a null activity and hands off to checkVersion. checkVersion first deletes any APK left
 * from an earlier download, then builds a signed POST body from SDK config values and device data
 * and sends it asynchronously. The response callback opens UpdateDlgFragment only when three
 * checks pass: the server says an update is needed, it reports a higher version code than the
 * installed one, and it supplies a non-empty download URL.
 */
package com.drarinor.integrate.update;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.bean.SDKConfigData;
import com.drarinor.integrate.helper.UploadServer;
import com.drarinor.integrate.network.HttpConnectionUtil;
import com.drarinor.integrate.network.HttpUrl;
import com.drarinor.integrate.util.CryptogramUtil;
import com.drarinor.integrate.util.DeviceUtil;
import com.drarinor.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckUpdate {

    public interface OnCheckUpdateListener {
        void onFinish();
    }

    public CheckUpdate() {
    }

    public void check(Activity activity) {
        if (activity == null)
            return;
        checkVersion(activity);
    }

    private void checkVersion(final Activity context) {
        // Clears the shared download target first, so a new download never appends to or reuses a
        // stale file.
        FileUtils mFileUtils = new FileUtils();
        mFileUtils.deleteOldApk();

        SDKConfigData mSdkConfigData = ComponentFactory.getInstance().getSDKConfigData(context);
        String hostUrl = HttpUrl.getInstance().getUrl();
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(hostUrl);
        urlBuffer.append("api/versionVerify");
        String channel = mSdkConfigData.getValue("advChannel");
        String key = mSdkConfigData.getValue("logKey");
        mSdkConfigData.getValue("subChannel");
        String appId = mSdkConfigData.getValue("appId");
        String secret = mSdkConfigData.getValue("logSecret");
        int gameVersion = DeviceUtil.getVersionCode(context);
        Map<String, Object> params = new HashMap<>();
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        // The installed version code is sent here and is also the first part of the signed string
        // below.
        params.put("gameVersion", gameVersion);
        params.put("device", DeviceUtil.getDeviceId(context));
        params.put("appKey", key);
        params.put("advChannel", channel);
        String advSubChannel = UploadServer.getSubChannel(context);
        params.put("advSubChannel", advSubChannel);

        StringBuffer md5Str = new StringBuffer();
        // The signature is the MD5 of gameVersion, channel, appId, key and secret joined with no
        // separators. For example, version 12, channel "c1" and appId "7" give "12c17" followed by
        // the key and the secret. The secret goes into the hash but is never sent itself.
        md5Str.append(gameVersion).append(channel).append(appId).append(key).append(secret);
        String sign = CryptogramUtil.encryptMD5(md5Str.toString());
        params.put("sign", sign);
        params.put("packageName", context.getPackageName());
        params.put("cxyChannel", mSdkConfigData.getValue("CXY_SDK_CHANNEL"));
        params.put("cxySubChannel", mSdkConfigData.getValue("CXY_SDK_SUBCHANNEL"));
        HttpConnectionUtil.asyncConnect(urlBuffer.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {

            }

            @Override
            public void onComplete(String response, Object custom) {
                try {
                    LogUtil.printLog("updateChecker: " + response);
                    JSONObject jsonObj = new JSONObject(response);
                    // getInt throws when "code" is missing or not numeric; the catch below logs it
                    // and no dialog is shown.
                    int code = jsonObj.getInt("code");
                    if (code == 200) {
                        boolean needUpdate = jsonObj.getJSONObject("data").optBoolean("needUpdate", false);
                        long latestVersionCodes = jsonObj.getJSONObject("data").optLong("gameVersion", 0);
                        String downloadUrl = jsonObj.getJSONObject("data").optString("downloadUrl", "");
                        String dlgMsg = jsonObj.getJSONObject("data").optString("content", "");

                        // Compares the server's version against the installed code again at
                        // response time. A server that sets needUpdate but reports an equal or
                        // lower version is ignored.
                        if (needUpdate && latestVersionCodes > DeviceUtil.getVersionCode(context)
                                && !TextUtils.isEmpty(downloadUrl)) {
                            showDownloadDlg(context, dlgMsg, downloadUrl);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("checkVersion exception:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Posts the dialog start through runOnUiThread, because fragment transactions must run on the
     * UI thread whichever thread delivered the HTTP callback.
     */
    public void showDownloadDlg(final Activity activity, final String msg, final String downloadUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateDlgFragment.startFragment(activity, downloadUrl, msg);
            }
        });
    }
}
