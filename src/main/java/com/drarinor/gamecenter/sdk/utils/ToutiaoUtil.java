/*
 * Sets up ByteDance AppLog from the Toutiao app id, channel and name held by CxyCommonInfo. It
 * then forwards register, purchase and custom events to GameReportHelper or AppLog, and most of
 * them to ReportUtil as well. init must run first: it stores the Activity in mContext and sets
 * isInited, and every event method does nothing until then. Purchases either go out at once or
 * only after an async POST to the ad host says so. getRhParam reads config through reflection and
 * falls back to an empty string, while report posts a diagnostic log asynchronously and ignores
 * the reply.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.net.Http;
import com.drarinor.gamecenter.sdk.net.HttpConstant;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoUtil {

    public static final String TAG = "ToutiaoLog";
    /**
     * Set only by init; the purchase, register and reflection paths read it, so it is null before
     * init runs.
     */
    private static Activity mContext;
    /**
     * Becomes true only after AppLog.init; stays false when the app id is empty or "0", which
     * leaves every event method inert.
     */
    private static boolean isInited = false;

    public static void init(Activity context) {
        mContext = context;
        String appName = CxyCommonInfo.getCommonInfo().getTouTiaoAppName();
        String channel = CxyCommonInfo.getCommonInfo().getTouTiaoAppChannel();
        String appId = CxyCommonInfo.getCommonInfo().getTouTiaoAid();
        Log.i(TAG, "appName=" + appName + ",channel=" + channel + ",appid=" + appId);
        // An empty or "0" aid means no Toutiao app is configured, so init returns before isInited
        // is set.
        if (TextUtils.isEmpty(appId) || "0".equals(appId)) {
            Log.i(TAG, context.getString(ResourceUtil.getString("cxy_submit_toutiao_failed")));
            return;
        }
        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setLogEnable(CxyCommonInfo.getCommonInfo().isPrintLog());
        // Sends SDK log lines to logcat under TAG and appends the throwable text when one is
        // given.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.i(TAG, s);
                if (throwable != null) {
                    Log.i(TAG, "throwable: " + throwable.toString());
                }
            }
        });
        config.setAutoTrackEnabled(true);
        AppLog.setEncryptAndCompress(true);
        config.setEnablePlay(true);
        config.setAutoStart(true);
        AppLog.init(context, config, context);
        isInited = true;
        // ReportUtil gets the app id as its action id ahead of the INIT report.
        ReportUtil.getInstance(context).setActionId(appId);
        ReportUtil.getInstance(context).report("INIT");
        Log.i(TAG, context.getString(ResourceUtil.getString("cxy_submit_toutiao_success")));
    }

    public static void setRegister(String userId, boolean isSuccess) {
        if (isInited) {
            Log.i(TAG, "submit toutiao register:" + isSuccess);
            // The register method is always reported as "wechat"; userId goes only to ReportUtil.
            GameReportHelper.onEventRegister("wechat", isSuccess);
            ReportUtil.getInstance(mContext).report("REGISTER", userId);
        }
    }

    public static void onPay(String orderId, int amount) {
        if (isInited) {
            // The flag comes through getRhParam; Boolean.parseBoolean is true only for "true" in
            // any letter case, so an empty or failed lookup takes the direct path.
            if (Boolean.parseBoolean(getRhParam("toutiaoHalfReport"))) {
                report2TT(orderId, amount);
            } else {
                reportPay2Tt(orderId, amount);
            }
        }
    }

    private static void reportPay2Tt(String orderId, int amount) {
        // Reports one item with empty content fields, method "wechat", currency "¥" and success
        // true; amount is passed on unchanged, with no unit conversion here.
        GameReportHelper.onEventPurchase("", "", "", 1, "wechat", "¥", true, amount);
        ReportUtil.getInstance(mContext).report("PURCHASE", "", String.valueOf(amount), orderId);
        Log.i(TAG, "reportPay2Tt money： " + amount);
    }

    public static void report(String msg, String action) {
        // Runs whether or not isInited is set; the TreeMap orders the parameters by key before
        // buildUrlOrParams serialises them.
        String url = "https://report.example/integration/api/reportLog";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("info", msg);
        params.put("type", action);
        params.put("tt_app_id", CxyCommonInfo.getCommonInfo().getTouTiaoAid());
        params.put("tt_app_name", CxyCommonInfo.getCommonInfo().getTouTiaoAppName());
        params.put("tt_channel", CxyCommonInfo.getCommonInfo().getTouTiaoAppChannel());
        params.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        params.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        params.put("manufacturer", getProperty("ro.product.manufacturer"));
        params.put("device1", SdkUtil.getAndroidId());
        params.put("device2", CxyCommonInfo.getCommonInfo().getDeviceId());
        params.put("device3", CxyAdUtils.getWifiMac());
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("cxy_app_id", CxyCommonInfo.getCommonInfo().getAppId());
        // status is true whenever msg contains "success", for example "init success".
        params.put("status", msg.contains("success"));

        String paramStr = Http.buildUrlOrParams("", params);

        // The POST runs off the main thread and its reply is dropped, since onPostExecute does
        // nothing.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
            }

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }
        }.execute(url, paramStr);
    }

    /**
     * Asks the ad host whether this order should go to Toutiao. With ret 0, the purchase is
     * reported only when is_up is 1. Any other ret, a missing ret (read as -1) or an unparseable
     * reply reports it anyway. Example: {"ret":0,"is_up":0} skips the report, while {"ret":3}
     * sends it.
     */
    private static void report2TT(String orderId, int amount) {
        String url = HttpConstant.getInstance().getAdHost() + "game_get_cost_conf.php";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("app_name", mContext.getPackageName());
        params.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        params.put("game_id", CxyCommonInfo.getCommonInfo().getAdGameId());
        // Taken from the cached account marked as logging in; see UserAccountUtil.getLoginAccount.
        params.put("user_id", UserAccountUtil.getLoginAccount().getId());
        params.put("rmb", amount);
        params.put("order_id", orderId);

        String paramStr = Http.buildUrlOrParams("", params);

        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                Log.i(TAG, s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.optInt("ret", -1);
                    if (ret == 0) {
                        int isUp = jsonObject.optInt("is_up", 0);
                        if (isUp == 1) {
                            reportPay2Tt(orderId, amount);
                        }
                    } else {
                        reportPay2Tt(orderId, amount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    reportPay2Tt(orderId, amount);
                }
            }

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }
        }.execute(url, paramStr);

    }

    private static String getProperty(String propName) {
        String prop = CommandUtil.getSingleInstance().getProperty(propName);
        // Maps an empty property to null rather than passing an empty string on to the report.
        return TextUtils.isEmpty(prop) ? null : prop;
    }

    /**
     * The mContext parameter hides the static field and is not read. Entries are copied in the
     * map's insertion order; a JSONException aborts the whole event, including the reportAD call.
     */
    public static void reportCustomEvent(Activity mContext, String eventName, LinkedHashMap<String, String> params) {
        if (isInited) {
            try {
                JSONObject json = new JSONObject();
                for (String key : params.keySet()) {
                    json.put(key, params.get(key));
                }
                AppLog.onEventV3(eventName, json);
                reportAD(eventName, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportAD(String eventName, String json) {
    }

    private static String getRhUserId() {
        String userId = "";
        try {
            // Returns an empty string when the class or either method is absent or any call fails.
            Class<?> clazz = Class.forName("com.drarinor.integrate.api.UserManager");
            Method getInstance = clazz.getMethod("getInstance");
            Object manager = getInstance.invoke(new Object());
            Method getUserId = clazz.getMethod("getUserId");
            userId = (String) getUserId.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userId;
    }

    public static String getRhParam(String name) {
        String value = "";
        try {
            Class<?> clazz = Class.forName("com.drarinor.integrate.ComponentFactory");
            Method getInstance = clazz.getMethod("getInstance");
            // Reflection ignores the receiver only if getInstance is static; otherwise invoke
            // throws and the catch returns the empty string.
            Object factory = getInstance.invoke(new Object());
            Method getSDKConfigData = clazz.getMethod("getSDKConfigData", Context.class);
            // Uses the static mContext, so this depends on init having run.
            Object config = getSDKConfigData.invoke(factory, mContext);

            Method getValueMethod = config.getClass().getMethod("getValue", String.class);
            value = (String) getValueMethod.invoke(config, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays empty on any failure, so callers cannot tell a missing key from a failed lookup.
        return value;
    }

}
