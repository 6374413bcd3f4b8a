/*
 * Walks every old registration and login screen through UserSwitchLoginDlg, which is shown again
 * before each step. It covers guest quick start, phone registration with an SMS code, account
 * registration with password confirmation, plain login, password recovery by phone, and the bind
 * button on the login screen. Every success adds one "login:" event, and loggedIn waits for the
 * running total. Server request logs, read by index, show what each step sent.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * UserSwitchLoginDlg (guest), UserInputPhoneDlg → UserPhoneRegisterDlg (phone register),
 * NewUserRegisterDlg (account register), NewUserLoginDlg (login) and NewUserFindPwdDlg (new password, login).
 */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterScreensTest {
    /**
     * Used both as the phone number and as the user name of the account that phone registration
     * creates.
     */
    private static final String PHONE = "13600003333";

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    private void toast(String id, String expected) {
        click(id);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits for an exact total, so each step must add one login and only one.
     */
    private void loggedIn(int logins) {
        waitUntil(() -> events.stream().filter(e -> e.startsWith("login:")).count() == logins);
    }

    private void switchLogin(Activity game) {
        // Each step reopens the switch screen, because a successful login closes the dialogs.
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
    }

    @Test
    public void oldRegisterAndLoginScreens() {
        Activity game = SdkHarness.initSdk();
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
        switchLogin(game);
        // Quick start is refused until the privacy checkbox is ticked.
        toast("img_quick_start", "请先阅读并同意用户协议与隐私政策！");
        click("cxy_privacy_cb");
        click("img_quick_start");
        loggedIn(1);
        // Guest quick start registers with reg_type 3.
        assertEquals("3", server.requests("/v1/doReg.php").get(0).get("reg_type"));

        switchLogin(game);
        click("img_phone_register");
        type("et_phone", "1360000");
        toast("btn_sure", "请输入正确的手机号");
        type("et_phone", PHONE);
        click("cxy_privacy_cb");
        click("btn_sure");
        waitUntil(() -> find("et_verify") != null);
        // Phone registration asks for SMS type 1 and moves on to the code screen.
        assertEquals("1", server.requests("/v1/doSms.php").get(0).get("sms_type"));
        // An empty code is refused with a toast.
        toast("btn_sure", "请输入验证码");
        type("et_verify", server.lastSmsCode(PHONE));
        type("et_pwd", "pass123");
        click("btn_sure");
        loggedIn(2);
        // The phone account's user name is the phone itself, so boundPhone is looked up by PHONE.
        assertEquals(PHONE, server.boundPhone(PHONE));
        assertNull(find("et_verify"));

        // account register from the phone screen
        switchLogin(game);
        click("img_phone_register");
        click("btn_user_register");
        click("cxy_privacy_cb");
        type("et_user_name", "olduser1");
        type("et_pwd", "pass123");
        type("et_pwd_confirm", "pass124");
        // Mismatched passwords are refused before anything is sent.
        toast("btn_register", "两次输入的密码不一致");
        type("et_pwd_confirm", "pass123");
        click("btn_register");
        loggedIn(3);
        assertTrue(server.hasUser("olduser1"));

        // login, then a new password for the phone account
        switchLogin(game);
        click("img_user_register");
        type("et_user_name", "olduser1");
        type("et_pwd", "pass123");
        click("cxy_privacy_cb");
        click("btn_sure");
        loggedIn(4);
        switchLogin(game);
        click("img_user_register");
        click("btn_find_pwd");
        type("et_phone", PHONE);
        click("btn_identifying_code");
        waitUntil(() -> server.requests("/v1/doSms.php").size() == 2);
        // Password recovery is the second SMS request and uses type 4.
        assertEquals("4", server.requests("/v1/doSms.php").get(1).get("sms_type"));
        type("et_verify", server.lastSmsCode(PHONE));
        type("et_pwd", "newpw123");
        click("cxy_privacy_cb");
        click("btn_sure");
        loggedIn(5);
        // Index 4 is the fifth doLogin request, the one made after the reset. It uses the new
        // password and the phone as the user name.
        assertEquals("newpw123", server.requests("/v1/doLogin.php").get(4).get("pwd"));
        assertEquals(PHONE, server.requests("/v1/doLogin.php").get(4).get("uname"));

        // the login screen's bind button binds the typed saved account
        switchLogin(game);
        click("img_user_register");
        type("et_user_name", "olduser1");
        click("btn_bind_phone");
        waitUntil(() -> find("btn_register") != null);
        // The bind screen opens prefilled with the name typed on the login screen.
        assertEquals("olduser1", ((TextView) find("et_user_name")).getText().toString());
    }
}
