/*
 * Holds the single WeChat API handle for the SDK and drives both WeChat login and WeChat account
 * authorization. register must run first: it fixes the app id, falling back to the one in
 * CxyCommonInfo, then creates and registers the api. login sends an auth request tagged with a
 * state string, and the reply comes back through CxyWXEntryActivity, which feeds the code to
 * sendCode. sendCode uses that state to choose between a server login (STATE_LOGIN) and an
 * authorization whose result goes to the floating window (STATE_SDK) or to the game's listener
 * (STATE_GAME).
 */
package com.drarinor.gamecenter.sdk.oauth.wx;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.action.EnvelopesAction;
import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.envelopes.EnvManager;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能描述：吊起微信登录时所有方法、登录操作
 */

public class CxyWxApi {
    public static final String STATE_GAME = "cxy_wx_game_state";
    public static final String STATE_SDK = "cxy_wx_sdk_state";
    public static final String STATE_LOGIN = "cxy_wx_login_state";

    /**
     * Created lazily by getInstance on first use; api and mWxAppId live on this one object, so
     * every caller shares the same registration.
     */
    private static CxyWxApi instance;

    private IWXAPI api;
    private String mWxAppId;

    private CxyWxApi() {
    }

    public static CxyWxApi getInstance() {
        if (instance == null) {
            instance = new CxyWxApi();
        }
        return instance;
    }

    /**
     * 使用CxyCommonInfo中配置的WxAppId注册
     *
     * @param activity activity
     */
    public void register(Activity activity) {
        register(activity, "");
    }

    /**
     * 使用指定的wxAppId注册，为空时使用CxyCommonInfo中配置的WxAppId
     *
     * @param activity activity
     * @param wxAppId  wxAppId
     */
    public void register(Activity activity, String wxAppId) {
        if (TextUtils.isEmpty(wxAppId)) {
            mWxAppId = CxyCommonInfo.getCommonInfo().getWxAppId();
        } else {
            mWxAppId = wxAppId;
        }
        // Reached when neither the argument nor CxyCommonInfo supplies an id. In that case api is
        // left as it was, but mWxAppId is now empty, so wxLogin and sendCode will refuse to run.
        if (TextUtils.isEmpty(mWxAppId)) {
            LogUtil.i("wx register: no app_id");
            return;
        }
        api = WXAPIFactory.createWXAPI(activity, mWxAppId, true);
        api.registerApp(mWxAppId);
    }

    /**
     * 处理微信返回的intent
     *
     * @param intent   intent返回的
     * @param handler  回调的handler
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * SDK内部调用
     */
    public void login() {
        wxLogin(STATE_SDK);
    }

    /**
     * 游戏中调用
     */
    public void login(String state) {
        wxLogin(state);
    }

    /**
     * 微信登录功能
     *
     * @param state STATE_GAME or STATE_SDK
     */
    private void wxLogin(String state) {
        // An empty id means register never stored one, so no request is sent and only a debug
        // toast is shown.
        if (TextUtils.isEmpty(mWxAppId)) {
            LogUtil.e("wxAppId is empty");
            SdkUtil.toastDebug(CxySdkMatrix.getActivity(), ResourceUtil.getString("cxy_error_input_wx_app_id"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state with the code, and sendCode reads it back to decide what the
        // code is for.
        req.state = state;
        api.sendReq(req);
    }

    /**
     * 处理微信返回的code：登录状态时进行微信登录，否则进行微信授权
     *
     * @param code  微信返回的code
     * @param state 请求时传入的state
     */
    public void sendCode(String code, String state) {
        if (TextUtils.isEmpty(mWxAppId)) {
            LogUtil.e("wxAppId is empty");
            return;
        }
        LogUtil.i("微信code=" + code);
        if (TextUtils.equals(state, STATE_LOGIN)) {
            LogUtil.i("微信登录");
            oauthLogin(code);
            return;
        }

        EnvelopesAction.wxAuth(code, "wechat", new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("微信授权成功");
                CxyWxUserInfo wxUserInfo = (CxyWxUserInfo) obj;
                // Any state other than STATE_SDK and STATE_GAME, such as a custom one passed to
                // login(String), ends here with only the success log.
                switch (state) {
                    case STATE_SDK:
                        LogUtil.i("SDK授权");
                        // refreshData runs first, so the shared config bean already holds the new
                        // head image, nickname and bind flag when the person-center view is asked
                        // to show WeChat info.
                        refreshData(wxUserInfo);
                        EnvManager.getInstance().getFloatWindowView()
                                .getMainFragment().getPersonCenterView().showWxInfo();
                        break;
                    case STATE_GAME:
                        LogUtil.i("游戏授权");
                        CxyListenerManager.getInstance().getWxAuthListener().onSuccess(wxUserInfo);
                        break;
                }
            }

            @Override
            public void onFailed(Object obj) {
                String msg = "微信授权失败：" + obj;
                SdkUtil.toast(CxySdkMatrix.getActivity(), msg);
                LogUtil.e(msg);
                // The failure toast is shown for every state, but only a request started by the
                // game is reported back through the game's listener.
                if (TextUtils.equals(STATE_GAME, state)) {
                    CxyListenerManager.getInstance().getWxAuthListener().onFailed(msg);
                }
            }
        });
    }

    /**
     * 微信登录
     *
     * @param code 微信返回的code {@link CxyWXEntryActivity#onResp(BaseResp)}
     */
    private void oauthLogin(String code) {
        UserAction.wxOauthLogin(code, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("微信登录成功");
                // On success the register count is saved, the user is handed to SdkManager as
                // logged in, and every dialog on the current activity's fragment manager is
                // dismissed.
                DataUtil.saveRegisterNum(CxySdkMatrix.getActivity());
                UserInfo userInfo = (UserInfo) obj;
                SdkManager.onUserLoginSuccess(CxySdkMatrix.getActivity(), userInfo);
                FragmentManagerDlgUtils.dismissAll(CxySdkMatrix.getActivity().getFragmentManager());
            }

            @Override
            public void onFailed(Object obj) {
                // No listener is notified of a login failure; the user only sees a toast with the
                // message.
                LogUtil.e("微信登录失败:" + (String) obj);
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) obj);
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param wxUserInfo 微信用户信息
     */
    private void refreshData(CxyWxUserInfo wxUserInfo) {
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setHead_image(wxUserInfo.getHeadImgUrl());
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setNick_name(wxUserInfo.getNickname());
        // The value 1 marks the account as bound to WeChat in the envelope config.
        EnvelopesRoleBean.getInstance().getEnvConfigBean().setIs_wechat_bind(1);
    }

}
