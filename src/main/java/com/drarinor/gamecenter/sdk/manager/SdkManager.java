/*
 * Drives the startup and login flow of an Android game SDK through static calls that share state
 * in singletons (CxyCommonInfo, CxySdkConfig, CxyLoginBean, ListenerManager) and in values saved
 * by DataUtil. initParams copies the host's settings into CxyCommonInfo. initDeviceId picks a
 * device identifier: the IMEI or device id when READ_PHONE_STATE is granted, otherwise an OAID or
 * the Android ID through initOaid. It then reaches submitInit, which fetches the remote init
 * config and reports activation. login branches into an OAuth flow or a normal flow; successful
 * logins pass through onUserLoginSuccess, which can demand phone binding before notifyLoginSuccess
 * publishes the logged-in state to the host.
 */
package com.drarinor.gamecenter.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.drarinor.gamecenter.sdk.action.SubmitAction;
import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.CxyInitBean;
import com.drarinor.gamecenter.sdk.bean.CxyInitParams;
import com.drarinor.gamecenter.sdk.bean.CxyLoginBean;
import com.drarinor.gamecenter.sdk.bean.CxyRoleBean;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.bean.SubmitDataBean;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.envelopes.EnvManager;
import com.drarinor.gamecenter.sdk.listener.CxyInitListener;
import com.drarinor.gamecenter.sdk.listener.CxySubmitRoleListener;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.AnnouncementDlg;
import com.drarinor.gamecenter.sdk.newdlg.AuthenticationDlg;
import com.drarinor.gamecenter.sdk.newdlg.AutoLoginDlg;
import com.drarinor.gamecenter.sdk.oauth.OauthLoginDlg;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.IpUtil;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.ToutiaoUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.gamecenter.sdk.utils.permission.OnPermission;
import com.drarinor.gamecenter.sdk.utils.permission.PermissionFragment;
import com.drarinor.gamecenter.sdk.view.account.AccountOperateDialog;
import com.drarinor.gamecenter.sdk.view.account.BindPhoneDlg;
import com.soldanex.tool.OaidHelper;
import com.soldanex.tool.OnAppIdsUpdater;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static methods; everything they read or write lives in the singletons and
 * stores they call, so the call order between methods matters more than any instance.
 */
public class SdkManager {

    /**
     * Must run before the other calls, because they read these CxyCommonInfo values, for example
     * login reads isOauthLogin and submitInit depends on the device id set in between.
     */
    public static void initParams(Activity activity, CxyInitParams cxyInitParams) {
        CxyCommonInfo.getCommonInfo().setAppId(cxyInitParams.getAppId());
        CxyCommonInfo.getCommonInfo().setAppKey(cxyInitParams.getAppKey());
        CxyCommonInfo.getCommonInfo().setChannel(cxyInitParams.getChannel());
        CxyCommonInfo.getCommonInfo().setTouTiaoAppName(cxyInitParams.getTouTiaoAppName());
        CxyCommonInfo.getCommonInfo().setTouTiaoAppChannel(cxyInitParams.getTouTiaoAppChannel());
        CxyCommonInfo.getCommonInfo().setTouTiaoAid(cxyInitParams.getTouTiaoAid());

        String subChannel;
        // Picks where the sub-channel comes from. A non-empty TouTiao aid means HumeSDK reads the
        // channel from the APK; otherwise VasDolly's ChannelReaderUtil reads it.
        if (!TextUtils.isEmpty(cxyInitParams.getTouTiaoAid())) {
            subChannel = HumeSDK.getChannel(activity);
            System.out.println("jrtt subChannel info: " + subChannel);
        } else {
            // 广点通
            subChannel = ChannelReaderUtil.getChannel(activity);
            System.out.println("gdt subChannel info: " + subChannel);
        }
        // Falls back to the host-supplied sub-channel only when the APK reading yields nothing.
        // For example, aid "123" with HumeSDK returning an empty string stores
        // cxyInitParams.getSubchannel() instead.
        if(TextUtils.isEmpty(subChannel)){
            subChannel = cxyInitParams.getSubchannel();
        }
        System.out.println("CxySdk use subChannel: " + subChannel);
        CxyCommonInfo.getCommonInfo().setSubChannel(subChannel);
        CxyCommonInfo.getCommonInfo().setToutiaoLimitMoney(cxyInitParams.getTouTiaoLimitMoney());
        CxyCommonInfo.getCommonInfo().setPrintLog(cxyInitParams.isDebug());
        CxyCommonInfo.getCommonInfo().setAdGameId(cxyInitParams.getAdGameId());
        CxyCommonInfo.getCommonInfo().setAdAppKey(cxyInitParams.getAdAppKey());
        CxyCommonInfo.getCommonInfo().setShowFloatWindow(cxyInitParams.isOpenFloatWindow());
        // These three values are fixed here and are not taken from cxyInitParams, whatever the
        // host passes.
        CxyCommonInfo.getCommonInfo().setDebugFloatWindow(false);
        CxyCommonInfo.getCommonInfo().setReYunGameAppKey("");
        CxyCommonInfo.getCommonInfo().setReYunTrackingIoChannelId("");
        CxyCommonInfo.getCommonInfo().setShowEnvelopesFloatWindow(cxyInitParams.isOpenEnvelopesFloatWindow());
        CxyCommonInfo.getCommonInfo().setWxAppId(cxyInitParams.getWxAppId());
        CxyCommonInfo.getCommonInfo().setQqAppId(cxyInitParams.getQqAppId());
        CxyCommonInfo.getCommonInfo().setOauthLogin(cxyInitParams.isOpenOauthLogin());
        // Unlike the other setters, this one also receives the application context rather than the
        // activity.
        CxyCommonInfo.getCommonInfo().setLimitRegister(cxyInitParams.isLimitRegister(), activity.getApplicationContext());
        CxyCommonInfo.getCommonInfo().setSubmitPayEventPercent(cxyInitParams.getSubmitPayEventPercent());
        CxyCommonInfo.getCommonInfo().setToutiaoPayReportPercent(cxyInitParams.getToutiaoPayReportPercent());
        LogUtil.i(CxyCommonInfo.getCommonInfo().toString());
    }

    /**
     * Fetches the server-side init config and persists its switches through DataUtil, so later
     * calls such as showAuth read them from storage rather than from this bean.
     */
    public static void requestInit(final Activity activity, final CxyInitListener listener) {
        UserAction.doInitSdk(new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                // The whole success handling is wrapped in one try. A failed cast or save, or an
                // exception thrown by listener.onSuccess itself, turns into listener.onFailed with
                // the generic "unknown error" text.
                try {
                    CxyInitBean cxyInitBean = (CxyInitBean) data;
                    DataUtil.saveShowVerifyCode(activity, cxyInitBean.isOpenVerifyCode());
                    DataUtil.saveShowFloatWindow(activity, cxyInitBean.isOpenFloatWindow());
                    DataUtil.saveDebugMode(activity, cxyInitBean.isDebugMode());
                    DataUtil.saveAuth(activity, cxyInitBean.isOpenAuth());
                    DataUtil.saveFloatWindowConfig(activity, cxyInitBean.getFloatWindowConfig());
                    if (cxyInitBean.isDebugMode()) {
                        LogUtil.i("远程日志开启");
                    }
                    // Dotting event 12 is reported only after every flag has been saved, just
                    // before the host is told.
                    SdkDottingTool.getInstance().report(12);
                    listener.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailed("未知错误");
                }
            }

            @Override
            public void onFailed(Object data) {
                // The failure payload is treated as a String and is used three ways: appended to
                // dotting event 13, shown as a toast, and passed to the host listener.
                SdkDottingTool.getInstance().report(13, "初始化失败_" + (String) data);
                SdkUtil.toast(activity, (String) data);
                listener.onFailed((String) data);
            }
        });
    }


    /**
     * Completes by reaching submitInit, either directly with a non-empty IMEI or device id, or
     * through initOaid when the id is empty or the permission is refused.
     */
    public static void initDeviceId(final Activity activity) {
        LogUtil.log("------initDeviceId--------");
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {//拥有权限
            LogUtil.log(" READ_PHONE_STATE PERMISSION_GRANTED");
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId;
            // API 26 and above use getImei; older devices use the deprecated getDeviceId.
            if (Build.VERSION.SDK_INT >= 26) {
                deviceId = tm.getImei();
            } else {
                //兼容 26之前的设备
                deviceId = tm.getDeviceId();
            }
            //如果deviceId 错误的话
            if (!TextUtils.isEmpty(deviceId)) {
                LogUtil.log("deviceId: " + deviceId);
                CxyCommonInfo.getCommonInfo().setDeviceId(deviceId);
                submitInit(activity);

            } else {
                initOaid(activity);
            }
        } else {//未拥有权限
            LogUtil.log(" READ_PHONE_STATE  PERMISSION_DENIED  START REQUEST");
            // Without the permission, a PermissionFragment asks for it. Its callback acts only on
            // the SDK's own request code and ignores other request codes.
            PermissionFragment.getInstance(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, new OnPermission() {

                @Override
                public void onPermissionResult(int reqCode, String[] needPermissions, int[] grantResults) {
                    if (reqCode == PermissionFragment.CXY_REQUEST_PERMISSION_CODE) {
                        if (needPermissions.length > 0) {
                            for (int i = 0; i < needPermissions.length; i++) {
                                if (needPermissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                                    // On grant, the method calls itself again; this time
                                    // checkSelfPermission succeeds, so it takes the read-the-IMEI
                                    // branch instead of asking again.
                                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                        LogUtil.log("request READ_PHONE_STATE  PERMISSION_GRANTED");
                                        initDeviceId(activity);
                                    } else {
                                        LogUtil.log("request READ_PHONE_STATE  PERMISSION_DENIED");
                                        initOaid(activity);
                                    }
                                }
                            }
                        } else {
                            // An empty permission array is treated as a request that was already
                            // handled, so the OAID path is used instead of asking again.
                            LogUtil.log(" READ_PHONE_STATE  already REQUEST");
                            initOaid(activity);

                        }
                    }

                }
            }).prepare();
        }
    }


    /**
     * Asks OaidHelper for ids asynchronously and always continues to submitInit from inside the
     * callback, so activation waits for the id lookup.
     */
    public static void initOaid(final Activity activity) {
        OaidHelper.getInstance().getDeviceIds(activity, new OnAppIdsUpdater() {
            @Override
            public void onIdsValid(String oaId) {
                // With no OAID, the Android ID becomes the device id and the OAID field stays
                // unset. With an OAID, both fields hold the same value.
                if (TextUtils.isEmpty(oaId)) {
                    CxyCommonInfo.getCommonInfo().setDeviceId(SdkUtil.getAndroidId());
                } else {
                    CxyCommonInfo.getCommonInfo().setDeviceId(oaId);
                    CxyCommonInfo.getCommonInfo().setOaid(oaId);
                }
                submitInit(activity);
            }
        });
    }


    /**
     * Stores the server time string for later readers. A failure only shows a debug toast and
     * leaves any earlier saved value in place.
     */
    public static void requestServerTime(final Activity activity) {
        UserAction.onGetServerTime(new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                DataUtil.saveServerTime(activity, (String) data);
            }

            @Override
            public void onFailed(Object data) {
                SdkUtil.toastDebug(activity, (String) data);
            }
        });
    }

    /**
     * Saves the queried IP address through IpUtil. Failures are surfaced only as a debug toast.
     */
    public static void requestIp(final Activity activity) {
        UserAction.onQueryIpAddr(new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                IpUtil.saveIp(activity, (String) data);
            }

            @Override
            public void onFailed(Object data) {
                SdkUtil.toastDebug(activity, (String) data);
            }
        });
    }

    /**
     * Reached once a device id is in CxyCommonInfo. This is the first dotting call on this path
     * and uses the activity-taking getInstance; requestInit's calls afterwards use the no-argument
     * form.
     */
    private static void submitInit(final Activity activity) {
        SdkDottingTool.getInstance(activity).report(11);
        // The init listener comes from ListenerManager rather than a parameter, so the host must
        // have registered it before device-id resolution finishes.
        requestInit(activity, ListenerManager.getInstance().getInitListener());
        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setSubType(SubmitDataBean.ACTIVATE);
        // The activation submission is sent right after requestInit starts, without waiting for
        // it. ToutiaoUtil.init runs only when the activation succeeds.
        UserAction.submitData(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                ToutiaoUtil.init(activity);
                LogUtil.i("submit init success");
            }

            @Override
            public void onFailed(Object data) {
                SdkUtil.toastDebug(activity, (String) data);
                LogUtil.i("submit init failed:" + data);
            }
        });
    }


    /**
     * Chooses the flow from the flag that initParams stored; nothing else switches between the
     * OAuth and normal dialogs.
     */
    public static void login(Activity activity) {
        boolean oauthLogin = CxyCommonInfo.getCommonInfo().isOauthLogin();
        if (oauthLogin) {
            oauthLogin(activity);
        } else {
            normalLogin(activity);
        }
    }


    /**
     * Tries, in order: auto-login with a saved name and verify token, one-key phone login, and
     * finally the account dialog.
     */
    private static void normalLogin(Activity activity) {
        UserInfo loginAccount = UserAccountUtil.getLoginAccount();
        String accountName = loginAccount.getName();
        String tempToken = loginAccount.getVerifyToken();
        // Both name and verify token must be non-empty; the saved password is passed along but is
        // not required for this branch.
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(tempToken)) {//有临时token,先尝试自动登录
            AutoLoginDlg signInDlg = new AutoLoginDlg();
            Bundle bundle = new Bundle();
            bundle.putString("name", accountName);
            bundle.putString("verifyToken", tempToken);
            bundle.putString("pwd", loginAccount.getPwd());
            signInDlg.setArguments(bundle);
            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), signInDlg, "signInDlg");
        } else {
            // One-key login is attempted only when no phone info is cached yet and the server
            // config enables it with login == 1. After a successful lookup the cached info sends
            // later calls straight to the account dialog.
            if (TextUtils.isEmpty(CxySdkConfig.getInstance().getOneKeyLoginPhoneInfo()) &&
                    CxySdkConfig.getInstance().getLoginConfig().quickLogin.login == 1) {
                // 一键登录
                getOneKeyLoginPhoneInfo(activity);
            } else {
                FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), new AccountOperateDialog(), "AccountOperateDialog");
            }
        }
    }

    // 切换剔除一键登录
    private static void skipToNormalLogin() {
        // Posts to the UI thread because it is also called from the Timer thread, and dialogs must
        // be shown on the UI thread. It uses CxySdkMatrix's activity because the caller's activity
        // is not passed in.
        CxySdkMatrix.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Setting login to 0 disables the one-key branch in normalLogin for later attempts
                // in this config instance.
                CxySdkConfig.getInstance().getLoginConfig().quickLogin.login = 0;
                FragmentManagerDlgUtils.showDialog(
                        CxySdkMatrix.getActivity().getFragmentManager(),
                        new AccountOperateDialog(),
                        "AccountOperateDialog"
                );
            }
        });
    }

    /**
     * Races a 2000 ms timer against the one-key phone lookup. If the timer fires first, the flow
     * falls back to the normal login dialog.
     */
    private static void getOneKeyLoginPhoneInfo(Activity activity) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() { // 延时任务
            @Override
            public void run() {
                System.out.println("取号超时了~~~~");
                skipToNormalLogin();
            }
        }, 2000);

        // The callback cancels the timer first, so an answer that arrives within 2 seconds stops
        // the timeout from also opening the fallback dialog.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

            @Override
            public void getPhoneInfoStatus(int status, String result) {
                // 1022：取号成功，其他状态走一键登录失败后的流程
                timer.cancel();
                System.out.println("OneKeyLoginManager getPhoneInfo: " + status + " __ " + result);
                // Status 1022 means the number was obtained. Its result string is cached in
                // CxySdkConfig for the account dialog and dotting event 22 is sent. Any other
                // status sends event 23 with a parsed error message and falls back.
                if (status == 1022) {
                    SdkDottingTool.getInstance().report(22);
                    CxySdkConfig.getInstance().setOneKeyLoginPhoneInfo(result);
                    FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), new AccountOperateDialog(), "AccountOperateDialog");
                } else {
                    SdkDottingTool.getInstance().report(23, ParseUtil.getOneKeySdkErrorMsg(result));
                    skipToNormalLogin();
                }
            }
        });
    }

    /**
     * Without a saved account name the OAuth dialog opens at once. Otherwise a saved access token
     * is refreshed, or, when there is none, the saved name and password are used, and every
     * failure reopens the same dialog.
     */
    private static void oauthLogin(final Activity activity) {
        UserInfo loginAccount = UserAccountUtil.getLoginAccount();
        final OauthLoginDlg oauthLoginDlg = new OauthLoginDlg();
        if (TextUtils.isEmpty(loginAccount.getName())) {
            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
        } else {
            //尝试自动登陆
            String accessToken = loginAccount.getAccountToken();
            if (TextUtils.isEmpty(accessToken)) {
                //使用账号密码自动登录
                if (TextUtils.isEmpty(loginAccount.getPwd())) {
                    //防止意外情况密码为空
                    FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
                } else {
                    UserAction.doLoginServer(loginAccount.getName(), loginAccount.getPwd(), new UserActionListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // Only the password path closes all open dialogs before finishing
                            // login; the token-refresh path goes straight to onUserLoginSuccess.
                            FragmentManagerDlgUtils.dismissAll(activity.getFragmentManager());
                            UserInfo userInfo = (UserInfo) data;
                            onUserLoginSuccess(activity, userInfo, false);

                        }

                        @Override
                        public void onFailed(Object data) {
                            LogUtil.log((String) data);
                            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
                        }
                    });
                }
            } else {
                UserAction.refreshToken(accessToken, new UserActionListener() {
                    @Override
                    public void onSuccess(Object data) {
                        UserInfo userInfo = (UserInfo) data;
                        onUserLoginSuccess(activity, userInfo, false);
                    }

                    @Override
                    public void onFailed(Object data) {
                        //提示登录失败 刷新token也无法登录成功
                        LogUtil.log((String) data);
                        FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), oauthLoginDlg, "oauthLogin");
                    }
                });
            }
        }
    }


    /**
     * Copies the host's role data into a SubmitDataBean along with the logged-in user id, then
     * reports it through SubmitAction rather than UserAction.submitData.
     */
    public static void submitRole(final Activity activity, CxyRoleBean cxyRoleBean, final CxySubmitRoleListener listener) {
        SubmitDataBean submitDataBean;
        try {
            submitDataBean = new SubmitDataBean();
            submitDataBean.setServerId(cxyRoleBean.getServerId());
            submitDataBean.setServerName(cxyRoleBean.getServerName());
            submitDataBean.setRoleId(cxyRoleBean.getRoleId());
            submitDataBean.setRoleName(cxyRoleBean.getRoleName());
            submitDataBean.setRoleLevel(cxyRoleBean.getRoleLevel());
            submitDataBean.setRoleVip(cxyRoleBean.getRoleVip());
            submitDataBean.setSubType(cxyRoleBean.getSubmitType());
            submitDataBean.setUserId(String.valueOf(UserAccountUtil.getLoginAccount().getId()));
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtil.toast(activity, "请先登陆");
            listener.onFailed(e.getMessage());
            return;
        }

        SubmitAction.submitCxy(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("上报角色成功!");
                listener.onSuccess();
            }

            @Override
            public void onFailed(Object data) {
                LogUtil.i((String) data);
                SdkUtil.toastDebug(activity, "上报角色失败");
                listener.onFailed((String) data);
            }
        });
    }


    /**
     * Overload used by callers outside the automatic OAuth paths; it passes true for isRegister,
     * whereas the OAuth auto-login paths pass false.
     */
    public static void onUserLoginSuccess(Activity activity, UserInfo userInfo) {
        onUserLoginSuccess(activity, userInfo, true);
    }

    // 服务器登录失败/用户中心登录失败都要调用此
    public static void onUserLoginFail(String name, String errMsg) {
        // Undoes the logged-in state: tells the host listener if one is registered, hides the
        // user-center and red-envelope float windows, clears the login flag and logs out every
        // saved account.
        if (ListenerManager.getInstance().getLoginListener() != null) {
            ListenerManager.getInstance().getLoginListener().onFailed(errMsg);
        }
        FloatWindowManager.hideFloatWindow();
        EnvManager.getInstance().hindFloatWindow();
        CxyLoginBean.getInstance().setLogined(false);
        UserAccountUtil.logoutAllAccount();
    }

    public static void onUserLoginSuccess(Activity activity, UserInfo userInfo, boolean isRegister) {
        // A non-zero bind config combined with an unbound account diverts the user to a
        // non-cancelable BindPhoneDlg carrying the UserInfo. notifyLoginSuccess is not called on
        // that path, so the host hears nothing from this method.
        if ((CxySdkConfig.getInstance().getBindConfig() != 0) && !UserAccountUtil.isLoginAccountBinding(userInfo.getName())) {
            //  判断绑定配置 而且没有绑定手机号
            SdkDottingTool.getInstance().report(45);
            BindPhoneDlg userBindTipDlg = new BindPhoneDlg();
            userBindTipDlg.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFirstLogin", false);
            bundle.putSerializable("userInfo", userInfo);
            userBindTipDlg.setArguments(bundle);
            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), userBindTipDlg, "BindPhoneDlg");

        } else {
            notifyLoginSuccess(activity, userInfo);
        }
    }

    /**
     * Performs everything a finished login needs, in this order: it saves the privacy state, sets
     * the login flag and starts the float-window config request, then shows the envelope window,
     * submits the login event, notifies the host and starts the announcement and real-name checks.
     */
    public static void notifyLoginSuccess(final Activity activity, UserInfo userInfo) {
        PrivacyStateUtil.saveUserPrivacyState(activity, userInfo.getName(), true);
        CxyLoginBean.getInstance().setLogined(true);
        UserAction.showFloatUserCenter(new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                // The user-center float window appears only after its config request succeeds,
                // whereas the envelope window below is shown immediately.
                FloatWindowManager.showFloatWindow(activity);
            }

            @Override
            public void onFailed(Object data) {
                SdkUtil.toast("获取用户中心配置失败~");
            }
        });
        // 红包悬浮窗：与用户中心悬浮窗一样在登出、登录失败、退出时隐藏
        EnvManager.getInstance().showFloatWindow(activity);

        SubmitDataBean submitDataBean = new SubmitDataBean();
        submitDataBean.setUserId(String.valueOf(userInfo.getId()));
        submitDataBean.setSubType(SubmitDataBean.LOGIN);
        UserAction.submitData(submitDataBean, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("submit api success");
            }

            @Override
            public void onFailed(Object data) {
                SdkUtil.toast(activity, (String) data);
            }
        });
        // 登录成功回调
        if (ListenerManager.getInstance().getLoginListener() != null) {
            // The third argument is always false here. If no login listener is registered, the
            // user only sees a localized error toast and the host is not told.
            ListenerManager.getInstance().getLoginListener().onSuccess(userInfo.getId(), userInfo.getTokens(), false);
        } else {
            SdkUtil.toast(activity, ResourceUtil.getString("cxy_login_err"));
        }
        // The announcement and real-name checks are both started here, and each shows its dialog
        // from its own callback.
        showAnnouncement(activity);
        showAuth(activity, userInfo.getName(), userInfo.getPwd());
    }

    /**
     * Skipped entirely when the auth switch saved by requestInit is off. Otherwise the server
     * result decides the dialog, for example 0 shows AuthenticationDlg and 1 shows nothing.
     */
    private static void showAuth(final Activity activity, String name, String pwd) {
        //调用接口检查是否需要进行实名认证
        if (!DataUtil.getAuth(activity)) {//不需要实名认证
            LogUtil.i("不需要实名验证");
            return;
        }
        UserAction.onCheckAuthentication(name, pwd, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                if ((int) data != 1) {//需要弹出实名认证
                    AuthenticationDlg authenticationDlg = new AuthenticationDlg();
                    FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), authenticationDlg, "authenticationDlg");
                }
            }

            @Override
            public void onFailed(Object data) {
                SdkUtil.toast(activity, (String) data);
            }
        });
    }

    /**
     * Both title and content must be non-empty, and AnnouncementDlg.canShow must allow it;
     * optString returns an empty string for a missing key. For example, a JSON object holding only
     * a title shows nothing, and malformed JSON only prints a stack trace.
     */
    private static void showAnnouncement(final Activity activity) {
        UserAction.announcementUrl(new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    String title = jsonObject.optString("announcement_title");
                    String content = jsonObject.optString("announcement");
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        AnnouncementDlg announcementDlg = new AnnouncementDlg();
                        announcementDlg.init(title, content);
                        if (AnnouncementDlg.canShow(activity)) {
                            FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), announcementDlg, "announcement");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Object data) {
                LogUtil.i((String) data);
            }
        });
    }


}
