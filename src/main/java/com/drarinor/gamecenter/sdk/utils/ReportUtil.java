/*
 * Sends game event logs such as order creation, purchase, register, start and init to the ad host,
 * gated by a per-game switch fetched once. The constructor reads the game id and package name,
 * then calls init(), which asks game_get_conf.php whether reporting is on. Until a reply with
 * is_sdk_up 1 arrives, report(type) queues types instead of sending them; the queue is replayed in
 * order once it does. Each accepted report posts a form of user, device, order and version fields
 * on an AsyncTask and only prints the server's ret and msg.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.net.Http;
import com.drarinor.gamecenter.sdk.net.HttpConstant;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 上报工具
 * 配置未确认开启上报前，上报类型先缓存，开启后再补报
 * <pre/>
 */
public class ReportUtil {
    public static final String TYPE_CREATE_ORDER = "CREATE_ORDER";
    public static final String TYPE_PURCHASE = "PURCHASE";
    public static final String TYPE_REGISTER = "REGISTER";
    public static final String TYPE_START_APP = "START_APP";
    public static final String TYPE_INIT = "INIT";

    /**
     * This flag is only ever set to true, by is_half_up 1 in the config reply, and nothing in this
     * class clears it.
     */
    private boolean reportHalfMoney;

    public boolean isReportHalfMoney() {
        return reportHalfMoney;
    }

    public void setReportHalfMoney(boolean reportHalfMoney) {
        this.reportHalfMoney = reportHalfMoney;
    }

    /**
     * This value becomes the suffix of the agent field. If it was never set, string concatenation
     * sends toutiao_null.
     */
    private String actionId;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    private Context mContext;

    private String mGameId;

    private String mPackageName;

    private String mVersion;

    /**
     * This stays false until the config reply says is_sdk_up 1. Because init() runs once per
     * singleton, a failed or missing reply leaves reporting off for good.
     */
    private boolean mNeedReport;

    /**
     * Holds types queued by report(String) while reporting is unconfirmed. It is set to null after
     * the replay and is not used again.
     */
    private ArrayList<String> toDoActions;

    private static ReportUtil mInstance;

    private ReportUtil(Context context) {
        mContext = context;
        toDoActions = new ArrayList<>();
        mVersion = "v6.14.1";
        mGameId = CxyCommonInfo.getCommonInfo().getAdGameId();
        mPackageName = getRhParam("packageName");
        init();
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static ReportUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ReportUtil(context);
        }

        return mInstance;
    }

    /**
     * Only this one-argument overload queues. The overloads with user id or order fields send
     * nothing at all while reporting is off.
     */
    public void report(String type) {
        if (mNeedReport) {
            report(type, "", "", "");
        } else {
            toDoActions.add(type);
        }
    }

    public void report(String type, String cxy_UserId) {
        report(type, cxy_UserId, "", "");
    }


    private void init() {
        String url = HttpConstant.getInstance().getAdHost() + "/game_get_conf.php";
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", mGameId);

        String urlOrParams = Http.buildUrlOrParams("", map);
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                // An empty or missing reply keeps reporting off and leaves the queued types
                // unsent.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int is_sdk_up = jsonObject.optInt("is_sdk_up");
                        if (is_sdk_up == 1) {
                            mNeedReport = true;
                            if (toDoActions != null) {
                                for (String toDoAction : toDoActions) {
                                    report(toDoAction);
                                }

                                toDoActions.clear();
                                toDoActions = null;
                            }
                        }

                        int halfUp = jsonObject.optInt("is_half_up");
                        if (halfUp == 1) {
                            setReportHalfMoney(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {
                return Http.doPostRequest(params[0], params[1]);
            }
        }.execute(url, urlOrParams);
    }

    public void report(String type, String cxy_UserId, String rmb, String cxy_orderId) {
        if (mNeedReport) {
            String url = HttpConstant.getInstance().getAdHost() + "/game_upload_log.php";
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", getUserId());
            // A given id is sent as the string passed in. An empty one falls back to the logged-in
            // account's id boxed as a Long, so the value's type differs between the two cases.
            Object userId = TextUtils.isEmpty(cxy_UserId) ? Long.valueOf(UserAccountUtil.getLoginAccount().getId()) : cxy_UserId;
            map.put("user_id_cxy", userId);
            map.put("game_id", mGameId);
            map.put("type", type);
            map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
            map.put("rmb", rmb);
            map.put("order_id", cxy_orderId);
            map.put("version", mVersion);
            map.put("app_name", mPackageName);
            map.put("agent", "toutiao_"+actionId);
            String urlOrParams = Http.buildUrlOrParams("", map);
            new AsyncTask<String, Void, String>() {
                @Override
                protected void onPostExecute(String result) {
                    try {
                        // A reply that is not JSON, or that has no ret or msg, ends in the
                        // JSONException catch and is only printed.
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            System.out.println("game_upload_log success:" + jsonObject.getString("msg"));
                        } else {
                            System.out.println("game_upload_log failed:" + jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected String doInBackground(String... params) {
                    return Http.doPostRequest(params[0], params[1]);
                }
            }.execute(url, urlOrParams);
        }
    }

    /**
     * Reads a value from the integration layer's config through reflection. It returns an empty
     * string if any step throws, for example when that class is not on the classpath.
     */
    public String getRhParam(String key) {
        try {
            Class<?> clazz = Class.forName("com.drarinor.integrate.ComponentFactory");
            Method getInstance = clazz.getMethod("getInstance");
            Object factory = getInstance.invoke(new Object());
            Method getSDKConfigData = clazz.getMethod("getSDKConfigData", Context.class);
            Object configData = getSDKConfigData.invoke(factory, mContext);
            // getValue is looked up on the runtime class of the config object, so no compile-time
            // type is needed.
            Method getValue = configData.getClass().getMethod("getValue", String.class);
            return (String) getValue.invoke(configData, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private String getDeviceId() {
        String deviceId = "";
        try {
            Class<?> clazz = Class.forName("com.drarinor.integrate.util.DeviceUtil");
            Method method = clazz.getMethod("getDeviceId", Context.class);
            deviceId = (String) method.invoke(null, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }

    private String getUserId() {
        String userId = "";
        try {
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

    private long getCxyUserId() {
        long userId = 0;
        try {
            Class<?> clazz = Class.forName("com.drarinor.gamecenter.sdk.utils.UserAccountUtil");
            Method getLoginAccount = clazz.getMethod("getLoginAccount");
            Object account = getLoginAccount.invoke(new Object());
            Method getter = account.getClass().getMethod("getId");
            userId = (long) getter.invoke(account);
            if (userId == 0) {
                getter = account.getClass().getMethod("getUserId");
                userId = (long) getter.invoke(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userId;
    }

}
