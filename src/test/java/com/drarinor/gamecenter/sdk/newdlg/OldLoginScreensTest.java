/*
 * Runs the old sign-in flow end to end. SignInDlg shows the account and logs in only after its
 * countdown, which leads to the bind tip and then to the phone-bind screen. That screen validates
 * the phone, requests an SMS of type 3 and binds the number. The game's login callback writes to
 * the shared events list, and the server's request log proves that doLogin ran exactly once. The
 * activity controller is kept so the screen can be recreated in the middle of the bind.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** SignInDlg (countdown login) → NewUserBindTipDlg → UserBindPhoneDlg (SMS type 3, bind) → login. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginScreensTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /**
     * Clicks, then waits until the latest toast has the expected text. Calling equals on expected
     * keeps a null toast from throwing.
     */
    private void toast(String id, String expected) {
        click(id);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInThenBindTipThenBindPhone() {
        server.addUser("player01", "abc123");
        // The controller is kept, not just the activity, so that recreate() can be called later.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity game = SdkHarness.initSdk(screen.get());
        // The callback only records outcomes, and the assertions wait on those strings.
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
        SignInDlg signIn = new SignInDlg();
        Bundle args = new Bundle();
        args.putString("name", "player01");
        args.putString("pwd", "abc123");
        signIn.setArguments(args);
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), signIn, "SignInDlg");
        assertEquals("账号:player01", text("tv_user"));
        // Right after the dialog shows, no login request has been sent yet, because the login
        // waits for the countdown.
        assertTrue(server.requests("/v1/doLogin.php").isEmpty());
        // the server answers once the countdown is over: the countdown logs in once
        synchronized (server) {
            // Runs 4100 ms of main-looper work while holding the server's monitor. Per the comment
            // above, the server answers only after the countdown is over, so a single login
            // request is expected.
            ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        }
        // The bind button belongs to the tip screen that follows a successful sign-in.
        waitUntil(() -> find("btn_bind") != null);
        assertEquals("player01", server.requests("/v1/doLogin.php").get(0).get("uname"));
        assertEquals("账号:player01", text("tv_user"));

        click("btn_bind");
        // The bind screen is prefilled with the account that just signed in.
        assertEquals("player01", text("et_user_name"));
        // the system recreates the screen (e.g. on rotation): the bind dialog keeps its account
        screen.recreate();
        assertEquals("player01", text("et_user_name"));
        type("et_phone", "1370000");
        // A seven-digit number is rejected before any SMS request goes out.
        toast("btn_identifying_code", "请输入正确的手机号");
        type("et_phone", "13700002222");
        click("btn_identifying_code");
        waitUntil(() -> server.lastSmsCode("13700002222") != null);
        // Binding asks for SMS type 3.
        assertEquals("3", server.requests("/v1/doSms.php").get(0).get("sms_type"));
        // The code is read from the stub server, the same way the player would read it from the
        // SMS.
        type("et_verify", server.lastSmsCode("13700002222"));
        // The privacy checkbox is checked only after this toast, so binding is refused until it is
        // ticked.
        toast("btn_register", "请先阅读并同意用户协议与隐私政策！");
        click("cxy_privacy_cb");
        click("btn_register");
        // 10001 is the user id the stub server returns for this account.
        waitUntil(() -> events.contains("login:10001"));
        assertEquals("13700002222", server.boundPhone("player01"));
        assertNull(find("et_phone"));
        assertNull(find("btn_bind"));
        // Binding ends in a login callback without sending a second doLogin request.
        assertEquals(1, server.requests("/v1/doLogin.php").size());
    }
}
