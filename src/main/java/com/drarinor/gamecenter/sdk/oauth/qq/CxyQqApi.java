/*
 * Wraps Tencent's QQ login SDK. register creates the Tencent instance from the QQ app id in
 * CxyCommonInfo, login starts QQ authorisation, and the game's activity must forward
 * onActivityResult so the result reaches loginListener. A completed login exchanges the access
 * token and openid for an SDK user through UserAction.qqOauthLogin, then reports the user to
 * SdkManager and closes all SDK dialogs.
 */
package com.drarinor.gamecenter.sdk.oauth.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 功能描述：QQ登录，使用CxyCommonInfo中配置的QqAppId
 */
public class CxyQqApi {

    private static CxyQqApi instance;

    /**
     * Stays null until register finds a QQ app id; login and logout both check for it.
     */
    private Tencent mTencent;

    private CxyQqApi() {
    }

    public static CxyQqApi getInstance() {
        if (instance == null) {
            instance = new CxyQqApi();
        }
        return instance;
    }

    /**
     * 使用CxyCommonInfo中配置的QqAppId注册，未配置时不注册
     */
    public void register(Activity activity) {
        String qqAppId = CxyCommonInfo.getCommonInfo().getQqAppId();
        if (TextUtils.isEmpty(qqAppId)) {
            LogUtil.i("qq register: no app_id");
            return;
        }
        mTencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
    }

    /**
     * QQ登录，成功后使用 access_token 和 openid 登录SDK
     */
    public void login(Activity activity) {
        // Without a successful register, every login call stops here with a debug toast.
        if (mTencent == null) {
            LogUtil.e("qqAppId is empty");
            SdkUtil.toastDebug(activity, ResourceUtil.getString("cxy_error_input_qq_app_id"));
            return;
        }
        mTencent.login(activity, "all", loginListener);
    }

    public void logout(Context context) {
        if (mTencent != null) {
            mTencent.logout(context);
        }
    }

    /**
     * QQ登录的结果通过游戏Activity的onActivityResult返回
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the same loginListener, so results coming back through the activity reach the
        // same handler.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    private final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The response is read as a JSONObject. A missing access_token or openid becomes an
            // empty string through optString.
            JSONObject json = (JSONObject) response;
            oauthLogin(json.optString("access_token"), json.optString("openid"));
        }

        @Override
        public void onError(UiError error) {
            String msg = "QQ登录失败：" + error.errorMessage;
            LogUtil.e(msg);
            SdkUtil.toast(CxySdkMatrix.getActivity(), msg);
        }

        @Override
        public void onCancel() {
            // Cancel is only logged; nothing is dismissed, so the login dialog stays open.
            LogUtil.i("QQ登录取消");
        }
    };

    private void oauthLogin(String accessToken, String openId) {
        UserAction.qqOauthLogin(accessToken, openId, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil.i("QQ登录成功");
                // On success the order is: update the register count, hand the user to SdkManager,
                // then dismiss every dialog in the activity's fragment manager, which also closes
                // OauthLoginDlg.
                DataUtil.saveRegisterNum(CxySdkMatrix.getActivity());
                UserInfo userInfo = (UserInfo) obj;
                SdkManager.onUserLoginSuccess(CxySdkMatrix.getActivity(), userInfo);
                FragmentManagerDlgUtils.dismissAll(CxySdkMatrix.getActivity().getFragmentManager());
            }

            @Override
            public void onFailed(Object obj) {
                // The failure object is cast to String for both the log and the toast.
                LogUtil.e("QQ登录失败:" + (String) obj);
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) obj);
            }
        });
    }
}
