/*
 * Obtains the device OAID through the MSA identifier SDK after loading a per-package certificate.
 * getInstance loads the native "msaoaidsec" library before creating the single instance. init
 * stores the activity and, in an AsyncTask, posts a signed appId/packageName form to a configured
 * endpoint, then hands the returned certificate to MdidSdkHelper.InitCert. getDeviceIds depends on
 * that asynchronous step: until isCertInit is true it reports an empty id, otherwise it starts
 * InitSdk, whose callback sends the OAID to the stored listener.
 */
package com.soldanex.tool;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.drarinor.integrate.bean.SDKConfigData;
import com.soldanex.tool.net.Http;
import com.soldanex.tool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidHelper {

    public static final String TAG = "OaidHelper";

    /**
     * Created on the first getInstance call, right after the native library is loaded.
     */
    private static OaidHelper mInstance;

    private Activity mActivity;
    private String mPackageName;
    private OnAppIdsUpdater mOnAppIdsUpdater;
    /**
     * Set only from InitCert's result; while false, getDeviceIds answers "" at once and each init
     * call requests the certificate again.
     */
    private boolean isCertInit;

    private OaidHelper() {

    }

    public static OaidHelper getInstance() {
        if (mInstance == null) {
            System.loadLibrary("msaoaidsec");
            mInstance = new OaidHelper();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        mPackageName = activity.getPackageName();
        if (!isCertInit) {
            initCert();
        }
    }

    private void initCert() {
        SDKConfigData configData = new Utils().getSDKConfigData(mActivity);
        // The endpoint is the configured "logUrl" with "api/packageCert" appended, and the
        // signature uses the configured "logSecret".
        String url = configData.getValue("logUrl") + "api/packageCert";
        String sk = configData.getValue("logSecret");
        String appId = configData.getValue("appId");
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("packageName", mPackageName);
        // Computed before "sign" is added, so it covers only appId and packageName.
        String sign = Http.signParams(params, sk);
        params.put("sign", sign);
        // Serialized with an empty base and sent as the form-encoded POST body.
        String body = Http.buildUrlOrParams("", params);
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String res) {
                try {
                    // Runs on the UI thread; a code other than 200 does nothing, and JSON parsing
                    // errors are only printed.
                    JSONObject json = new JSONObject(res);
                    if (json.getInt("code") == 200) {
                        String data = json.optString("data", "");
                        if (TextUtils.isEmpty(data)) {
                            Log.i(TAG, "cert get failed:" + res);
                            toast("获取OAID证书信息失败，检查是否在后台配置了证书！");
                        } else {
                            isCertInit = MdidSdkHelper.InitCert(mActivity, json.optString("data"));
                            Log.i(TAG, "oaid cert init " + isCertInit);
                            if (!isCertInit) {
                                toast("OAID证书验证失败，检查证书是否配置正确！");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... strings) {
                return Http.postUrlencoded(strings[0], strings[1]);
            }
        }.execute(url, body);
    }

    /**
     * Posts to the UI thread and does nothing when init has not yet stored an activity.
     */
    private void toast(String msg) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void getDeviceIds(Context cxt, OnAppIdsUpdater listener) {

        if (!isCertInit) {
            Log.i(TAG, "oaid sdk not init");
            listener.onIdsValid("");
            return;
        }

        // Kept in a field, so a later call replaces the listener that a still-pending onSupport
        // callback reports to.
        mOnAppIdsUpdater = listener;
        try {
            // If this throws an Error, the listener gets "" here but the method goes on to
            // InitSdk, so it may be called again from onSupport.
            MdidSdkHelper.setGlobalTimeout(3000);
        } catch (Error error) {
            error.printStackTrace();
            listener.onIdsValid("");
        }
        // Stays 0 if InitSdk throws (an empty id is reported then), so the unknown-code branch logs it.
        int errCode = 0;

        try {
            errCode = MdidSdkHelper.InitSdk(cxt, false, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        Log.i(TAG, "onSupport: supplier is null");
                    }
                    String oaid = "";
                    if (idSupplier != null && idSupplier.isSupported()) {
                        oaid = idSupplier.getOAID();
                    }
                    // An all-zero OAID is reported as an empty string.
                    if (oaid.equals("00000000-0000-0000-0000-000000000000")) {
                        oaid = "";
                    }
                    Log.i(TAG, "oaid is :" + oaid);
                    mOnAppIdsUpdater.onIdsValid(oaid);
                }
            });
        } catch (Error error) {
            error.printStackTrace();
            Log.i(TAG, error.getMessage());
            listener.onIdsValid("");
        }
        // The code only picks a log message; it does not change what the listener receives.
        if (errCode == 1008616) {
            Log.i(TAG, "cert not init or check not pass");
        } else if (errCode == 1008612) {
            Log.i(TAG, "device not supported");
        } else if (errCode == 1008613) {
            Log.i(TAG, "failed to load config file");
        } else if (errCode == 1008611) {
            Log.i(TAG, "manufacturer not supported");
        } else if (errCode == 1008615) {
            Log.i(TAG, "sdk call error");
        } else if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            Log.i(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }
}
