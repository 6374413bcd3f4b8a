/*
 * Connects the integration layer to the CxySdkMatrix SDK and forwards the same game events to
 * KuaishouApi and BaiduApi. initSDK(Activity, SDKConfigData) parses the config into fields and
 * gwSdkInitParams. It then starts CxySdkMatrix with parameters built from those fields and
 * registers lifecycle, customer-service and logout callbacks. The login, role-data, pay, exit and
 * Wx-auth calls each forward to CxySdkMatrix and report results through SDKHelper. The singleton
 * holds the shared state, so the config overload must run first: it sets mActivity and
 * gwSdkInitParams, and login does nothing until the init callback sets mIsInited.
 */
package com.drarinor.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drarinor.gamecenter.sdk.bean.CxyInitParams;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.bean.CxyRoleBean;
import com.drarinor.gamecenter.sdk.listener.CxyInitListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkCustomerServiceListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkExitListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkLoginListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkLogoutListener;
import com.drarinor.gamecenter.sdk.listener.CxySdkPayListener;
import com.drarinor.gamecenter.sdk.listener.CxySubmitRoleListener;
import com.drarinor.gamecenter.sdk.listener.CxyWxAuthListener;
import com.drarinor.gamecenter.sdk.manager.FloatWindowManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxUserInfo;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.adapter.ActivityListenerAdapter;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.api.UserManager;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.SDKConfigData;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.bean.WxUserInfo;
import com.drarinor.integrate.helper.SDKHelper;
import com.drarinor.integrate.util.DeviceUtil;
import com.taptap.sdk.TapTapSdk;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKImpl {

    /**
     * Log tag used by every log call in this class.
     */
    public static String TAG = "CXY_SDK";
    /**
     * Set only by the CxySdkMatrix init listener: true on success, false on failure.
     */
    private boolean mIsInited;
    /**
     * Stays true unless the sdkExit config value is non-empty. When true, the exit callback
     * finishes the activity and kills the process; when false, exit is handed to the game through
     * SDKHelper.exitSuccess.
     */
    private boolean mSdkExit = true;
    private Activity mActivity;
    private GwSdkInitParams gwSdkInitParams;
    /**
     * mIsLandscape selects the forum orientation, and a non-empty mTaptapAppid enables the forum.
     */
    private String mIsLandscape, mTaptapAppid;

    private static SDKImpl instance;

    /**
     * Lazily creates the shared instance on first call, so every caller sees the same init state
     * and activity.
     */
    public static SDKImpl getInstance() {
        if (instance == null) {
            instance = new SDKImpl();
        }
        return instance;
    }

    private String mIndex;           // 登录时随token一起提交的index参数

    /**
     * 解析SDK参数
     */
    private void parseSDKParams(SDKConfigData params) {
        mIsLandscape = params.getValue("isLandscape");
        String sdkExit = params.getValue("sdkExit");
        mTaptapAppid = params.getValue("taptap_appid");
        if (!TextUtils.isEmpty(sdkExit)) {
            // parseBoolean returns true only for "true" in any letter case, so a value such as
            // "yes" or "1" turns sdk exit off.
            this.mSdkExit = Boolean.parseBoolean(sdkExit);
        }

        mIndex = params.getValue("param_index");
        // Defaults to "0" so the login JSON always carries an index value.
        if (TextUtils.isEmpty(mIndex)) {
            mIndex = "0";
        }

        // Reads mActivity, so initSDK must assign it before this runs.
        gwSdkInitParams = new GwSdkInitParams(mActivity, params);
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     * @param params  游戏传入SDK的参数
     */
    public void initSDK(Activity context, SDKConfigData params) {
        // Must come first, because parseSDKParams and the one-argument initSDK read mActivity
        // rather than the context argument.
        this.mActivity = context;
        // 解析SDK参数
        parseSDKParams(params);
        initSDK(context);

        // 快手初始化

        String ks_appId = params.getValue("ks_appId");
        String ks_appName = params.getValue("ks_appName");
        String ks_appChannel = params.getValue("ks_channel");

        // KuaishouApi is marked available and initialised only when all three values are
        // non-empty; otherwise none of these three calls run.
        if (!TextUtils.isEmpty(ks_appId) && !TextUtils.isEmpty(ks_appName) && !TextUtils.isEmpty(ks_appChannel)) {
            KuaishouApi.setAvailable(true);
            KuaishouApi.init(context, ks_appId, ks_appName, ks_appChannel);
            // Uses the ad game id that parseSDKParams placed in gwSdkInitParams.
            KuaishouApi.onAppActive(gwSdkInitParams.getAdGameId());
        }

        // BaiduApi is started on every init with no config check: init, then privacy agreement,
        // then the device OAID.
        BaiduApi.getInstance().init(context);
        BaiduApi.getInstance().setAgreePrivacy();
        BaiduApi.getInstance().setBaiduOaid(DeviceUtil.getOaid());
    }

    /**
     * 初始化第三方渠道SDK方法
     *
     * @param context
     */
    public void initSDK(Activity context) {
        // The outcome arrives through the listener, not a return value. Until onSuccess sets
        // mIsInited, login returns without doing anything.
        CxySdkMatrix.init(mActivity, getInitParams(), new CxyInitListener() {

            @Override
            public void onSuccess() {
                mIsInited = true;

                SDKHelper.initSuccess();
            }

            @Override
            public void onFailed(String s) {
                mIsInited = false;
                SDKHelper.initFail();
            }
        });

        // Forwards host activity lifecycle events to the SDKs; these hooks use the context
        // captured at init, not the activity current at the time of the event.
        SDKCXY.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Lets CxySdkMatrix handle the results of activities it started itself.
                CxySdkMatrix.onActivityResult(requestCode, resultCode, data);
                Log.i(TAG, "onActivityResult is repeat activity!");
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.i(TAG, "onResume is repeat activity!");
                CxySdkMatrix.onResume(context);
                if (!isActive) {
                    isActive = true;

                }
                KuaishouApi.onPageResume(context);
            }

            @Override
            public void onPause() {
                super.onPause();
                CxySdkMatrix.onPause(context);
                Log.i(TAG, "onPause is repeat activity!");
                KuaishouApi.onPagePause(context);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Permission results are forwarded only to BaiduApi.
                BaiduApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });

        // 有客服插件时由融合层接管SDK界面的客服按钮，否则按钮打开SDK自己的客服页
        if (SDKCXY.getInstance().isSupportCustomerService()) {
            // The customer-service button is routed through the integration layer only when that
            // feature is supported.
            CxySdkMatrix.setCustomerServiceListener(new CxySdkCustomerServiceListener() {
                public void onCall() {
                    CXYSDK.callCustomerService(mActivity);
                }
            });
        }
        // Calls onResume once directly at init, in addition to the lifecycle hook above.
        CxySdkMatrix.onResume(context);
        // Logouts reported by CxySdkMatrix reach the game through SDKHelper.onLogout.
        CxySdkMatrix.onLogout(new CxySdkLogoutListener() {
            public void onLogout() {
                SDKHelper.onLogout();
            }
        });
    }

    boolean isActive = true;

    /**
     * Copies every field from gwSdkInitParams. It throws NullPointerException if parseSDKParams
     * has not run, because that method is the only place gwSdkInitParams is assigned.
     */
    private CxyInitParams getInitParams() {
        CxyInitParams params = new CxyInitParams();
        params.setAppId(this.gwSdkInitParams.getAppId());
        params.setAppKey(this.gwSdkInitParams.getAppKey());
        params.setChannel(this.gwSdkInitParams.getChannel());
        params.setSubchannel(this.gwSdkInitParams.getSubchannel());

        params.setTouTiaoAppName(this.gwSdkInitParams.getToutiaoAppName());     //TT广告
        params.setTouTiaoAppChannel(this.gwSdkInitParams.getToutiaoAppChannel());
        params.setTouTiaoAid(this.gwSdkInitParams.getToutiaoAppAid());
        params.setTouTiaoLimitMoney(this.gwSdkInitParams.getToutiaoLimitMoney());
        params.setDebug(this.gwSdkInitParams.isDebug());
        params.setAdGameId(this.gwSdkInitParams.getAdGameId());
        params.setAdAppKey(this.gwSdkInitParams.getAdAppKey());

        params.setOpenFloatWindow(this.gwSdkInitParams.isOpenFloatWindow());
        params.setOpenEnvelopesFloatWindow(this.gwSdkInitParams.isOpenEnvFloatWindow());
        params.setWxAppId(this.gwSdkInitParams.getWxAppId());
        params.setQqAppId(this.gwSdkInitParams.getQqAppId());
        params.setLimitRegister(this.gwSdkInitParams.isLimitRegister());
        params.setSubmitPayEventPercent(this.gwSdkInitParams.getSubmitPayEventPercent());
        return params;
    }

    /**
     * 登录接口，调用第三方渠道登录接口
     *
     * @param context
     */
    public void login(final Activity context) {
        // A login before a successful init, or after a failed one, is dropped with no failure
        // callback.
        if (!mIsInited) {
            return;
        }

        CxySdkMatrix.executeLogin(context, new CxySdkLoginListener() {

            @Override
            public void onSuccess(long userId, String userToken, boolean isFirstLogin) {
                // Builds a JSON object with keys user_id, index and tokens, for example user_id
                // 123, index "0", tokens "abc", and passes its string form to UserManager.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", userId);
                    jsonObject.put("index", mIndex);
                    jsonObject.put("tokens", userToken);

                    String tokenStr = jsonObject.toString();
                    UserManager.getInstance().login(tokenStr, context);

                    // Runs only after UserManager.login. If a JSONException is thrown, both calls
                    // are skipped and the exception is only printed.
                    BaiduApi.getInstance().login();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String s) {
                SDKHelper.loginFail();
            }
        });
    }

    /**
     * Logs out and then starts a new login straight away. The new login is skipped if init has not
     * succeeded.
     */
    public void switchAccount(final Activity context) {
        CxySdkMatrix.logout();
        this.login(context);
    }

    public void setData(final Activity context, SubmitExtraDataParams params) {
        // One bean is shared by whichever submit branch matches.
        CxyRoleBean bean = new CxyRoleBean();

        // 按提交类型上报角色数据
        if (params.getSubmitType() == 1) {
            bean.setSubmitType("ENTER_GAME");
            submit(context, bean, params);
        }

        // Types 1, 2 and 3 are checked separately. Any other type sends nothing to CxySdkMatrix
        // but still reaches SDKHelper.setDataSuccess below.
        if (params.getSubmitType() == 2) {
            bean.setSubmitType("CREATE_ROLE");
            submit(context, bean, params);
            // Reads the role name from the bean, which submit has just filled in, so this call
            // must come after submit.
            KuaishouApi.onGameCreateRole(bean.getRoleName());

            BaiduApi.getInstance().create();
            // create is sent for every role creation, but register only when UserManager marks the
            // user as newly registered.
            if (UserManager.getInstance().isRegister()) {
                System.out.println("baidu zhuche");
                BaiduApi.getInstance().register();
            }
        }

        if (params.getSubmitType() == 3) {
            bean.setSubmitType("LEVEL_UP");
            submit(context, bean, params);
            try {
                // A role level that is not an integer, such as "12a", throws
                // NumberFormatException. The exception is caught here, so BaiduApi.level_up still
                // runs.
                KuaishouApi.onGameUpgradeRole(Integer.parseInt(params.getRoleLevel()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaiduApi.getInstance().level_up();
        }

        // 调用接口设置GameData
        SDKHelper.setDataSuccess(params);
    }

    /**
     * Fills the bean from params and submits it. The result is only logged, so a failed submit
     * never reaches the game.
     */
    private void submit(Activity activity, CxyRoleBean bean, SubmitExtraDataParams params) {
        bean.setRoleId(params.getRoleId());
        bean.setRoleLevel(params.getRoleLevel());
        bean.setRoleName(params.getRoleName());
        bean.setRoleLevel(params.getRoleLevel());
        bean.setServerId(params.getServerId());
        bean.setServerName(params.getServerName());

        CxySdkMatrix.submitData(activity, bean, new CxySubmitRoleListener() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "submit cxy success");
            }

            @Override
            public void onFailed(String s) {
                Log.i(TAG, "submit cxy failed");
            }
        });
    }

    public void pay(final Activity context, final PayParams data) {
        try {
            // A parse failure here only skips the two order-submit events.
            double submitMoney = Double.parseDouble(data.getMoney());
            KuaishouApi.onOrderSubmit(submitMoney);
            BaiduApi.getInstance().onOrderSubmit();
        } catch (Exception e) {
        }

        // Parsed again without a catch, so a non-numeric money string throws NumberFormatException
        // out of pay before any payment starts.
        float fee = Float.parseFloat(data.getMoney());

        String channelProductId = data.getChannelProductId();
        // An empty channel product id becomes "0"; it is only used in the log line below.
        if (TextUtils.isEmpty(channelProductId)) {
            channelProductId = "0";
        }
        Log.d(TAG, "channelProductId=" + channelProductId);

        CxyPayInfo payInfo = new CxyPayInfo();
        // Integer.valueOf throws NumberFormatException for a product id that is not an integer.
        payInfo.setProductId(Integer.valueOf(data.getProductId()));
        // 金额以分为单位
        payInfo.setMoney(Math.round(fee * 100));
        payInfo.setOrderId(data.getOrderId());
        // Callback info and game notify are always sent as empty strings.
        payInfo.setCallbackInfo("");
        payInfo.setGameNotify("");
        payInfo.setServerId(data.getServerId());
        payInfo.setRoleName(data.getRoleName());
        payInfo.setRoleId(data.getRoleId());
        payInfo.setProductName(data.getProductName());

        CxySdkMatrix.executePay(context, payInfo, new CxySdkPayListener() {

            @Override
            public void onSuccess() {
                // The game is told of success first. Exceptions from the event reports that follow
                // are swallowed, so they cannot affect that result.
                SDKHelper.paySuccess(data);
                try {
                    double submitMoney = Double.parseDouble(data.getMoney());
                    KuaishouApi.onPay(submitMoney);
                    BaiduApi.getInstance().purchasr(data.getMoney());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(String s) {
                // The failure reason string is not passed on.
                SDKHelper.payFail();
            }
        });
    }

    /**
     * sdk退出接口
     *
     * @param context
     */
    public void sdkExit(final Activity context) {
        CxySdkMatrix.executeExit(context, new CxySdkExitListener() {
            @Override
            public void exit() {
                Log.d(TAG, "exit success, sdkExit=" + mSdkExit);
                // Finishes the activity before ending the process.
                if (mSdkExit) {
                    context.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    SDKHelper.exitSuccess();
                }
            }
        });
    }

    /**
     * sdk注销接口
     *
     * @param context
     */
    public void sdkLogout(final Activity context) {
        // CxySdkCenter.logout tells the game through the logout listener registered at init.
        CxySdkMatrix.logout();
    }

    /**
     * 悬浮球显示/隐藏
     */
    public void setFloatVisible(boolean visible) {
        if (visible) {
            // Uses the activity stored at init, not a caller-supplied one.
            FloatWindowManager.showFloatWindow(mActivity);
        } else {
            FloatWindowManager.hideFloatWindow();
        }
    }

    public boolean isSupportForum() {
        // Depends only on whether taptap_appid was set in the config.
        return !TextUtils.isEmpty(mTaptapAppid);
    }

    public void openForum(final Activity context) {
        if (!isSupportForum()) {
            return;
        }
        int orientation;
        // Only the exact string "1" gives landscape; null, "0" or "true" give portrait.
        if ("1".equals(mIsLandscape)) {
            orientation = TapTapSdk.ORIENTATION_LANDSCAPE;
        } else {
            orientation = TapTapSdk.ORIENTATION_PORTRAIT;
        }

        TapTapSdk.openTapTapForum(context, mTaptapAppid, orientation, null, Locale.CHINA);
    }

    /**
     * 微信授权检查
     */
    public void checkWxAuth() {
        CxySdkMatrix.wxAuth(new CxyWxAuthListener() {
            @Override
            public void onFailed(String s) {
                SDKHelper.checkWxAuthFailed();
            }

            @Override
            public void onSuccess(CxyWxUserInfo result) {
                // Copies the five profile fields into the integration layer's own type before
                // passing it on.
                WxUserInfo wxUserInfo = new WxUserInfo();
                wxUserInfo.setCity(result.getCity());
                wxUserInfo.setCountry(result.getCountry());
                wxUserInfo.setHeadImgUrl(result.getHeadImgUrl());
                wxUserInfo.setNickname(result.getNickname());
                wxUserInfo.setSex(result.getSex());

                SDKHelper.checkWxAuthSuccess(wxUserInfo);
            }
        });
    }

    /**
     * 上报事件
     */
    public void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> eventParams) {
        // Passes the event straight through with no local checks.
        CxySdkMatrix.reportCustomEvent(activity, eventName, eventParams);
    }


}
