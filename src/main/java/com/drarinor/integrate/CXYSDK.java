/*
 * Static entry point that game code calls. Nearly every method forwards to the SDKCXY singleton.
 * Most account and payment calls first check InterfaceRecordManager for record 6, which initSDK
 * adds, and toast that the SDK is not initialised when it is absent; many also add their own
 * numeric record before forwarding. initSDK may show a privacy prompt and holds back the inner
 * initialisation until the prompt is confirmed. login and startPay each use a 3-second throttle
 * with separate static timestamps, setData routes role data to different SDKCXY calls by submit
 * type, and the lifecycle methods log a tag and forward to SDKCXY.
 */
package com.drarinor.integrate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.achive.SimulateDialog;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.InviteParams;
import com.drarinor.integrate.bean.PariseParams;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.ShareParams;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.callback.GameAntiAddictionCallBack;
import com.drarinor.integrate.callback.GameCheckWxAuthCallBack;
import com.drarinor.integrate.callback.GameExitCallBack;
import com.drarinor.integrate.callback.GameInitCallBack;
import com.drarinor.integrate.callback.GameInviteCallBack;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.integrate.callback.GameLogoutCallback;
import com.drarinor.integrate.callback.GameNewPayCallBack;
import com.drarinor.integrate.callback.GamePariseCallBack;
import com.drarinor.integrate.callback.GameRealNameCallBack;
import com.drarinor.integrate.callback.GameRealNameInfoCallBack;
import com.drarinor.integrate.callback.GameSetDataBack;
import com.drarinor.integrate.callback.GameShareCallBack;
import com.drarinor.integrate.callback.SDKSwitchCallBack;
import com.drarinor.integrate.manager.CXYPyComponent;
import com.drarinor.integrate.manager.InterfaceRecordManager;
import com.drarinor.integrate.privacy.FragmentManagerDlgUtils;
import com.drarinor.integrate.privacy.PrivacyAgreementPromptDlg;
import com.drarinor.integrate.privacy.PrivacyConfigListener;
import com.drarinor.integrate.privacy.PrivacyConfirmListener;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.integrate.redpacket.RedPacketManage;
import com.drarinor.integrate.redpacket.bean.CxyInfoBean;
import com.drarinor.integrate.redpacket.rolerecord.RoleRecord;
import com.drarinor.integrate.util.LogUtil;
import com.drarinor.integrate.util.ParamsCheckoutUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CXYSDK {

    /**
     * Private so the class is used only through its static methods.
     */
    private CXYSDK() {
    }

    /**
     * 初始化SDK
     */
    public static void initSDK(final Activity context, final GameInitCallBack callback) {
        Log.i("CXY_SDK","init");
        // Record 6 is added at once, before the privacy prompt or SDKCXY.initSDK runs, so from
        // this point the init check in the other methods passes.
        InterfaceRecordManager.addRecord(6);
        // When the prompt may be shown, the privacy config is fetched first. On success the prompt
        // is shown and SDKCXY init runs only when the user confirms; on failure init runs straight
        // away with no prompt.
        if (PrivacyAgreementPromptDlg.canShow(context)) {
            PrivacyStateUtil.getPrivacyConfig(context, new PrivacyConfigListener() {
                @Override
                public void onSucceed() {
                    PrivacyAgreementPromptDlg dlg = new PrivacyAgreementPromptDlg();
                    dlg.setConfirmListener(new PrivacyConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SDKCXY.getInstance().initSDK(context, "", callback);
                        }
                    });
                    FragmentManagerDlgUtils.showDialog(context.getFragmentManager(), dlg, "PrivacyAgreementPromptDlg");
                }

                @Override
                public void onFailed() {
                    SDKCXY.getInstance().initSDK(context, "", callback);
                }
            });
        } else {
            SDKCXY.getInstance().initSDK(context, "", callback);
        }


    }

    public static void initSDK(final Activity context, String gameVersion, final GameInitCallBack callback) {
        //兼容有版本号的接口
        initSDK(context, callback);
    }

    /**
     * Time of the last login that got past the throttle; starting at 0 lets the first call
     * through.
     */
    private static long mLastLoginTime = 0;

    /**
     * 账号登录
     */
    public static void login(Activity context, final String exinfo, final GameLoginCallBack callback) {
        // Calls within 3000 ms of the last accepted one return silently with no callback and do
        // not move the timestamp. For example, if a call is accepted at t=10000, a call at 12500
        // is dropped and one at 13000 goes through. The timestamp is updated even when the init
        // check below then fails.
        if (System.currentTimeMillis() - mLastLoginTime < 3000) {
            return;
        } else {
            mLastLoginTime = System.currentTimeMillis();
        }
        Log.i("CXY_SDK","login");
        if (InterfaceRecordManager.hasRecord(6)) {
            // Record 0 is added only when the login is actually forwarded.
            InterfaceRecordManager.addRecord(0);
            SDKCXY.getInstance().login(context, exinfo, callback);

        } else {
            LogUtil.toast(context, "SDK尚未初始化！");
        }
    }

    /**
     * 切换账号
     */
    public static void switchAccount(Activity context, final GameLoginCallBack callback) {
        Log.i("CXY_SDK","switch");
        // Unlike switchListener, this adds no record of its own.
        if (InterfaceRecordManager.hasRecord(6)) {
            SDKCXY.getInstance().switchAccount(context, callback);
        } else {
            LogUtil.toast(context, "SDK尚未初始化！");
        }
    }

    /**
     * 切换账号的监听
     */
    public static void switchListener(Activity context, final SDKSwitchCallBack callback) {
        if (InterfaceRecordManager.hasRecord(6)) {
            InterfaceRecordManager.addRecord(8);
            SDKCXY.getInstance().switchListener(context, callback);
        } else {
            LogUtil.toast(context, "SDK尚未初始化！");
        }
    }

    /**
     * 上传游戏角色信息
     *
     * @param context
     * @param params
     * @param callback 返回数据，自研游戏可忽略
     */
    public static void setData(Activity context, SubmitExtraDataParams params, GameSetDataBack callback) {
        // The order matters: the init check comes first, then parameter validation (in simulate
        // mode only), then a null check. Outside simulate mode, null params therefore return
        // silently.
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
            return;
        }
        if (CXYPyComponent.getInstance().isSimulate()) {
            if (!ParamsCheckoutUtils.checkoutSetData(context, params)) {
                return;
            }
        }
        if (params == null) return;
        LogUtil.i("setData: " + params.toString());
        SDKCXY.getInstance().setData(context, params, callback);
        // The submit type value itself is recorded as the call code, and the role params are
        // cached in CxyInfoBean before the type-specific calls.
        InterfaceRecordManager.addRecord(params.getSubmitType());
        CxyInfoBean.getInstance().setRoleParams(params);
        int st = params.getSubmitType();
        // Type 1 sends submitExtraData and shows the float window without uploadUser. Type 2 saves
        // the role's creation time, shows the float window and uploads. Any other type only
        // uploads.
        if (st == 1) {
            SDKCXY.getInstance().submitExtraData(context, params);
            RedPacketManage.getInstance().showFloatWindow(context);
        } else if (st == 2) {
            RoleRecord.saveCreateRoleTime(context, params.getRoleId());
            RedPacketManage.getInstance().showFloatWindow(context);
            SDKCXY.getInstance().uploadUser(context, params);
        } else {
            SDKCXY.getInstance().uploadUser(context, params);
        }
    }

    /**
     * 退出游戏
     */
    public static void exit(Activity context, final GameExitCallBack callback) {
        if (InterfaceRecordManager.hasRecord(6)) {
            // Record 7 is added only when exit is actually forwarded.
            InterfaceRecordManager.addRecord(7);
            SDKCXY.getInstance().exit(context, callback);
        } else {
            LogUtil.toast(context, "SDK尚未初始化！");
        }
    }

    /**
     * 注销
     */
    public static void logout(Activity context, final GameLogoutCallback callback) {
        Log.i("CXY_SDK","logout");
        if (InterfaceRecordManager.hasRecord(6)) {
            SDKCXY.getInstance().logout(context, callback);
        } else {
            LogUtil.toast(context, "SDK尚未初始化！");
        }
    }

    /**
     * Kept separate from mLastLoginTime, so a login does not throttle a payment.
     */
    private static long mLastPayTime = 0;

    /**
     * 充值
     *
     * @param param
     * @param callback
     */
    public static void startPay(Activity context, PayParams param, final GameNewPayCallBack callback) {
        // Unlike login, a throttled pay shows a toast. The timestamp is set before the init and
        // parameter checks, so a call rejected at t=5000 for bad params still blocks every pay
        // until t=8000.
        if (System.currentTimeMillis() - mLastPayTime < 3000) {
            Toast.makeText(context, "请求频繁，请稍后重试~", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mLastPayTime = System.currentTimeMillis();
        }
        if (!InterfaceRecordManager.hasRecord(6)) {
            LogUtil.toast(context, "SDK尚未初始化！");
            return;
        }
        // When checkoutPay rejects the params, this returns without invoking the callback.
        if (!ParamsCheckoutUtils.checkoutPay(context, param)) {
            return;
        }
        InterfaceRecordManager.addRecord(5);
        // In simulate mode the params are shown in a SimulateDialog that receives the callback,
        // and SDKCXY.startPay is not called here. The isConfined check applies only to real
        // payments.
        if (CXYPyComponent.getInstance().isSimulate()) {
            SimulateDialog simulateDialog = new SimulateDialog(context, 5
                    , "支付接口测试", "以下是传入的支付参数：\n\n" + param.toString(), "支付", "取消");
            simulateDialog.setPayParams(param, callback);
            simulateDialog.show();
        } else {
            if (SDKCXY.getInstance().isConfined()) {
                LogUtil.toast(context, "您暂时无法支付");
                return;
            }
            SDKCXY.getInstance().startPay(context, param, callback);
        }
    }

    /**
     * Forwards directly, with no init check and no record.
     */
    @Deprecated
    public static void qzonePay(Activity context, String serviceId, String roleId) {
        SDKCXY.getInstance().qzonePay(context, serviceId, roleId);
    }

    /**
     * Like most methods below, this forwards without the init check.
     */
    public static void expandablePay(Activity context, HashMap<String, String> params) {
        SDKCXY.getInstance().expandablePay(context, params);
    }

    /**
     * 是否QQ登录
     *
     * @return
     */
    public static boolean isLoginByQQ() {
        // Returns SDKCXY's answer directly, with no init check.
        return SDKCXY.getInstance().isLoginByQQ();
    }

    /**
     * 打开论坛
     *
     * @param activity
     */
    public static void openForum(Activity activity) {
        // When the forum is not supported, the call does nothing and gives no feedback.
        if (isSupportForum()) {
            SDKCXY.getInstance().openForum(activity);
        }
    }

    /**
     * 判断是否支持论坛
     *
     * @return
     */
    public static boolean isSupportForum() {
        return SDKCXY.getInstance().isSupportForum();
    }

    public static void antiAddiction(Activity context, GameAntiAddictionCallBack callback) {
        SDKCXY.getInstance().antiAddiction(context, callback);
    }

    /**
     * 设置浮点是否显示
     *
     * @param isVisible
     */
    public static void setFloatVisible(boolean isVisible) {
        SDKCXY.getInstance().setFloatVisible(isVisible);
    }

    /**
     * app 分享
     */
    public static void share(Activity context, ShareParams params, GameShareCallBack callback) {
        SDKCXY.getInstance().share(context, params, callback);
    }

    /**
     * app 赞一下
     */
    public static void parise(Activity context, PariseParams params, GamePariseCallBack callback) {
        SDKCXY.getInstance().parise(context, params, callback);
    }

    /**
     * app 邀请
     */
    public static void invite(Activity context, InviteParams params, GameInviteCallBack callback) {
        SDKCXY.getInstance().invite(context, params, callback);
    }

    /**
     * 必须接入的生命周期
     *
     * @param savedInstanceState
     */
    public static void onCreate(Bundle savedInstanceState) {
        Log.i("CXY_SDK","cxy_onCreate");
        // onCreate and the other lifecycle methods that add records each use a distinct code.
        // onDestroy, onNewIntent and the other lifecycle forwarders without addRecord leave no
        // record.
        InterfaceRecordManager.addRecord(11);
        SDKCXY.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 跳转到应用商店
     *
     * @param activity
     */
    public static void launchMarket(Activity activity) {
        SDKCXY.getInstance().launchMarket(activity);
    }

    /**
     * 获取实名认证信息的接口
     */
    public static void getRealNameInfo(Activity context, GameRealNameInfoCallBack callBack) {
        SDKCXY.getInstance().getRealNameInfo(context, callBack);
    }

    /**
     * 游戏实名认证接口
     */
    public static void registerRealName(Activity context, GameRealNameCallBack callBack) {
        SDKCXY.getInstance().registerRealName(context, callBack);
    }

    /**
     * 联系客服
     */
    public static void callCustomerService(Activity activity) {
        SDKCXY.getInstance().callCustomerService(activity);
    }

    /**
     * 自定义事件统计
     *
     * @param activity
     * @param eventName   统计事件名
     * @param eventParams 统计事件对应的Map
     */
    public static void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> eventParams) {
        // A null map returns silently, while an empty map is still forwarded. eventName is not
        // checked.
        if (eventParams == null) {
            return;
        }
        SDKCXY.getInstance().reportCustomEvent(activity, eventName, eventParams);
    }

    /**
     * 查询sdk是否支援实名认证功能
     */
    public static boolean isSupportRealName() {
        return SDKCXY.getInstance().isSupportRealName();
    }

    /**
     * 必须接入的生命周期
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CXY_SDK","cxy_onActivityResult");
        SDKCXY.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onBackPressed() {
        Log.i("CXY_SDK","cxy_onBackPressed");
        SDKCXY.getInstance().onBackPressed();
    }

    /**
     * 必须接入的生命周期
     */
    public static void onPause() {
        Log.i("CXY_SDK","cxy_onPause");
        InterfaceRecordManager.addRecord(14);
        SDKCXY.getInstance().onPause();

    }

    /**
     * 必须接入的生命周期
     */
    public static void onResume() {
        Log.i("CXY_SDK","cxy_onResume");
        InterfaceRecordManager.addRecord(13);
        SDKCXY.getInstance().onResume();
    }

    public static void onStart() {
        Log.i("CXY_SDK","cxy_onStart");
        InterfaceRecordManager.addRecord(12);
        SDKCXY.getInstance().onStart();
    }

    public static void onRestart() {
        Log.i("CXY_SDK","cxy_onRestart");
        InterfaceRecordManager.addRecord(16);
        SDKCXY.getInstance().onRestart();

    }

    public static void onNewIntent(Intent newIntent) {
        Log.i("CXY_SDK","cxy_onNewIntent");
        SDKCXY.getInstance().onNewIntent(newIntent);
    }

    /**
     * 必须接入的生命周期
     */
    public static void onStop() {
        Log.i("CXY_SDK","cxy_onStop");
        InterfaceRecordManager.addRecord(15);
        SDKCXY.getInstance().onStop();
    }

    /**
     * 必须接入的生命周期
     */
    public static void onDestroy() {
        Log.i("CXY_SDK","cxy_onDestroy");
        SDKCXY.getInstance().onDestroy();
    }

    public static void onSaveInstanceState(Bundle outState) {
        Log.i("CXY_SDK","cxy_onSaveInstanceState");
        SDKCXY.getInstance().onSaveInstanceState(outState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.i("CXY_SDK","cxy_onConfigurationChanged");
        SDKCXY.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is appended to the log tag so that each permission result can be told
        // apart in the log.
        Log.i("CXY_SDK","cxy_onRequestPermissionsResult_" + requestCode);
        SDKCXY.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 查是否已经获取WX授权
     */
    public static void checkWxAuth(GameCheckWxAuthCallBack checkWxAuthCallback) {
        Log.i("CXY_SDK","cxy_CxyCheckWxAuthListener");
        SDKCXY.getInstance().checkWxAuth(checkWxAuthCallback);
    }

}
