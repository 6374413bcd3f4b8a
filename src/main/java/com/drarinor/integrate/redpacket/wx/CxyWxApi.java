/*
 * Wraps the WeChat OpenSDK for login. register creates and registers the IWXAPI from the wxAppId
 * SDK param and has to run before handleIntent or a login, since both use api. A login sends a
 * SendAuth request whose state marks whether the SDK or the game asked. WeChat answers through
 * CxyWXEntryActivity, which calls sendCode with the code and that same state. sendCode posts the
 * code to the server tagged "wechat"; for STATE_SDK it stores the returned profile and refreshes
 * the personal center view, for STATE_GAME it only logs.
 */
package com.drarinor.integrate.redpacket.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxUserInfo;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.RedPacketManage;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.common.HttpActions;
import com.drarinor.integrate.redpacket.common.RedPaketUtils;
import com.drarinor.integrate.util.LogUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CxyWxApi {
    /**授权sdk的state*/
    public final static String STATE_SDK = "cxy_wx_sdk_state";
    /**授权游戏的state（游戏自身是否需要授权）*/
    public final static String STATE_GAME = "cxy_wx_game_state";

    private static CxyWxApi instance;
    /**
     * Null until register runs with a non-empty app id; handleIntent and wxLogin call it without a
     * check.
     */
    private IWXAPI api;
    /**
     * Set by register and again by each wxLogin; sendCode returns early while it is empty.
     */
    private String wxAppId = "";
    private CxyWxApi() {
    }

    public static CxyWxApi getInstance() {
        if (instance == null) {
            instance = new CxyWxApi();
        }
        return instance;
    }

    public void register(Activity activity) {
        wxAppId = SDKCXY.getInstance().getSDKParams().getValue("wxAppId");
        LogUtil.d("微信AppId=" + wxAppId);
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
            return;
        }
        LogUtil.i("注册微信APPID");
        // The third argument true asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(activity, this.wxAppId, true);
        api.registerApp(this.wxAppId);
        // Registers the app id again each time WeChat broadcasts ACTION_REFRESH_WXAPP. The receiver
        // lives with the application, not the activity.
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(wxAppId);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    public void login() {
        wxLogin(STATE_SDK);
    }

    /**
     * @param state sdk，游戏自身。这里两个定义常量即可
     */
    public void login(String state) {
        wxLogin(state);
    }

    private void wxLogin(String state) {
        // Re-read on every login, so a changed param is picked up here, but api remains the
        // instance created by register.
        wxAppId = SDKCXY.getInstance().getSDKParams().getValue("wxAppId");
        LogUtil.d("wxLogin,state="+state);
        if (TextUtils.isEmpty(wxAppId)) {
            LogUtil.e("wxAppId is empty");
            RedPaketUtils.toast(SDKCXY.getInstance().getContext(), "请配置微信APP_ID");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests access to the user's profile, not only the openid.
        req.scope = "snsapi_userinfo";
        // The state comes back unchanged in SendAuth.Resp and decides in sendCode what happens
        // after the server call.
        req.state = state;
        api.sendReq(req);
    }


    public void sendCode(String code, final String state) {
        if (TextUtils.isEmpty(this.wxAppId)) {
            LogUtil.e("wxAppId is empty");
            return;
        }
        LogUtil.i("微信code=" + code);
        HttpActions.wxAuth(code, "wechat", new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("微信授权成功");
                CxyWxUserInfo wxUserInfo = new Gson().fromJson(data, CxyWxUserInfo.class);
                // A state matching neither constant gets no handling beyond the success log.
                if (TextUtils.equals(CxyWxApi.STATE_SDK,state)){
                    LogUtil.i("SDK授权");
                    refreshData(wxUserInfo);
                    RedPacketManage.getInstance().getFloatWindowView().getPopupView().getPersonCenterView().showWxInfo();
                }else if(TextUtils.equals(CxyWxApi.STATE_GAME,state)){
                    LogUtil.i("游戏授权");
                }
            }

            @Override
            public void onFailed(String err) {
                String failedMsg = "微信授权失败：" + err;
                RedPaketUtils.toast(SDKCXY.getInstance().getContext(), failedMsg);
                LogUtil.e(failedMsg);
            }
        });
    }

    /**
     * Sets is_wechat_bind to 1 along with avatar and nickname; showWxInfo runs after this so the
     * view reads the updated values.
     */
    private void refreshData(CxyWxUserInfo wxUserInfo) {
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(1);
    }
}
