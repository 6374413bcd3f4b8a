/*
 * Runs Alipay account authorization and binds the result to the player's red-packet profile. login
 * reads the Alipay app id from the envelope config and starts an OpenAuthTask with an auth URL
 * built from it. The shared callback receives the outcome. On result code 9000 it passes the
 * auth_code from the returned bundle to sendCode, which posts it through HttpActions.wxAuth tagged
 * "alipay". A successful reply is parsed as CxyWxUserInfo, copied into the config bean and shown
 * in the personal center view; failures are only logged or toasted, never retried.
 */
package com.drarinor.integrate.redpacket.wx;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxUserInfo;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.RedPacketManage;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.common.HttpActions;
import com.drarinor.integrate.redpacket.common.RedPaketUtils;
import com.drarinor.integrate.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CxyAlipayApi {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static CxyAlipayApi instance;

    private CxyAlipayApi() {
    }

    public static CxyAlipayApi getInstance() {
        if (instance == null) {
            instance = new CxyAlipayApi();
        }
        return instance;
    }


    public void login() {
        // The id comes from the envelope config's oauth section, not from the local SDK params;
        // when it is empty, a toast asks for it and no auth task is started.
        String alipayAppId = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getAppId();
        if (TextUtils.isEmpty(alipayAppId)) {
            LogUtil.e("alipayAppId is empty");
            RedPaketUtils.toast(SDKCXY.getInstance().getContext(), "请配置支付宝APP_ID");
            return;
        }
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("url", String.format("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init", alipayAppId));
        String scheme = SDKCXY.getInstance().getContext().getPackageName();
        OpenAuthTask task = new OpenAuthTask(SDKCXY.getInstance().getContext());
        task.execute(scheme, OpenAuthTask.BizType.AccountAuth,
                bizParams, openAuthCallback, true);
    }

    /**
     * Formats each bundle entry as key=>value, one per line, for the log; a null bundle yields the
     * text null.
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


    /**
     * Kept as a field, so every login call reuses this one callback; any code other than 9000 is
     * logged with its memo and bundle and ends the flow there.
     */
    private final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            if (resultCode == 9000) {
                LogUtil.i(String.format("业务成功，结果码: %s\n结果信息: %s\n结果数据: %s",
                        resultCode, memo,
                        bundleToString(bundle)));
                String code = bundle.getString("auth_code");
                sendCode(code);
            } else {
                LogUtil.e(String.format("业务失败，结果码: %s\n结果信息: %s\n结果数据: %s",
                        resultCode, memo,
                        bundleToString(bundle)));
            }
        }
    };


    /**
     * Uses the same HttpActions.wxAuth call as the WeChat flow, with "alipay" as the channel
     * argument.
     */
    private void sendCode(String code) {
        HttpActions.wxAuth(code, "alipay", new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("支付宝授权成功");
                CxyWxUserInfo wxUserInfo = new Gson().fromJson(data, CxyWxUserInfo.class);
                refreshData(wxUserInfo);
                RedPacketManage.getInstance().getFloatWindowView().getPopupView().getPersonCenterView().showWxInfo();
            }

            @Override
            public void onFailed(String err) {
                String failedMsg = "支付宝授权失败：" + err;
                RedPaketUtils.toast(SDKCXY.getInstance().getContext(), failedMsg);
                LogUtil.e(failedMsg);
            }
        });
    }

    /**
     * Sets is_wechat_bind to 1, the same flag the WeChat flow sets; the caller invokes showWxInfo
     * only after this, so the view reads the new avatar and nickname.
     */
    private void refreshData(CxyWxUserInfo wxUserInfo) {
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(1);
    }
}
