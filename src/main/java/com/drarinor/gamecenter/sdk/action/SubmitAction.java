/*
 * Reports SDK events to two backends from a SubmitDataBean. submitCxy builds a signed map whose
 * extra fields depend on the sub type, encrypts it and reports the outcome to a listener. submitAd
 * maps the sub type to an ad event, signs with the ad app key, posts a plain form and only logs
 * the result. getAdTrackData builds the JSON string attached to an order and sends nothing. Both
 * senders share putDeviceInfo, so the device fields are the same in both reports, and both handle
 * the reply on the UI thread.
 */
package com.drarinor.gamecenter.sdk.action;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.SubmitDataBean;
import com.drarinor.gamecenter.sdk.net.Http;
import com.drarinor.gamecenter.sdk.net.HttpConstant;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报：SDK后台（激活、注册、登录、角色、支付）和广告后台
 */
public class SubmitAction {

    /**
     * 上报SDK后台
     */
    public static void submitCxy(SubmitDataBean dataBean, final UserActionListener listener) {
        // The TreeMap keeps the keys sorted, and everything added before signParams is covered by
        // the signature.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", dataBean.getSdkVersion());
        map.put("sub_type", dataBean.getSubType());
        putDeviceInfo(map, dataBean);
        map.put("app_type", dataBean.getAppType());
        // When the bean has no user id, the key is left out entirely rather than sent as "".
        if (!TextUtils.isEmpty(dataBean.getUserId())) {
            map.put("user_id", dataBean.getUserId());
        }
        String subType = dataBean.getSubType();
        // PAY adds order fields; ENTER_GAME, CREATE_ROLE and LEVEL_UP add server and role fields;
        // any other sub type sends only the common and device fields.
        if (SubmitDataBean.PAY.equals(subType)) {
            map.put("order_id", dataBean.getOrderId());
            map.put("game_order_id", dataBean.getGameOrderId());
            map.put("order_money", dataBean.getOrderMoney());
            map.put("currency", dataBean.getCurrency());
            map.put("payment_type", dataBean.getPaymentType());
            map.put("product_name", dataBean.getProductName());
        } else if (SubmitDataBean.ENTER_GAME.equals(subType) || SubmitDataBean.CREATE_ROLE.equals(subType)
                || SubmitDataBean.LEVEL_UP.equals(subType)) {
            map.put("server_id", dataBean.getServerId());
            map.put("server_name", dataBean.getServerName());
            map.put("role_id", dataBean.getRoleId());
            map.put("role_name", dataBean.getRoleName());
            map.put("role_level", dataBean.getRoleLevel());
            map.put("role_vip", dataBean.getRoleVip());
        }
        String sign = Http.signParams(map);
        // Added after signing, so the signature is computed without the sign key.
        map.put("sign", sign);

        // Unlike the ad report, this body goes through encryptRequestData rather than being sent
        // as a plain form string.
        String body = Http.encryptRequestData(map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        // Success carries no data; callers only learn that the report was
                        // accepted.
                        listener.onSuccess(null);
                    } else {
                        String err = json.getString("info");
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            // Used when responseError returns null.
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a non-JSON reply or a missing status key, ends here
                    // with its message or "error".
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(HttpConstant.getInstance().doSubmitData(), body);
    }

    /**
     * 上报广告后台（激活、注册、登录、退出、支付），不关心结果；没有配置广告参数时不上报
     */
    public static void submitAd(SubmitDataBean dataBean) {
        String adGameId = CxyCommonInfo.getCommonInfo().getAdGameId();
        String adAppKey = CxyCommonInfo.getCommonInfo().getAdAppKey();
        // Both values are required: the game id goes into the body and the app key is the signing
        // key.
        if (TextUtils.isEmpty(adGameId) || TextUtils.isEmpty(adAppKey)) {
            LogUtil.e("没有配置广告参数:ad_game_id/ad_app_key，不上报广告后台");
            return;
        }
        String event = getAdEvent(dataBean.getSubType());
        // Role sub types such as LEVEL_UP have no ad event and are dropped here without a log.
        if (event == null) {
            return;
        }

        TreeMap<String, Object> map = new TreeMap<>();
        map.put("game_id", adGameId);
        map.put("event", event);
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        putDeviceInfo(map, dataBean);
        if (!TextUtils.isEmpty(dataBean.getUserId())) {
            map.put("user_id", dataBean.getUserId());
        }
        if (SubmitDataBean.PAY.equals(dataBean.getSubType())) {
            map.put("order_id", dataBean.getOrderId());
            // The ad backend takes the order amount under rmb, using the value from getOrderMoney
            // as it is.
            map.put("rmb", dataBean.getOrderMoney());
        }
        // Signed with adAppKey through the two-argument signParams, while submitCxy uses the
        // one-argument form.
        String sign = Http.signParams(map, adAppKey);
        map.put("sign", sign);

        String body = Http.buildUrlOrParams("", map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A reply without ret counts as a failure, because optInt then falls back to
                    // AD_RESP_FAILED.
                    if (json.optInt("ret", HttpConstant.AD_RESP_FAILED) == HttpConstant.AD_RESP_SUCCESS) {
                        LogUtil.i("submit ad success");
                    } else {
                        LogUtil.e("submit ad failed: " + s);
                    }
                } catch (JSONException e) {
                    // Only parse errors are caught, and the result is never passed back, since ad
                    // reports take no listener.
                    e.printStackTrace();
                }
            }
        };
        task.execute(HttpConstant.getInstance().getAdUrl(), body);
    }

    /**
     * 下单时带上的广告追踪数据（JSON）；没有配置广告参数时为""
     */
    public static String getAdTrackData(CxyPayInfo payInfo) {
        // If either ad value is missing, the result is "" and no partial JSON is built.
        String adGameId = CxyCommonInfo.getCommonInfo().getAdGameId();
        if (TextUtils.isEmpty(adGameId)) {
            LogUtil.e("没有配置广告参数:ad_game_id，不上报追踪数据");
            return "";
        }
        String adAppKey = CxyCommonInfo.getCommonInfo().getAdAppKey();
        if (TextUtils.isEmpty(adAppKey)) {
            LogUtil.e("没有配置广告参数:ad_app_key，不上报追踪数据");
            return "";
        }
        // A new bean is created here only for its device getters; no event data from a caller is
        // involved.
        SubmitDataBean dataBean = new SubmitDataBean();
        JSONObject json = new JSONObject();
        try {
            json.put("game_id", adGameId);
            // The app key itself is included in the returned JSON.
            json.put("app_key", adAppKey);
            json.put("package_name", dataBean.getPackageName());
            json.put("device1", dataBean.getDevice1());
            json.put("device2", dataBean.getDevice2());
            json.put("device3", dataBean.getDevice3());
            json.put("oaid", dataBean.getOaid());
            json.put("os_version", dataBean.getOsVersion());
            json.put("resolution", dataBean.getResolution());
            json.put("manufacturer", dataBean.getManufacturer());
            json.put("device_type", dataBean.getDeviceType());
            json.put("carrier", dataBean.getCarrier());
            json.put("network_type", dataBean.getNetworkType());
            json.put("ip", dataBean.getIp());
            json.put("time", CxyCommonInfo.getCommonInfo().getTime());
            // Money is in the smallest unit and goes out as text, e.g. 600 becomes "600".
            json.put("rmb", String.valueOf(payInfo.getMoney()));
            json.put("order_number", payInfo.getOrderId());
        } catch (JSONException e) {
            // A failed put is only printed; the keys added before it still appear in the returned
            // string.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Adds the same thirteen device and app keys to either report, taking the values from the bean
     * as they are, with no empty checks.
     */
    private static void putDeviceInfo(TreeMap<String, Object> map, SubmitDataBean dataBean) {
        map.put("device1", dataBean.getDevice1());
        map.put("device2", dataBean.getDevice2());
        map.put("device3", dataBean.getDevice3());
        map.put("oaid", dataBean.getOaid());
        map.put("ip", dataBean.getIp());
        map.put("network_type", dataBean.getNetworkType());
        map.put("os_version", dataBean.getOsVersion());
        map.put("resolution", dataBean.getResolution());
        map.put("manufacturer", dataBean.getManufacturer());
        map.put("device_type", dataBean.getDeviceType());
        map.put("carrier", dataBean.getCarrier());
        map.put("package_name", dataBean.getPackageName());
        map.put("app_version", dataBean.getAppVersion());
    }

    /**
     * 上报类型对应的广告事件，角色等其它类型不上报广告后台时为null
     */
    private static String getAdEvent(String subType) {
        // The checks use equals on the constants, so a null subType falls through every branch to
        // null.
        if (SubmitDataBean.ACTIVATE.equals(subType)) {
            return SubmitDataBean.AD_ACTIVATE;
        } else if (SubmitDataBean.REG.equals(subType)) {
            return SubmitDataBean.AD_REG;
        } else if (SubmitDataBean.LOGIN.equals(subType)) {
            return SubmitDataBean.AD_LOGIN;
        } else if (SubmitDataBean.EXIT.equals(subType)) {
            return SubmitDataBean.AD_EXIT;
        } else if (SubmitDataBean.PAY.equals(subType)) {
            return SubmitDataBean.AD_PAY;
        }
        return null;
    }
}
