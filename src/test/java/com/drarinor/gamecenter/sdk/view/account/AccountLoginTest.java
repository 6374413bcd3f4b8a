/*
 * Drives the SDK's account login dialog against the stub server through SdkHarness's view helpers.
 * Local checks produce toasts before any request is sent. A wrong password gives a server error
 * and onFailed. The right password closes the dialog and passes a user id and a JSON token to the
 * game. recorder logs each outcome to the shared events list, and the last check rebuilds the
 * request sign from the values the stub recorded.
 */
package com.drarinor.gamecenter.sdk.view.account;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static com.drarinor.SdkHarness.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.utils.CxyAdUtils;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CXYSDK.login opens the account dialog; account login reaches the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /**
     * Records a result as login:userId:token; the token is JSON, so the test splits the entry into
     * at most three parts to keep any colons inside it.
     */
    static GameLoginCallBack recorder() {
        return new GameLoginCallBack() {
            @Override
            public void onSuccess(String userId, String token) {
                events.add("login:" + userId + ":" + token);
            }

            @Override
            public void onFailed() {
                events.add("loginFailed");
            }
        };
    }

    @Test
    public void accountLoginReachesTheGame() throws Exception {
        // With agreement_tips on, the dialog will not log in until the privacy box is ticked.
        server.enterConfig.addProperty("agreement_tips", 1);
        server.addUser("player01", "abc123");
        Activity game = SdkHarness.initSdk();
        CXYSDK.login(game, "", recorder());
        view("cxy_login_username");
        // A second login call while the dialog is open shows no new toast.
        int toasts = ShadowToast.shownToastCount();
        CXYSDK.login(game, "", recorder());
        assertEquals(toasts, ShadowToast.shownToastCount());

        click("cxy_login_confirm");
        // An empty account is rejected first, before any other check.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type("cxy_login_username", "player01");
        type("cxy_login_password", "abc123");
        click("cxy_login_confirm");
        assertEquals("请先阅读并同意用户协议！", ShadowToast.getTextOfLatestToast());
        click("cxy_privacy_cb");
        type("cxy_login_password", "ab");
        click("cxy_login_confirm");
        // ab is shorter than 6 characters, so it fails locally with no request.
        assertEquals("密码格式错误，请输入6-20位字母或数字", ShadowToast.getTextOfLatestToast());
        type("cxy_login_password", "abc999");
        click("cxy_login_confirm");
        // abc999 is well formed but wrong, so the stub rejects it and onFailed is the last event.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("loginFailed", events.get(events.size() - 1));

        type("cxy_login_password", "abc123");
        click("cxy_login_confirm");
        waitUntil(() -> events.get(events.size() - 1).startsWith("login:"));
        String[] got = events.get(events.size() - 1).split(":", 3);
        // The user id comes back directly and again inside the token JSON, along with a non-empty
        // tokens field.
        assertEquals("10001", got[1]);
        assertEquals("10001", new JSONObject(got[2]).getString("user_id"));
        assertTrue(new JSONObject(got[2]).getString("tokens").length() > 0);
        // Success closes the dialog and stores the account with its password.
        assertNull(find("cxy_login_username"));
        assertEquals("abc123", UserAccountUtil.getLoginAccount().getPwd());

        // the request is signed over its values in order and the app key
        Map<String, String> sent = server.requests("/v1/doLogin.php").get(1);
        // The sign is taken in this order: app_id, time, account, password, device_id, channel,
        // sub_channel, then the app key.
        assertEquals(CxyAdUtils.encodeByMD5(sent.get("app_id") + sent.get("time") + "player01abc123" + sent.get("device_id")
                + sent.get("channel") + sent.get("sub_channel") + CxyCommonInfo.getCommonInfo().getAppKey()), sent.get("sign"));
    }
}
