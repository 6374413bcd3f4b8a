/*
 * Drives the forced phone-bind flow with bind set to 1: an unbound account logs in, the bind
 * dialog appears without a skip button, and the game gets no login event until a phone is bound.
 * The test walks the dialog's checks in order (a malformed number, a missing code, a wrong code)
 * and then binds with the code the server issued. loginUnbound is shared with BindPhoneSkipTest
 * and needs the server to hold player01 with password abc123 before it runs.
 */
package com.drarinor.gamecenter.sdk.view.account;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forced phone bind after login (bind=1: no skip); the login reaches the game only once bound. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /**
     * Clicks a control and waits until the most recent toast shows the expected text; if that text
     * is already the latest toast the wait ends at once, so the same expected toast twice in a row
     * would not prove the second click.
     */
    private void toast(String id, String expected) {
        click(id);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in an unbound account and waits for the bind dialog. */
    static void loginUnbound(Activity game) {
        CXYSDK.login(game, "", AccountLoginTest.recorder());
        type("cxy_login_username", "player01");
        type("cxy_login_password", "abc123");
        click("cxy_login_confirm");
        // Looking up the bind-number field serves as the wait for the bind dialog to appear.
        view("cxy_bind_phone_number");
    }

    @Test
    public void bindIsForcedBeforeTheLoginReachesTheGame() {
        server.enterConfig.addProperty("bind", 1);
        server.addUser("player01", "abc123");
        Activity game = SdkHarness.initSdk();
        loginUnbound(game);
        assertNull(find("cxy_bind_phone_skip"));
        assertFalse(events.get(events.size() - 1).startsWith("login:"));

        type("cxy_bind_phone_number", "12345");
        toast("cxy_bind_phone_number_getcode", "请输入正确的手机号");
        type("cxy_bind_phone_number", "13700002222");
        click("cxy_bind_phone_number_getcode");
        waitUntil(() -> server.lastSmsCode("13700002222") != null);
        // sms_type 3 marks the bind request, the first SMS request recorded in this test.
        assertEquals("3", server.requests("/v1/doSms.php").get(0).get("sms_type"));
        toast("cxy_bind_phone_confirm", "请输入验证码");
        // Picks a code that surely differs from the issued one: if the server's last code is
        // 000000 the test types 111111, otherwise 000000.
        type("cxy_bind_phone_number_code", "000000".equals(server.lastSmsCode("13700002222")) ? "111111" : "000000");
        toast("cxy_bind_phone_confirm", "验证码错误");
        // The failed attempts leave the account unbound.
        assertEquals("", server.boundPhone("player01"));
        type("cxy_bind_phone_number_code", server.lastSmsCode("13700002222"));
        click("cxy_bind_phone_confirm");
        waitUntil(() -> events.get(events.size() - 1).startsWith("login:"));
        assertEquals("13700002222", server.boundPhone("player01"));
        assertNull(find("cxy_bind_phone_number"));
    }
}
