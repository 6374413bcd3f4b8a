/*
 * Runs phone register end to end, then the forgotten-password flow on the same account.
 * Registering needs a valid number, an SMS code whose button locks and counts down, a password and
 * the right code; after that the game gets the login, and the account is named by the phone. After
 * logout the reset form sends a new SMS and sets a new password, and the login form then rejects
 * the old password and accepts the new one. PHONE and the opened time tie the two halves together.
 */
package com.drarinor.gamecenter.sdk.view.account;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Phone register (SMS, countdown, register, login), then find password and log in anew. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {
    private static final String PHONE = "13800001111";

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /**
     * If the expected toast is already the latest one, the wait ends at once.
     */
    private void toast(String id, String expected) {
        click(id);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void loggedIn() {
        waitUntil(() -> events.get(events.size() - 1).startsWith("login:"));
    }

    @Test
    public void phoneRegisterThenFindPassword() {
        Activity game = SdkHarness.initSdk();
        CXYSDK.login(game, "", AccountLoginTest.recorder());
        // Marks when the login form first opened, for the gap kept before the second login call.
        long opened = System.currentTimeMillis();
        click("cxy_login_register");
        type("cxy_phone_register_number", "1380000");
        toast("cxy_phone_register_getcode", "请输入正确的手机号");
        type("cxy_phone_register_number", PHONE);
        click("cxy_phone_register_getcode");
        // Both the issued code and the countdown label must be present before the button state is
        // checked.
        waitUntil(() -> server.lastSmsCode(PHONE) != null && text("cxy_phone_register_getcode").startsWith("剩余"));
        assertEquals("1", server.requests("/v1/doSms.php").get(0).get("sms_type"));
        assertFalse(view("cxy_phone_register_getcode").isClickable());
        // Running the main looper 60 seconds ahead lets the countdown finish, which restores the
        // label and makes the button clickable again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", text("cxy_phone_register_getcode"));
        assertTrue(view("cxy_phone_register_getcode").isClickable());

        // The checks fire in order: missing code, then missing password, then wrong code; each
        // later toast appears only once the earlier field is filled.
        toast("cxy_phone_register_confirm", "请输入验证码");
        type("cxy_phone_register_code", "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        toast("cxy_phone_register_confirm", "请输入密码");
        type("cxy_phone_register_password", "pass123");
        toast("cxy_phone_register_confirm", "验证码错误");
        type("cxy_phone_register_code", server.lastSmsCode(PHONE));
        click("cxy_phone_register_confirm");
        loggedIn();
        assertEquals(PHONE, server.boundPhone(PHONE));
        assertEquals("2", server.requests("/v1/doReg.php").get(1).get("reg_type"));

        // the player forgot the password
        CXYSDK.logout(game, null);
        // Waits until more than 3.1 s have passed since the first login call before opening the
        // form again.
        waitUntil(() -> System.currentTimeMillis() - opened > 3100);
        CXYSDK.login(game, "", AccountLoginTest.recorder());
        click("cxy_login_find_password");
        type("cxy_reset_password_number", "13900009999");
        toast("cxy_reset_password_getcode", "账号不存在");
        type("cxy_reset_password_number", PHONE);
        // Keeps the code from the register SMS so the wait below notices when a new one is issued;
        // an SMS was already sent to PHONE, so it is not null.
        String oldCode = server.lastSmsCode(PHONE);
        click("cxy_reset_password_getcode");
        waitUntil(() -> !oldCode.equals(server.lastSmsCode(PHONE)));
        assertEquals("4", server.requests("/v1/doSms.php").get(2).get("sms_type"));
        toast("cxy_reset_password_confirm", "请输入验证码");
        type("cxy_reset_password_code", server.lastSmsCode(PHONE));
        type("cxy_reset_password_password", "newpw123");
        toast("cxy_reset_password_confirm", "修改成功，请使用新密码登录");
        type("cxy_login_username", PHONE);
        type("cxy_login_password", "pass123");
        // The old password is rejected after the reset.
        toast("cxy_login_confirm", "账号或密码错误");
        type("cxy_login_password", "newpw123");
        click("cxy_login_confirm");
        loggedIn();
    }
}
