/*
 * Runs OAuth login through the SDK. A game configured with a QQ app id and a WeChat app id shows
 * OauthLoginDlg on login. WeChat needs an installed package and answers through the game's
 * WXEntryActivity, and its code is sent to /sdk.oauth_login.php. The next login refreshes the
 * token without the dialog. After a server restart the dialog returns, and QQ login sends
 * oauth_type qq. A login helper spaces the CXYSDK.login calls, and the shared events list together
 * with the server logs records the results.
 */
package com.drarinor.gamecenter.sdk.oauth;

import static com.drarinor.ConfiguredGame.assetsWith;
import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.drarinor.ConfiguredGame;
import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxApi;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** OAuth login (OauthLoginDlg, WeChat or QQ → /sdk.oauth_login.php), then /sdk.refresh_token.php on the next login. */
@RunWith(RobolectricTestRunner.class)
public class OauthLoginTest {
    /**
     * Wall-clock time of the last login call, 0 before the first one.
     */
    private long lastLogin;

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    private void login(Activity game) {
        // Keeps login calls more than 3100 ms apart, measured from the previous call.
        waitUntil(() -> System.currentTimeMillis() - lastLogin > 3100);
        CXYSDK.login(game, "", new GameLoginCallBack() {
            @Override
            public void onSuccess(String userId, String token) {
                events.add("login:" + userId);
            }

            @Override
            public void onFailed() {
                events.add("loginFailed");
            }
        });
        lastLogin = System.currentTimeMillis();
    }

    @Test
    public void weChatLoginThenTokenRefreshThenQqLogin() throws Exception {
        // a game built with OAuth login, a QQ app id and a WeChat app id
        ConfiguredGame.assets = assetsWith("QQ_APP_ID=101000001");
        Activity game = SdkHarness.initSdk(Robolectric.buildActivity(ConfiguredGame.class).setup().get());
        CxyCommonInfo.getCommonInfo().setOauthLogin(true);
        CxyCommonInfo.getCommonInfo().setWxAppId("wxstub0001");
        login(game);
        click("cxy_oauth_login_wx");
        // Without a com.tencent.mm package the WeChat button only shows this toast.
        assertEquals("未安装微信客户端！", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        // An installed package with that name and one signature makes the WeChat button go ahead.
        shadowOf(game.getPackageManager()).installPackage(weChat);
        click("cxy_oauth_login_wx");
        // WeChat answers the auth request through the game's WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode01";
        resp.state = CxyWxApi.STATE_LOGIN;
        // The response must carry STATE_LOGIN and errCode 0 for its code to be used for login.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        waitUntil(() -> events.contains("login:10001"));
        // The WeChat code is what /sdk.oauth_login.php receives.
        assertEquals("wxcode01", server.requests("/sdk.oauth_login.php").get(0).get("code"));
        assertNull(find("cxy_oauth_login_wx"));

        login(game);
        waitUntil(() -> events.size() == 3);
        assertEquals("login:10001", events.get(2));
        // The next login succeeds as user 10001 again with a single refresh_token request.
        assertEquals(1, server.requests("/sdk.refresh_token.php").size());

        // the server no longer knows the token: the OAuth dialog again
        SdkHarness.stopServer();
        SdkHarness.startServer();
        login(game);
        // The OAuth dialog is back after the restart, and the restarted server has counted one
        // refresh_token request.
        view("cxy_oauth_login_wx");
        assertEquals(1, server.requests("/sdk.refresh_token.php").size());

        // QQ answers the auth request; its openid and token log the player in
        click("cxy_oauth_login_qq");
        waitUntil(() -> events.size() == 4);
        assertEquals("login:10001", events.get(3));
        // Index 0 is read because QQ's is the first oauth_login request since the server
        // restarted.
        Map<String, String> qq = server.requests("/sdk.oauth_login.php").get(0);
        assertEquals("qq", qq.get("oauth_type"));
        assertNull(find("cxy_oauth_login_qq"));
    }
}
