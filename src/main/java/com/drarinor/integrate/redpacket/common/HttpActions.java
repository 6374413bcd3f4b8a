/*
 * Sends red packet and activation code requests as POSTs to the configured server and passes
 * results to a UserActionListener. Each request starts from getCommonParams, which needs the SDK
 * context, config and a submitted role, then adds its own fields and signs them. post turns the
 * response into success data or an error text, and the config and code list calls first save the
 * parsed data to EnvelopesRoleBean. Listeners run on the request thread, so UI work must go
 * through the main thread, for example via RedPaketUtils.toast.
 */
package com.drarinor.integrate.redpacket.common;

import android.app.Activity;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.api.UserManager;
import com.drarinor.integrate.bean.SDKConfigData;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.helper.UploadServer;
import com.drarinor.integrate.network.HttpConnectionUtil;
import com.drarinor.integrate.network.HttpUrl;
import com.drarinor.integrate.redpacket.bean.ActivationCodeBean;
import com.drarinor.integrate.redpacket.bean.CxyInfoBean;
import com.drarinor.integrate.redpacket.bean.EnvConfigBean;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.rolerecord.RoleRecord;
import com.drarinor.integrate.util.CryptogramUtil;
import com.drarinor.integrate.util.DeviceUtil;
import com.drarinor.integrate.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 红包和激活码的网络请求。
 * 返回{"code":200,"data":{...}}为成功，data原样交给onSuccess；否则把msg交给onFailed。
 * 回调在请求线程中执行，不在UI线程。
 */
public class HttpActions {

    /**
     * 红包配置
     */
    private static final String URL_ENVELOPES_CONFIG = "api/redPacketConfig";
    /**
     * 红包兑换（提现）
     */
    private static final String URL_CONVERSION_ENVELOPES = "api/redPacketCashOut";
    /**
     * 微信/支付宝授权绑定
     */
    private static final String URL_WX_AUTH = "api/redPacketOauth";
    /**
     * 激活码列表
     */
    private static final String URL_ACTIVATION_CODE_LIST = "api/activationCodeList";
    /**
     * 兑换激活码
     */
    private static final String URL_RECEIVE_ACTIVATION_CODE = "api/activationCodeReceive";

    /**
     * Only this exact code counts as success; any other code passes the server's msg to onFailed.
     */
    private static final int CODE_SUCCESS = 200;

    /**
     * Gets the raw data JSON text on success, or a message to show on failure.
     */
    public interface UserActionListener {
        void onSuccess(String data);

        void onFailed(String err);
    }

    /**
     * 激活码列表（api/activationCodeList返回的data）
     */
    private static class ActivationCodeList {
        /**
         * Filled by Gson through reflection; an absent key leaves the list null.
         */
        private ArrayList<ActivationCodeBean> received;
        @SerializedName("can_receive")
        private ArrayList<ActivationCodeBean> canReceive;
    }

    /**
     * 获取红包配置，成功后保存到EnvelopesRoleBean
     */
    public static void envelopesConfig(final UserActionListener listener) {
        // The wrapper parses and stores the config before calling listener, so the listener can
        // read it from EnvelopesRoleBean.
        post(URL_ENVELOPES_CONFIG, getCommonParams(), new UserActionListener() {
            @Override
            public void onSuccess(String data) {
                EnvConfigBean envConfigBean = new Gson().fromJson(data, EnvConfigBean.class);
                EnvelopesRoleBean.getInstance().setEnvConfigBean(envConfigBean);
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String err) {
                listener.onFailed(err);
            }
        });
    }

    /**
     * 兑换红包
     *
     * @param money     兑换金额（分）
     * @param oauthType 绑定类型：wechat、alipay
     */
    public static void conversionEnvelopes(int money, String oauthType, UserActionListener listener) {
        Map<String, Object> params = getCommonParams();
        // Amount in fen, so a "5" yuan option from cash_out_moneys is sent as 500.
        params.put("money", money);
        params.put("oauthType", oauthType);
        post(URL_CONVERSION_ENVELOPES, params, listener);
    }

    /**
     * 授权绑定，成功时data为用户信息（nickname、headimgurl等）
     *
     * @param code      微信或支付宝返回的授权code
     * @param oauthType wechat、alipay
     */
    public static void wxAuth(String code, String oauthType, UserActionListener listener) {
        Map<String, Object> params = getCommonParams();
        params.put("code", code);
        params.put("oauthType", oauthType);
        post(URL_WX_AUTH, params, listener);
    }

    /**
     * 获取激活码列表，成功后保存到EnvelopesRoleBean
     */
    public static void activationCodeList(final UserActionListener listener) {
        post(URL_ACTIVATION_CODE_LIST, getCommonParams(), new UserActionListener() {
            @Override
            public void onSuccess(String data) {
                // Both lists are replaced together from one response, so they always come from the
                // same request.
                ActivationCodeList list = new Gson().fromJson(data, ActivationCodeList.class);
                EnvelopesRoleBean.getInstance().setReceivedActivationCodeBeanList(list.received);
                EnvelopesRoleBean.getInstance().setCanReceiveActivationCodeBeanList(list.canReceive);
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String err) {
                listener.onFailed(err);
            }
        });
    }

    /**
     * 兑换激活码
     *
     * @param codeId 激活码id
     */
    public static void receiveActivationCode(int codeId, UserActionListener listener) {
        Map<String, Object> params = getCommonParams();
        params.put("codeId", codeId);
        post(URL_RECEIVE_ACTIVATION_CODE, params, listener);
    }

    /**
     * 每个请求都带的参数：渠道、设备、用户和当前角色
     */
    private static Map<String, Object> getCommonParams() {
        // Needs the SDK context and config set, and a role from CxyInfoBean, because every role
        // field below is read from it.
        Activity context = SDKCXY.getInstance().getContext();
        SDKConfigData sdkConfigData = SDKCXY.getInstance().getSDKParams();
        SubmitExtraDataParams role = CxyInfoBean.getInstance().getRoleParams();
        String appKey = sdkConfigData.getValue("logKey");
        String userId = UserManager.getInstance().getUserId();
        // Seconds since the epoch, so 1234567 ms becomes "1234"; the same string goes into both
        // the params and the signature.
        String time = String.valueOf(System.currentTimeMillis() / 1000);

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("advChannel", sdkConfigData.getValue("advChannel"));
        params.put("advSubChannel", UploadServer.getSubChannel(context));
        params.put("packageName", context.getPackageName());
        params.put("device", DeviceUtil.getDeviceId(context));
        params.put("userId", userId);
        params.put("roleId", role.getRoleId());
        params.put("roleName", role.getRoleName());
        params.put("roleLevel", role.getRoleLevel());
        params.put("serverId", role.getServerId());
        params.put("serverName", role.getServerName());
        // Reads the creation time recorded for this role ID.
        params.put("createRoleTime", RoleRecord.getCreateRoleTime(context, role.getRoleId()));
        params.put("time", time);
        // 签名：userId + roleId + time + appKey + logSecret 的MD5
        StringBuffer md5Str = new StringBuffer();
        // Joined with no separators in a fixed order, for example u1 and r9 give "u1r9" then time,
        // appKey and logSecret; a different order or a change in any part gives a different sign.
        md5Str.append(userId).append(role.getRoleId()).append(time).append(appKey).append(sdkConfigData.getValue("logSecret"));
        // The secret is only part of the hashed string and is never sent as a param.
        params.put("sign", CryptogramUtil.encryptMD5(md5Str.toString()));
        return params;
    }

    private static void post(String path, Map<String, Object> params, final UserActionListener listener) {
        // The path is appended directly to the base URL with no separator added.
        String url = HttpUrl.getInstance().getUrl() + path;
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {
                int code;
                String msg;
                String data;
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getInt throws when code is missing or not a number, so a malformed body is
                    // reported as a network error, not a server message.
                    code = jsonObj.getInt("code");
                    // optString gives an empty string for a missing key, so onFailed can get ""
                    // and onSuccess can get "" when data is absent.
                    msg = jsonObj.optString("msg");
                    data = jsonObj.optString("data");
                } catch (Exception e) {
                    LogUtil.e("red packet response error: " + response);
                    listener.onFailed("网络异常，请稍后重试");
                    return;
                }
                if (code == CODE_SUCCESS) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailed(msg);
                }
            }

            @Override
            public void onFault() {
                // Transport failures get the same fixed message as malformed responses.
                listener.onFailed("网络异常，请稍后重试");
            }
        });
    }
}
