/*
 * Sends the red packet requests. Each public method starts from the same parameter set built by
 * getCommonParams, adds its own fields, and hands the map to post with a parser that turns a
 * successful response body into the object given to the listener. post signs the map, sends it as
 * a form body on an AsyncTask and reports on the UI thread. Only envelopesConfig does more than
 * call back: it stores the parsed config in the EnvelopesRoleBean singleton before notifying the
 * listener.
 */
package com.drarinor.gamecenter.sdk.action;

import android.os.AsyncTask;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.CxyGameRoleInfo;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.net.Http;
import com.drarinor.gamecenter.sdk.net.HttpConstant;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxUserInfo;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.google.gson.Gson;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 红包相关请求：红包配置、领取红包、微信/支付宝授权、授权校验、提现
 */
public class EnvelopesAction {

    /**
     * 获取红包配置，成功后保存到 EnvelopesRoleBean，并回调 EnvConfigBean
     */
    public static void envelopesConfig(final UserActionListener listener) {
        TreeMap<String, Object> map = getCommonParams();
        post(HttpConstant.getInstance().getEnvelopesConfig(), map, new ResponseParser() {
            @Override
            public Object parse(String response) {
                // The whole response text, including status and info, is mapped onto
                // EnvConfigBean. It is stored before the listener runs, so the listener can
                // already read it from EnvelopesRoleBean.
                EnvConfigBean envConfigBean = new Gson().fromJson(response, EnvConfigBean.class);
                EnvelopesRoleBean.getInstance().setEnvConfigBean(envConfigBean);
                return envConfigBean;
            }
        }, listener);
    }

    /**
     * 领取红包
     *
     * @param redPacketId 红包id
     */
    public static void receiveEnvelopes(String redPacketId, final UserActionListener listener) {
        TreeMap<String, Object> map = getCommonParams();
        map.put("red_packet_id", redPacketId);
        // The listener receives the raw response string unchanged.
        post(HttpConstant.getInstance().getEnvelopesReceive(), map, RAW_PARSER, listener);
    }

    /**
     * 授权：用微信/支付宝返回的 code 换取用户信息，成功回调 CxyWxUserInfo
     *
     * @param type 授权方式，wechat 或 alipay
     */
    public static void wxAuth(String code, String type, final UserActionListener listener) {
        TreeMap<String, Object> map = getCommonParams();
        map.put("code", code);
        map.put("oauth_type", type);
        post(HttpConstant.getInstance().getEnvelopesWxOauth(), map, WX_USER_INFO_PARSER, listener);
    }

    /**
     * 校验当前用户是否已授权微信，已授权时回调 CxyWxUserInfo，未授权时回调失败
     */
    public static void checkWxAuth(final UserActionListener listener) {
        TreeMap<String, Object> map = getCommonParams();
        post(HttpConstant.getInstance().getEnvelopesCheckWxOauth(), map, WX_USER_INFO_PARSER, listener);
    }

    /**
     * 红包提现
     *
     * @param money 提现金额，单位：分
     */
    public static void conversionEnvelopes(int money, final UserActionListener listener) {
        TreeMap<String, Object> map = getCommonParams();
        // Sent as an integer in the smallest unit, e.g. 150 for 1.50.
        map.put("money", money);
        post(HttpConstant.getInstance().getEnvelopesCashOut(), map, RAW_PARSER, listener);
    }

    /**
     * Shared by wxAuth and checkWxAuth; the full response body is mapped onto CxyWxUserInfo.
     */
    private static final ResponseParser WX_USER_INFO_PARSER = new ResponseParser() {
        @Override
        public Object parse(String response) {
            return new Gson().fromJson(response, CxyWxUserInfo.class);
        }
    };

    private static final ResponseParser RAW_PARSER = new ResponseParser() {
        @Override
        public Object parse(String response) {
            return response;
        }
    };

    /**
     * Turns a successful response body into the object given to onSuccess; an exception thrown
     * while parsing is caught in post and reported through onFailed.
     */
    private interface ResponseParser {
        Object parse(String response);
    }

    /**
     * Builds a fresh TreeMap for each request from values read at call time. The role fields come
     * from CxyGameRoleInfo, so they are empty strings until a role has been updated, and again
     * after clear.
     */
    private static TreeMap<String, Object> getCommonParams() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("app_id", CxyCommonInfo.getCommonInfo().getAppId());
        map.put("time", CxyCommonInfo.getCommonInfo().getTime());
        map.put("user_id", UserAccountUtil.getLoginAccount().getUserId());
        map.put("account_token", UserAccountUtil.getLoginAccount().getAccountToken());
        map.put("device_id", CxyCommonInfo.getCommonInfo().getDeviceId());
        map.put("channel", CxyCommonInfo.getCommonInfo().getChannel());
        map.put("sub_channel", CxyCommonInfo.getCommonInfo().getSubChannel());
        map.put("version", SdkUtil.getSdkVersion());
        map.put("server_id", CxyGameRoleInfo.getInstance().getServerId());
        map.put("role_id", CxyGameRoleInfo.getInstance().getRoleId());
        return map;
    }

    /**
     * 签名后以表单 POST，返回明文 JSON，status 为 1 时成功
     */
    private static void post(String url, TreeMap<String, Object> map, final ResponseParser parser, final UserActionListener listener) {
        String sign = Http.signParams(map);
        // The signature is computed before the sign key exists, so it never covers itself. The
        // TreeMap keeps keys sorted, so signing and body building see the same order.
        map.put("sign", sign);
        String body = Http.buildUrlOrParams("", map);

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                // Runs off the UI thread; strings holds the url and the body passed to execute.
                return Http.doPostRequest(strings[0], strings[1]);
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // Only this status counts as success; any other value goes to the error
                    // branch.
                    if (json.getInt("status") == HttpConstant.RESP_SUCCESS) {
                        listener.onSuccess(parser.parse(s));
                    } else {
                        String err = json.getString("info");
                        // A null result from responseError falls back to the
                        // cxy_web_exception_error string resource.
                        err = ParseUtil.responseError(err);

                        if (err != null) {
                            listener.onFailed(err);
                        } else {
                            listener.onFailed(ResourceUtil.getString("cxy_web_exception_error", ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-JSON replies, a missing status or info key and parser exceptions all end
                    // here. The listener gets the exception message, or "error" when there is
                    // none.
                    listener.onFailed(e.getMessage() == null ? "error" : e.getMessage());
                }
            }
        };
        task.execute(url, body);
    }
}
