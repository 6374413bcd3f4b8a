/*
 * Tests auto login. After one form login, the next login call shows a countdown with the saved
 * account, then sends the saved token to doAutoLogin. login keeps calls more than 3.1 s apart
 * using lastLogin, which starts at 0, so the first call goes at once. formLogin waits for any new
 * event.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Auto login with the saved verify token after a 3 s countdown; failure and "switch account". */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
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

    private void formLogin() {
        type("cxy_login_username", "player01");
        type("cxy_login_password", "abc123");
        int before = events.size();
        click("cxy_login_confirm");
        // Any new event ends the wait, whether success or failure.
        waitUntil(() -> events.size() > before);
    }

    @Test
    public void autoLoginCountsDownAndCanBeSwitched() throws Exception {
        server.addUser("player01", "abc123");
        Activity game = SdkHarness.initSdk();
        login(game);
        formLogin();

        login(game);
        assertEquals("欢迎回来， player01", text("cxy_auto_login_info"));
        // Advances the main looper's clock 1.5 s into the countdown. The button then shows one
        // second left, and nothing has been sent yet.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("切换账号(1)", text("cxy_auto_login_switch"));
        assertTrue(server.requests("/v1/doAutoLogin.php").isEmpty());
        // the server answers once the countdown is over: the countdown logs in once
        synchronized (server) {
            // While the monitor is held, the countdown finishes and sends its request. The events
            // are then init, the form login and this auto login, hence size 3 and index 2.
            ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        }
        waitUntil(() -> events.size() == 3);
        assertEquals("login:10001", events.get(2));
        assertEquals("player01", server.requests("/v1/doAutoLogin.php").get(0).get("uname"));
        long done = System.currentTimeMillis();
        // A further second with no new event or request shows that the countdown logged in only
        // once.
        waitUntil(() -> System.currentTimeMillis() - done > 1000);
        assertEquals(3, events.size());
        assertEquals(1, server.requests("/v1/doAutoLogin.php").size());

        // the server no longer knows the token: back to the login form, the token is dropped
        SdkHarness.stopServer();
        // A fresh stub server knows neither the account nor its token, so the auto login that
        // follows fails.
        SdkHarness.startServer();
        login(game);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitUntil(() -> "自动登录失败，请重新登录~".equals(ShadowToast.getTextOfLatestToast()));
        view("cxy_login_username");
        // After the failure, the saved account keeps its name but its verify token is cleared.
        assertEquals("", UserAccountUtil.getAccountByName("player01").getVerifyToken());

        server.addUser("player01", "abc123");
        formLogin();
        login(game);
        click("cxy_auto_login_switch");
        view("cxy_login_username");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The switch stops the countdown, so the only doAutoLogin the new server saw is the failed
        // one from before.
        assertEquals(1, server.requests("/v1/doAutoLogin.php").size());
    }
}
