/*
 * Passes channel SDK results on to two kinds of receivers: callbacks the game registered on SDKCXY
 * and, for login, role, payment and exit events, the PluginManager. Each method looks up the
 * current callback from SDKCXY at call time and skips it when it is null, so a result that arrives
 * before the game registers a callback is dropped, not queued. Where both are notified, plugins
 * are always told first and the game's callback runs last. Failure paths reach only the game
 * callback, so plugins never hear of a failed init, login or payment.
 */
package com.drarinor.integrate.helper;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.api.UserManager;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.bean.WxUserInfo;
import com.drarinor.integrate.callback.GameCheckWxAuthCallBack;
import com.drarinor.integrate.callback.GameExitCallBack;
import com.drarinor.integrate.callback.GameInitCallBack;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.integrate.callback.GameLogoutCallback;
import com.drarinor.integrate.callback.GameNewPayCallBack;
import com.drarinor.integrate.callback.GameSetDataBack;
import com.drarinor.integrate.callback.SDKSwitchCallBack;
import com.drarinor.integrate.plugin.PluginManager;
import com.drarinor.integrate.plugin.PluginPayParams;
import com.drarinor.integrate.plugin.PluginRoleParams;
import com.drarinor.integrate.util.LogUtil;

/**
 * 把渠道SDK的结果通知给游戏（SDKCXY 保存的回调）和插件（PluginManager）
 */
public class SDKHelper {

    /**
     * Only the game's init callback is notified; plugins are not told about init.
     */
    public static void initSuccess() {
        LogUtil.i("init success");
        GameInitCallBack callBack = SDKCXY.getInstance().getInitCallBack();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public static void initFail() {
        LogUtil.i("init fail");
        GameInitCallBack callBack = SDKCXY.getInstance().getInitCallBack();
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    /**
     * @param token 登录凭证JSON，见 UserManager.login
     */
    public static void loginSuccess(String userId, String token) {
        // Plugins are notified before the game, so they see the login even if the game callback
        // throws.
        LogUtil.i("login success: " + userId);
        PluginManager pluginManager = SDKCXY.getInstance().getPluginManager();
        if (pluginManager != null) {
            // A registration is reported before the login itself, so on a new account a plugin
            // gets onRegister and then onLoginSuccess for the same user.
            if (UserManager.getInstance().isRegister()) {
                pluginManager.onRegister();
            }
            pluginManager.onLoginSuccess(userId);
        }
        // The token is passed to the game unchanged and is never given to plugins.
        GameLoginCallBack callBack = SDKCXY.getInstance().getLoginCallBack();
        if (callBack != null) {
            callBack.onSuccess(userId, token);
        }
    }

    public static void loginFail() {
        LogUtil.i("login fail");
        GameLoginCallBack callBack = SDKCXY.getInstance().getLoginCallBack();
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    /**
     * 注销（游戏调用注销，或在SDK内注销）：通知注销回调和切换账号监听
     */
    public static void onLogout() {
        // The logout callback runs first and the switch-account listener second, so a game that
        // registered both gets two notifications for one logout.
        LogUtil.i("logout");
        GameLogoutCallback logoutCallback = SDKCXY.getInstance().getLogoutCallback();
        if (logoutCallback != null) {
            logoutCallback.onLogout();
        }
        SDKSwitchCallBack switchCallBack = SDKCXY.getInstance().getSwitchCallBack();
        if (switchCallBack != null) {
            switchCallBack.onSwitchAccount();
        }
    }

    /**
     * Expects non-null params, because the submit type is read before any callback runs.
     */
    public static void setDataSuccess(SubmitExtraDataParams params) {
        PluginManager pluginManager = SDKCXY.getInstance().getPluginManager();
        if (pluginManager != null) {
            // Type 2 reaches plugins as role creation and type 3 as a level-up; any other type
            // skips plugins but still reaches the game callback below.
            if (params.getSubmitType() == 2) {
                pluginManager.onRoleCreate(new PluginRoleParams(params));
            } else if (params.getSubmitType() == 3) {
                pluginManager.onRoleUpgrade(new PluginRoleParams(params));
            }
        }
        // The game callback runs for every submit type, after plugins have been notified.
        GameSetDataBack callBack = SDKCXY.getInstance().getSetDataBack();
        if (callBack != null) {
            callBack.onSuccess(params);
        }
    }

    /**
     * Expects non-null params, because the order ID is read for the log before anything else.
     */
    public static void paySuccess(PayParams params) {
        LogUtil.i("pay success: " + params.getOrderId());
        // Plugins get a PluginPayParams copy holding only order, product and amount, while the
        // game gets the full PayParams below.
        PluginManager pluginManager = SDKCXY.getInstance().getPluginManager();
        if (pluginManager != null) {
            pluginManager.onPaySuccess(new PluginPayParams(params));
        }
        GameNewPayCallBack callBack = SDKCXY.getInstance().getPayCallBack();
        if (callBack != null) {
            callBack.onSuccess(params);
        }
    }

    /**
     * Covers both failure and user cancel, since the game callback cannot tell them apart.
     */
    public static void payFail() {
        LogUtil.i("pay fail");
        GameNewPayCallBack callBack = SDKCXY.getInstance().getPayCallBack();
        if (callBack != null) {
            callBack.onFailed();
        }
    }

    /**
     * Plugins get onExitApp before the game is told to exit, so they can finish while the process
     * is still running.
     */
    public static void exitSuccess() {
        PluginManager pluginManager = SDKCXY.getInstance().getPluginManager();
        if (pluginManager != null) {
            pluginManager.onExitApp();
        }
        GameExitCallBack callBack = SDKCXY.getInstance().getExitCallBack();
        if (callBack != null) {
            callBack.onExit();
        }
    }

    /**
     * The user info is passed on as received; plugins are not involved in WeChat auth.
     */
    public static void checkWxAuthSuccess(WxUserInfo userInfo) {
        GameCheckWxAuthCallBack callBack = SDKCXY.getInstance().getCheckWxAuthCallBack();
        if (callBack != null) {
            callBack.onSuccess(userInfo);
        }
    }

    public static void checkWxAuthFailed() {
        GameCheckWxAuthCallBack callBack = SDKCXY.getInstance().getCheckWxAuthCallBack();
        if (callBack != null) {
            callBack.onFailed();
        }
    }
}
