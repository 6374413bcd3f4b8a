/*
 * Drives CXYSDK.checkWxAuth through each of its outcomes against the stub server that SdkHarness
 * starts. Before login it fails with a toast. With server.wxBound set it answers with the stored
 * WeChat profile after one /sdk.oauth_check.php request. Otherwise it waits for a WeChat auth
 * reply, which wxReply injects through the OpenSDK's MMessageActV2 channel so that the game's
 * entry activity must route each SendAuth code by its state: STATE_SDK to the user centre's
 * /v1/doOauth.php, STATE_GAME to /sdk.oauth.php and the check callback, and STATE_LOGIN to
 * /sdk.oauth_login.php. The shared events list and the stub's request log hold every result the
 * assertions read.
 */
package com.drarinor.gamecenter.sdk.oauth.wx;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.login;
import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.usercenter.CxyUserCenterDlg;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.bean.WxUserInfo;
import com.drarinor.integrate.callback.GameCheckWxAuthCallBack;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * CXYSDK.checkWxAuth answers with the bound WeChat user, else asks WeChat to authorise.
 * The game's WXEntryActivity routes a SendAuth reply's code by its state.
 */
@RunWith(RobolectricTestRunner.class)
public class WxCheckAuthTest {

    /**
     * Each answer is written into the harness's shared events list as a string, so a wait can look
     * for one exact nickname and city pair such as wx:测试用户/深圳.
     */
    private final GameCheckWxAuthCallBack check = new GameCheckWxAuthCallBack() {
        @Override
        public void onSuccess(WxUserInfo userInfo) {
            events.add("wx:" + userInfo.getNickname() + "/" + userInfo.getCity());
        }

        @Override
        public void onFailed() {
            events.add("wxFailed");
        }
    };

    @Before
    public void start() throws Exception {
        // Each test gets a fresh stub server, and the @After method stops it even when an
        // assertion has failed.
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void checkAnswersTheBoundUserElseTheWeChatReplyIsRoutedByState() throws Exception {
        server.floatConfig.add("oauth_config", JsonParser.parseString("{oauth_type:'wechat', appid:'wx0003'}"));
        Activity game = SdkHarness.initSdk();
        // Without a login, the check answers at once with a toast and onFailed.
        CXYSDK.checkWxAuth(check);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("wxFailed"));

        login(game, "wx01", "abc123");
        // With the binding flag set, the stub answers the check with its stored profile, so
        // onSuccess fires with no WeChat round trip.
        server.wxBound = true;
        CXYSDK.checkWxAuth(check);
        SdkHarness.waitUntil(() -> events.contains("wx:测试用户/深圳"));
        // The first recorded check already carries the logged-in user id 10001, which shows that
        // the call made before login sent no request.
        assertEquals(String.valueOf(10001), server.requests("/sdk.oauth_check.php").get(0).get("user_id"));

        // 用户中心绑定过微信后，游戏的授权回复仍按 state 分派
        PackageInfo wx = new PackageInfo();
        // Registering a package named com.tencent.mm makes the SDK find WeChat installed, so the
        // user-centre binding goes ahead instead of only showing a toast.
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        ((View) SdkHarness.view("cxy_widget_float_view").getParent()).performClick();
        // The object registered as the WebView's cxyJs interface is the dialog itself, so its
        // bridge methods can be called directly.
        CxyUserCenterDlg uc = (CxyUserCenterDlg) shadowOf((WebView) SdkHarness.view("cxy_uc_webView")).getJavascriptInterface("cxyJs");
        uc.doAuthBinding();
        // A STATE_SDK reply goes to the user centre's binding, which posts the code to
        // /v1/doOauth.php.
        wxReply(BaseResp.ErrCode.ERR_OK, "code-uc", CxyWxApi.STATE_SDK);
        SdkHarness.waitUntil(() -> server.requests("/v1/doOauth.php").size() == 1);
        uc.onCloseDlg();

        // The binding is now off and the nickname has changed, so the final event can only come
        // from the code exchange and not from the earlier bound answer.
        server.wxBound = false;
        server.wxUserInfo.addProperty("nickname", "新用户");
        CXYSDK.checkWxAuth(check);
        // Waiting for the second check makes sure the SDK has started its WeChat request before
        // any reply is delivered.
        SdkHarness.waitUntil(() -> server.requests("/sdk.oauth_check.php").size() == 2);
        // A denied reply carries no code, and the single /sdk.oauth.php request below shows that
        // it was never exchanged.
        wxReply(BaseResp.ErrCode.ERR_AUTH_DENIED, null, CxyWxApi.STATE_GAME);
        wxReply(BaseResp.ErrCode.ERR_OK, "code-game", CxyWxApi.STATE_GAME);
        SdkHarness.waitUntil(() -> events.contains("wx:新用户/深圳"));
        // Exactly one exchange, made with code-game, and /v1/doOauth.php still holds only the
        // user-centre request, so STATE_GAME replies never reach the binding path.
        assertEquals(1, server.requests("/sdk.oauth.php").size());
        assertEquals("code-game", server.requests("/sdk.oauth.php").get(0).get("code"));
        assertEquals(1, server.requests("/v1/doOauth.php").size());

        // The wait needs a second "login" entry in events, so this STATE_LOGIN reply must add one
        // beyond the earlier account login, and its code must be the one posted to
        // /sdk.oauth_login.php.
        wxReply(BaseResp.ErrCode.ERR_OK, "code-login", CxyWxApi.STATE_LOGIN);
        SdkHarness.waitUntil(() -> events.stream().filter("login"::equals).count() == 2);
        assertEquals("code-login", server.requests("/sdk.oauth_login.php").get(0).get("code"));
    }

    /**
     * WeChat answering an auth request as it does: through the OpenSDK's own channel, an intent
     * addressed by name to <the app's package>.wxapi.WXEntryActivity, resolved and started.
     */
    private static void wxReply(int errCode, String code, String state) throws Exception {
        // The reply WeChat would send; state selects the handler, and code is null in this test
        // for non-OK replies.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token key goes into the bundle next to the response fields; assertTrue below
        // requires MMessageActV2.send to report success.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        // The wrapper reports WeChat's package name, so the message leaves as if WeChat had sent
        // it.
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // Robolectric records the started intent instead of launching it. Resolving the intent
        // against the package manager proves that the manifest declares the target activity. The
        // activity is then built from that intent and must finish itself during create.
        Intent reply = shadowOf(app).getNextStartedActivity();
        ResolveInfo entry = app.getPackageManager().resolveActivity(reply, 0);
        assertNotNull("no activity for " + reply.getComponent(), entry);
        Activity activity = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), reply).create().get();
        assertTrue(activity.isFinishing());
    }

}
