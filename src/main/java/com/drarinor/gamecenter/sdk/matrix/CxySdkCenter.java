/*
 * Implements the SDK's public callbacks: initialisation, login, payment, role reporting, logout,
 * exit, lifecycle hooks and WeChat authorisation. Initialisation runs in stages. initSdkConfig
 * checks its arguments, prepares helpers and calls the server. On success, onInit stores the
 * listener and params, starts the one-key login SDK, and then init sets up device identifiers,
 * accounts, server time and the WeChat and QQ APIs. Login, payment and exit share one static
 * timestamp, which allows at most one such call every three seconds across all three. Payment,
 * role submission and WeChat authorisation first require CxyLoginBean to report a logged-in user.
 */
package com.drarinor.gamecenter.sdk.matrix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.drarinor.gamecenter.sdk.action.EnvelopesAction;
import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.ActivityGuideConfig;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.CxyGameRoleInfo;
import com.drarinor.gamecenter.sdk.bean.CxyInitParams;
import com.drarinor.gamecenter.sdk.bean.CxyLoginBean;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.CxyRoleBean;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.bean.SubmitDataBean;
import com.drarinor.gamecenter.sdk.envelopes.EnvManager;
import com.drarinor.gamecenter.sdk.listener.CxyInitListener;
import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.listener.CxyPrivacyConfirmListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkCallbacks;
import com.drarinor.gamecenter.sdk.listener.CxySdkExitListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkLoginListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkLogoutListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkPayListener;
import com.drarinor.gamecenter.sdk.listener.CxySubmitRoleListener;
import com.drarinor.gamecenter.sdk.listener.CxyWxAuthListener;
import com.drarinor.gamecenter.sdk.manager.FloatWindowManager;
import com.drarinor.gamecenter.sdk.manager.ListenerManager;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.newdlg.ActivityGuideDlg;
import com.drarinor.gamecenter.sdk.newdlg.PrivacyAgreementPromptDlg;
import com.drarinor.gamecenter.sdk.newdlg.UserExitGameDlg;
import com.drarinor.gamecenter.sdk.oauth.qq.CxyQqApi;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxApi;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxUserInfo;
import com.drarinor.gamecenter.sdk.utils.CheckLifeCycle;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.ToutiaoUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.gamecenter.sdk.utils.permission.OnPermission;
import com.drarinor.gamecenter.sdk.utils.permission.PermissionFragment;
import com.soldanex.tool.OaidHelper;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.InitListener;

import java.util.LinkedHashMap;

/**
 * @Description sdk执行类
 */

public class CxySdkCenter implements CxySdkCallbacks {
    /**
     * Minimum gap in milliseconds shared by onLogin, onPay and onExit. For example, a login at
     * 10000 ms followed by a pay at 12000 ms gives a gap of 2000 < 3000, so the pay is rejected
     * with a toast.
     */
    private static final long REQUEST_INTERVAL = 3000;
    /**
     * Static, so every instance shares it. It starts at 0, so the first throttled call always
     * passes because the current time is far above 3000.
     */
    private static long lastTime = 0;

    /**
     * Reached from initSdkConfig's success path and from showPrivacyDlg. Params are stored and the
     * one-key login SDK is started before the generic init, which then registers device and
     * account state.
     */
    @Override
    public void onInit(final Activity activity, final CxyInitParams params, final CxyInitListener listener) {
        Log.i("CxySdk", "--------初始化---------");
        ListenerManager.getInstance().setInitListener(listener);
        SdkManager.initParams(activity,params);//存储数据
        initOneKeyLoginSdk(activity);
        SdkUtil.toastDebugLong(activity, ResourceUtil.getString("cxy_debug_mode"));
        init(activity, listener);
    }

    /**
     * Public first stage. The null checks report through the listener before anything runs.
     * ResourceUtil and ParseUtil are initialised here, ahead of the server call, because the later
     * stages read strings and parse replies through them.
     */
    public void initSdkConfig(final Activity activity, final CxyInitParams params, final CxyInitListener listener){
        if(activity == null){
            listener.onFailed("activity is null");
            return;
        }
        if(params == null){
            listener.onFailed("CxyInitParams is null");
            return;
        }
        OaidHelper.getInstance().init(activity);
        CxyCommonInfo.getCommonInfo().setPackageName(activity.getPackageName());
        ResourceUtil.init(activity);
        ParseUtil.init();

        UserAction.doEnter(activity, params, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                onInit(activity, params, listener);
            }

            @Override
            public void onFailed(Object obj) {
                // Uses the failure payload's text, or a fixed Chinese retry message when the text
                // is empty. The same message is toasted and passed to the listener.
                String msg = obj.toString();
                if(TextUtils.isEmpty(msg)){
                    msg = "初始化失败，请退出游戏重试！";
                }
                SdkUtil.toast(msg);
                listener.onFailed(msg);
            }
        });
    }

    /**
     * When the privacy prompt cannot be shown, initialisation runs at once. Otherwise it runs only
     * after the user confirms, and no other path from the dialog starts it here.
     */
    private void showPrivacyDlg(final Activity activity, final CxyInitParams params, final CxyInitListener listener){
        if(!PrivacyAgreementPromptDlg.canShow(activity)){
            onInit(activity, params, listener);
        }else{
            PrivacyAgreementPromptDlg dlg = new PrivacyAgreementPromptDlg();
            dlg.setConfirmListener(new CxyPrivacyConfirmListener() {
                @Override
                public void onConfirm() {
                    onInit(activity, params, listener);
                }
            });
            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), dlg,"PrivacyAgreementPromptDlg");
        }
    }

    /**
     * 通用初始化方法
     * @param activity
     * @param listener
     */
    private void init(Activity activity,CxyInitListener listener) {
        // API level 29 and above use the OAID; older versions use the device id.
        if (Build.VERSION.SDK_INT >= 29) {
            SdkManager.initOaid(activity);
        }else{
            SdkManager.initDeviceId(activity);
        }
        SdkUtil.init();
        UserExitGameDlg.initConfInfo();
        UserAccountUtil.init(activity);
        SdkManager.requestServerTime(activity);
        SdkManager.requestIp(activity);
        // Records ON_CREATE so the later checks in onResume, onPause and onExit see the start of
        // the lifecycle.
        CheckLifeCycle.add(CheckLifeCycle.ON_CREATE);

        SdkUtil.checkTargetSdkVersion(activity);
        if(CxyCommonInfo.getCommonInfo().isDebugFloatWindow()){
            SdkUtil.toast(activity,ResourceUtil.getString("cxy_using_test_url"));
        }

        // WeChat and QQ are registered last, after the device and account state they may depend on
        // is in place.
        CxyWxApi.getInstance().register(activity);
        CxyQqApi.getInstance().register(activity);
    }


    /**
     * Runs only when the quick-login flag is 1 and a one-key login app id is configured. Otherwise
     * the flag is forced to 0 so later code sees quick login as off.
     */
    private void initOneKeyLoginSdk(final Activity activity) {
        if (CxySdkConfig.getInstance().getLoginConfig().quickLogin.login == 1
                && !TextUtils.isEmpty(CxySdkConfig.getInstance().getOneKeyLoginAppId())) {
            // When READ_PHONE_STATE is missing, it is requested, but the result callback is empty
            // and setup continues immediately without waiting for the user's answer.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment fragment = PermissionFragment.getInstance(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                        new OnPermission() {
                            @Override
                            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                                }
                        });
                fragment.prepare();
            }
            // Clears the SDK's cached data before initialising it.
            OneKeyLoginManager.getInstance().clearScripCache(activity);
            OneKeyLoginManager.getInstance().init(activity, CxySdkConfig.getInstance().getOneKeyLoginAppId(), new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    System.out.println(result);
                    // Code 1022 counts as success for both the init and the phone-info pre-fetch
                    // below.
                    if (code == 1022) {//初始化成功
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                System.out.println(result);
                                if (code == 1022) {
                                    // A successful pre-fetch reports event 22 and stores the raw
                                    // result in CxySdkConfig.
                                    SdkDottingTool.getInstance().report(22);
                                    System.out.println("预取号成功！");
                                    CxySdkConfig.getInstance().setOneKeyLoginPhoneInfo(result);
                                } else {
                                    // A failed pre-fetch reports event 23 with the parsed error
                                    // text but leaves the quick-login flag unchanged.
                                    SdkDottingTool.getInstance().report(23, ParseUtil.getOneKeySdkErrorMsg(result));
                                    System.out.println("预取号失败！ " + ParseUtil.getOneKeySdkErrorMsg(result));

                                }
                            }
                        });
                    } else {//初始化失败
                        SdkDottingTool.getInstance().report(14, ParseUtil.getOneKeySdkErrorMsg(result));
                        System.out.println("手机一键登录SDK初始化失败！");
                        // An init failure reports event 14 and turns quick login off by setting
                        // the flag to 0.
                        CxySdkConfig.getInstance().getLoginConfig().quickLogin.login = 0;
                    }
                }
            });
        }else{
            CxySdkConfig.getInstance().getLoginConfig().quickLogin.login = 0;
        }
    }

    /**
     * The throttle is checked before the null-activity check, so a call within three seconds of
     * another login, pay or exit is dropped with only a toast. The listener is stored before
     * SdkManager.login runs.
     */
    @Override
    public void onLogin(Activity activity, CxySdkLoginListener listener) {
        LogUtil.i("--------登陆---------");
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastTime < REQUEST_INTERVAL){
            SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            return;
        }
        lastTime = nowTime;

        if(activity == null){
            listener.onFailed("activity is null");
            return;
        }
        ListenerManager.getInstance().setLoginListener(listener);
        SdkManager.login(activity);
    }

    /**
     * The login check comes before the throttle, so a rejected not-logged-in call does not move
     * lastTime. Passing calls fill in order fields and hand off to CxyPayInstance.
     */
    @Override
    public void onPay(final Activity activity, CxyPayInfo cxyPayInfo, final CxySdkPayListener listener) {
        LogUtil.i("--------支付---------");
        if(!CxyLoginBean.getInstance().isLogined()){
            int id = ResourceUtil.getString("cxy_login_at_first");
            SdkUtil.toast(CxySdkMatrix.getActivity(), id);
            listener.onFailed(CxySdkMatrix.getActivity().getString(id));
            return;
        }
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastTime < REQUEST_INTERVAL){
            SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            return;
        }
        lastTime = nowTime;
        //对获取的数据处理
        cxyPayInfo.setOrderCreateTime((int)(System.currentTimeMillis()/1000));
        cxyPayInfo.setDeviceId(CxyCommonInfo.getCommonInfo().getDeviceId());
        cxyPayInfo.setChannel(CxyCommonInfo.getCommonInfo().getChannel());
        cxyPayInfo.setSubChannel(CxyCommonInfo.getCommonInfo().getSubChannel());
        cxyPayInfo.setName(UserAccountUtil.getLoginAccount().getName());
        CxyPayInstance.execute(activity,cxyPayInfo, listener);
    }

    /**
     * Clears local session state first: float windows, role info, the logged-in flag and saved
     * accounts. It then calls the logout listener registered through onLogout, logs out of QQ and
     * reports event 61.
     */
    @Override
    public void logout() {
        LogUtil.i("--------游戏登出---------");
        EnvManager.getInstance().hindFloatWindow();
        CxyGameRoleInfo.getInstance().clear();
        FloatWindowManager.hideFloatWindow();

        CxyLoginBean.getInstance().setLogined(false);
        //移除自动登陆数据
        UserAccountUtil.logoutAllAccount();
        CxyListenerManager.getInstance().getLogoutListener().onLogout();
        CxyQqApi.getInstance().logout(CxySdkMatrix.getActivity());
        SdkDottingTool.getInstance().report(61);
    }

    /**
     * Throttled like login and pay, but the toast is skipped when the activity is null. The
     * lifecycle check runs before the exit dialog is shown.
     */
    @Override
    public void onExit(Activity activity, CxySdkExitListener listener) {
        LogUtil.i("--------退出---------");
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastTime < REQUEST_INTERVAL){
            if(activity != null) {
                SdkUtil.toast(activity, ResourceUtil.getString("operation_too_often"));
            }
            return;
        }
        lastTime = nowTime;

        CheckLifeCycle.check();
        UserExitGameDlg.showExitGameDlg(listener);
    }

    /**
     * Adds the resume event to CheckLifeCycle, then runs its check.
     */
    @Override
    public void onResume(Activity activity) {
        LogUtil.i("--------onResume--------");
        System.out.println("-------onResume------");
        CheckLifeCycle.add(CheckLifeCycle.ON_RESUME);
        CheckLifeCycle.check();
    }

    /**
     * Adds the pause event to CheckLifeCycle, then runs its check.
     */
    @Override
    public void onPause(Activity activity) {
        LogUtil.i("--------onPause--------");
        System.out.println("-------onPause------");
        CheckLifeCycle.add(CheckLifeCycle.ON_PAUSE);
        CheckLifeCycle.check();
    }

    /**
     * Activity results are forwarded to the QQ API only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CxyQqApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requires a logged-in user. The role cache is updated first, and only ENTER_GAME submissions
     * also request an activity guide.
     */
    @Override
    public void onSubmitRoleData(final Activity activity, CxyRoleBean roleBean, CxySubmitRoleListener listener) {
        LogUtil.i("--------上报角色信息---------");
        if(!CxyLoginBean.getInstance().isLogined()){
            int id = ResourceUtil.getString("cxy_login_at_first");
            SdkUtil.toast(CxySdkMatrix.getActivity(), id);
            listener.onFailed(CxySdkMatrix.getActivity().getString(id));
            return;
        }
        // 记录数据
        CxyGameRoleInfo.getInstance().update(
                roleBean.getRoleName()
                ,roleBean.getRoleId()
                ,roleBean.getServerId()
                ,roleBean.getServerName()
                ,roleBean.getRoleLevel()
                ,roleBean.getRoleVip()
        );

        if(TextUtils.equals(roleBean.getSubmitType(),SubmitDataBean.ENTER_GAME)){
            // The guide request runs asynchronously, and submitRole below is called straight away,
            // whatever the guide request returns.
            UserAction.doActivityGuide(roleBean.getServerId(), roleBean.getRoleId(), roleBean.getRoleLevel(), new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    if(obj != null){
                        ActivityGuideConfig config = (ActivityGuideConfig) obj;
                        // The guide dialog opens only for a non-null config with at least one
                        // activity. It is made non-cancelable, so back presses and outside taps
                        // cannot dismiss it.
                        if(config.getActivityList() != null && config.getActivityList().size() > 0){
                            ActivityGuideDlg guideDlg = new ActivityGuideDlg();
                            guideDlg.setCancelable(false);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("config",config);
                            guideDlg.setArguments(bundle);
                            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), guideDlg, "ActivityGuideDlg");
                        }
                    }
                }

                @Override
                public void onFailed(Object obj) {
                    // A failed guide request is only logged, and role submission is unaffected.
                    System.out.println("无活动引导~");
                }
            });
        }
        SdkManager.submitRole(activity,roleBean,listener);

    }

    @Override
    public void onLogout(CxySdkLogoutListener listener) {
        LogUtil.i("--------登出事件监听---------");
        CxyListenerManager.getInstance().setLogoutListener(listener);
    }

    /**
     * A null listener is rejected with a log entry and a toast. The listener is stored before the
     * login check, so it is kept even when the call then fails for a logged-out user.
     */
    @Override
    public void wxLogin(final CxyWxAuthListener wxAuthListener) {
        LogUtil.i("-------- 微信授权 ---------");
        if(wxAuthListener == null){
            LogUtil.e("wxAuthListener is null");
            SdkUtil.toast(CxySdkMatrix.getActivity(), "wxAuthListener is null");
            return;
        }
        CxyListenerManager.getInstance().setWxAuthListener(wxAuthListener);
        if(!CxyLoginBean.getInstance().isLogined()){
            int id = ResourceUtil.getString("cxy_login_at_first");
            SdkUtil.toast(CxySdkMatrix.getActivity(), id);
            wxAuthListener.onFailed(CxySdkMatrix.getActivity().getString(id));
            return;
        }

        // An existing authorisation returns the user info directly. Any failure starts a WeChat
        // login with the fixed state string instead of reporting an error, and this method never
        // receives that login's result.
        EnvelopesAction.checkWxAuth(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                wxAuthListener.onSuccess((CxyWxUserInfo) obj);
            }

            @Override
            public void onFailed(Object obj) {
                CxyWxApi.getInstance().login("cxy_wx_game_state");
            }
        });
    }

    /**
     * Passes custom events straight to ToutiaoUtil without checking login or throttling.
     */
    public void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> eventParams) {
        ToutiaoUtil.reportCustomEvent(activity, eventName, eventParams);

    }
}
