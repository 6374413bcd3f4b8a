/*
 * Singleton facade behind the game's SDK calls: initSDK loads the developer config and
 * plugin_config.xml, builds the share, customer-service and user plug-ins, then starts the user
 * plug-in's init, the update check and the TapSdk step. Each later call stores the game's callback
 * in a field, then forwards to the matching plug-in if it exists and does nothing otherwise; the
 * stored callbacks are read back through the getters at the bottom. Early lifecycle events and
 * permission results wait in LifecycleHelper and PermissionUtils until a listener registers.
 */
package com.drarinor.integrate.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.bean.CustomerServiceParams;
import com.drarinor.integrate.bean.InviteParams;
import com.drarinor.integrate.bean.PariseParams;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.PermissionBean;
import com.drarinor.integrate.bean.SDKConfigData;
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
import com.drarinor.integrate.callback.IActivityListener;
import com.drarinor.integrate.callback.SDKSwitchCallBack;
import com.drarinor.integrate.helper.SDKHelper;
import com.drarinor.integrate.manager.CXYPyComponent;
import com.drarinor.integrate.plugin.PluginManager;
import com.drarinor.integrate.plugin.PluginPayParams;
import com.drarinor.integrate.sdk.TapSdk;
import com.drarinor.integrate.update.CheckUpdate;
import com.drarinor.integrate.util.LifecycleHelper;
import com.drarinor.integrate.util.LogUtil;
import com.drarinor.integrate.util.PermissionUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * CXYSDK 背后的单例：保存游戏的 Activity、配置和回调，把每个调用交给对应的插件
 * （plugin_config.xml 中配置的用户、支付、分享、客服插件）或生命周期监听。
 * 结果由 SDKHelper 回调给游戏。
 */
public class SDKCXY {

    /**
     * plugin_config.xml 中的插件类型
     */
    public static final int TYPE_USER = 1;
    /**
     * Keys passed to ComponentFactory.initComponent in initSDK to pick which configured plug-in to
     * build.
     */
    public static final int TYPE_PAY = 2;
    public static final int TYPE_SHARE = 3;
    public static final int TYPE_CS = 4;

    /**
     * Created on the first getInstance call; all state below lives in this one object for the
     * process.
     */
    private static SDKCXY instance;

    /**
     * The Activity given to initSDK, returned by getContext; the per-call Activity arguments of
     * the other methods never replace it.
     */
    private Activity context;
    /**
     * Developer config loaded in initSDK; null until then.
     */
    private SDKConfigData sdkParams;
    /**
     * Null until setActivityCallback; while null, onCreate through onStop and permission results
     * are queued, and the other events are dropped.
     */
    private IActivityListener activityCallback;
    /**
     * Created in initSDK; the null checks in startPay, onResume and onPause cover calls made
     * before that.
     */
    private PluginManager pluginManager;

    /**
     * Null if initSDK has not run or ComponentFactory produced no user plug-in; every user call
     * below checks it and silently does nothing when it is missing.
     */
    private IUser userComponent;
    private IShare shareComponent;
    private ICs csComponent;

    /**
     * Each callback is overwritten by the next call of its kind, so only the most recent one
     * receives a result; login and switchAccount share loginCallBack, so a switch replaces a
     * pending login's callback.
     */
    private GameInitCallBack initCallBack;
    private GameLoginCallBack loginCallBack;
    private GameLogoutCallback logoutCallback;
    private SDKSwitchCallBack switchCallBack;
    private GameSetDataBack setDataBack;
    private GameExitCallBack exitCallBack;
    private GameNewPayCallBack payCallBack;
    private GameCheckWxAuthCallBack checkWxAuthCallBack;

    private SDKCXY() {
    }

    public static SDKCXY getInstance() {
        if (instance == null) {
            instance = new SDKCXY();
        }
        return instance;
    }

    /**
     * 初始化：读取配置，创建插件，用户插件的 init 调用 SDKImpl.initSDK，结果由 SDKHelper 回调
     *
     * @param gameVersion 未使用
     */
    public void initSDK(Activity context, String gameVersion, GameInitCallBack callback) {
        this.context = context;
        // Stored before anything can fail, so the callback is already in place when
        // SDKHelper.initFail runs further down.
        this.initCallBack = callback;
        // Loaded first so getSDKParams already returns the config by the time any plug-in is
        // built.
        this.sdkParams = ComponentFactory.getInstance().getSDKConfigData(context);
        // 读取 plugin_config.xml，需要上面设置的 context
        ComponentFactory.getInstance().init(context);

        // Created before any payment can start, so startPay can report each order to it.
        pluginManager = new PluginManager(context);
        pluginManager.init(context);

        // Payment is not built through ComponentFactory; startPay, qzonePay and expandablePay go
        // straight to this singleton.
        CXYPyComponent.getInstance().init();
        shareComponent = (IShare) ComponentFactory.getInstance().initComponent(TYPE_SHARE);
        csComponent = (ICs) ComponentFactory.getInstance().initComponent(TYPE_CS);
        // The user plug-in is built last, and a missing one is the only case that fails init;
        // missing share or customer-service plug-ins just leave those calls inactive.
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(TYPE_USER);
        if (userComponent == null) {
            // Returns before the user init, update check and TapSdk step.
            SDKHelper.initFail();
            return;
        }
        // This method never reports success itself; the result comes from the plug-in through
        // SDKHelper.
        userComponent.init(context);
        // 检查更新：向融合服务端检查新版本；TapTap渠道包（TapSdk 的条件都满足时）跳转TapTap更新
        new CheckUpdate().check(context);
        // Any exception from TapSdk is logged and swallowed, so a failed TapTap check cannot abort
        // init after the user plug-in has started.
        try {
            TapSdk.updata(context);
        } catch (Exception e) {
            LogUtil.i("TapSdk updata: " + e.getMessage());
        }
    }

    public Activity getContext() {
        return context;
    }

    public SDKConfigData getSDKParams() {
        return sdkParams;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * 注册生命周期监听，之前收到的生命周期和权限结果此时补发
     */
    public void setActivityCallback(IActivityListener callback) {
        // Set before the replays below so the queued events find a listener; stored lifecycle
        // actions are replayed before stored permission results.
        this.activityCallback = callback;
        LifecycleHelper.getInstance().notifyActions();
        PermissionUtils.noticedPermission();
    }

    public IActivityListener getActivityCallback() {
        return activityCallback;
    }

    /**
     * exinfo reaches the plug-in as its forced argument.
     */
    public void login(Activity context, String exinfo, GameLoginCallBack callback) {
        this.loginCallBack = callback;
        if (userComponent != null) {
            userComponent.login(context, exinfo);
        }
    }

    /**
     * The new account's result arrives through the same login callback used by login.
     */
    public void switchAccount(Activity context, GameLoginCallBack callback) {
        this.loginCallBack = callback;
        if (userComponent != null) {
            userComponent.switchAccount(context);
        }
    }

    /**
     * Only stores the callback; nothing here starts a switch.
     */
    public void switchListener(Activity context, SDKSwitchCallBack callback) {
        this.switchCallBack = callback;
    }

    /**
     * 只保存回调，角色信息由随后的 submitExtraData（进入游戏）或 uploadUser（其他类型）上传
     */
    public void setData(Activity context, SubmitExtraDataParams params, GameSetDataBack callback) {
        this.setDataBack = callback;
    }

    public void submitExtraData(Activity context, SubmitExtraDataParams params) {
        if (userComponent != null) {
            userComponent.submitExtraData(context, params);
        }
    }

    public void uploadUser(Activity context, SubmitExtraDataParams params) {
        if (userComponent != null) {
            // uploadUser goes to the plug-in's setData, not to its submitExtraData.
            userComponent.setData(context, params);
        }
    }

    public void exit(Activity context, GameExitCallBack callback) {
        this.exitCallBack = callback;
        if (userComponent != null) {
            userComponent.exit(context);
        }
    }

    public void logout(Activity context, GameLogoutCallback callback) {
        this.logoutCallback = callback;
        if (userComponent != null) {
            userComponent.logout(context);
        }
    }

    /**
     * 是否限制支付。本SDK没有限制支付的来源，始终为false
     */
    public boolean isConfined() {
        return false;
    }

    public void startPay(Activity context, PayParams params, GameNewPayCallBack callback) {
        this.payCallBack = callback;
        // The order is reported to PluginManager, wrapped as PluginPayParams, before payment
        // starts; if initSDK has not run this step is skipped but payment is still attempted.
        if (pluginManager != null) {
            pluginManager.onCreateOrder(new PluginPayParams(params));
        }
        // No null check: CXYPyComponent is reached through its own singleton rather than a field.
        CXYPyComponent.getInstance().pay(context, params);
    }

    public void qzonePay(Activity context, String serviceId, String roleId) {
        CXYPyComponent.getInstance().qzonePay(context, serviceId, roleId);
    }

    public void expandablePay(Activity context, HashMap<String, String> params) {
        CXYPyComponent.getInstance().expandablePay(context, params);
    }

    /**
     * Returns false when there is no user plug-in, so callers cannot tell a missing plug-in from a
     * plain no; the same holds for isSupportForum and isSupportRealName.
     */
    public boolean isLoginByQQ() {
        return userComponent != null && userComponent.isLoginByQQ();
    }

    public void openForum(Activity activity) {
        if (userComponent != null) {
            userComponent.openForum(activity);
        }
    }

    public boolean isSupportForum() {
        return userComponent != null && userComponent.isSupportForum();
    }

    /**
     * The callback argument is neither stored nor forwarded; the plug-in gets only the Activity.
     */
    public void antiAddiction(Activity context, GameAntiAddictionCallBack callback) {
        if (userComponent != null) {
            userComponent.antiAddiction(context);
        }
    }

    public void setFloatVisible(boolean isVisible) {
        if (userComponent != null) {
            userComponent.setFloatVisible(isVisible);
        }
    }

    /**
     * As with antiAddiction, the share, parise, invite and real-name callbacks are not kept here.
     */
    public void share(Activity context, ShareParams params, GameShareCallBack callback) {
        if (shareComponent != null) {
            shareComponent.share(context, params);
        }
    }

    public void parise(Activity context, PariseParams params, GamePariseCallBack callback) {
        if (shareComponent != null) {
            shareComponent.parise(context, params);
        }
    }

    public void invite(Activity context, InviteParams params, GameInviteCallBack callback) {
        if (shareComponent != null) {
            shareComponent.invite(context, params);
        }
    }

    public void launchMarket(Activity activity) {
        if (shareComponent != null) {
            shareComponent.launchMarket(activity);
        }
    }

    public void getRealNameInfo(Activity context, GameRealNameInfoCallBack callBack) {
        if (userComponent != null) {
            userComponent.getRealNameInfo(context);
        }
    }

    public void registerRealName(Activity context, GameRealNameCallBack callBack) {
        if (userComponent != null) {
            userComponent.registerRealName(context);
        }
    }

    public boolean isSupportRealName() {
        return userComponent != null && userComponent.isSupportRealName();
    }

    /**
     * 是否配置了支持客服的客服插件
     */
    public boolean isSupportCustomerService() {
        // The short-circuit keeps isSupport from being called on a missing plug-in.
        return csComponent != null && csComponent.isSupport();
    }

    /**
     * 客服：交给支持客服的客服插件
     */
    public void callCustomerService(Activity activity) {
        if (isSupportCustomerService()) {
            // A new empty CustomerServiceParams is sent each time, since the game passes no
            // parameters.
            csComponent.openServicePage(activity, new CustomerServiceParams());
        }
    }

    public void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> eventParams) {
        if (userComponent != null) {
            userComponent.reportCustomEvent(activity, eventName, eventParams);
        }
    }

    public void checkWxAuth(GameCheckWxAuthCallBack callback) {
        // Saved before the plug-in is called, so the callback is in place even if the plug-in
        // answers at once.
        this.checkWxAuthCallBack = callback;
        if (userComponent != null) {
            userComponent.checkWxAuth();
        }
    }

    // ---------------- 生命周期：有监听时转发，onCreate 到 onStop 在监听注册前先保存，注册后补发 ----------------

    public void onCreate(Bundle savedInstanceState) {
        // With a listener the event goes straight through; without one it is queued in
        // LifecycleHelper together with the Bundle, so setActivityCallback can replay it.
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_CREATE, savedInstanceState);
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_STRAT, null);
        }
    }

    public void onResume() {
        // PluginManager hears resume and pause whether or not a listener exists, and always before
        // the listener.
        if (pluginManager != null) {
            pluginManager.onResume();
        }
        if (activityCallback != null) {
            activityCallback.onResume();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_RESUME, null);
        }
    }

    public void onPause() {
        if (pluginManager != null) {
            pluginManager.onPause();
        }
        if (activityCallback != null) {
            activityCallback.onPause();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_PAUSE, null);
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_STOP, null);
        }
    }

    /**
     * From here on, events that arrive with no listener registered are dropped rather than queued.
     */
    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(newIntent);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    /**
     * 没有监听时先保存结果，注册监听后由 PermissionUtils.noticedPermission 补发
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            PermissionUtils.addUnnoticedPermission(new PermissionBean(requestCode, permissions, grantResults));
        }
    }

    /**
     * Each getter returns null until the matching call has stored a callback; the init callback is
     * set even when init fails.
     */
    public GameInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public GameLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public GameLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public SDKSwitchCallBack getSwitchCallBack() {
        return switchCallBack;
    }

    public GameSetDataBack getSetDataBack() {
        return setDataBack;
    }

    public GameExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public GameNewPayCallBack getPayCallBack() {
        return payCallBack;
    }

    public GameCheckWxAuthCallBack getCheckWxAuthCallBack() {
        return checkWxAuthCallBack;
    }
}
