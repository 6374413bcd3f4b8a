/*
 * Exercises the account register form reached from the login form when accountLogin's register
 * option is 2 and the init config turns on the captcha. Four bad submits are each answered by a
 * toast, and none of them logs anyone in. Then ten saved registrations make the next submit show
 * the four-box image captcha first. A wrong captcha redraws the code and clears the boxes, and the
 * right one completes register and login and closes both the captcha and the form.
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.VerificationCodeUtil;
import com.drarinor.integrate.CXYSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Account register (CustomRegisterView) with its input rules and the image captcha. */
@RunWith(RobolectricTestRunner.class)
public class CustomRegisterTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /**
     * Fills name and password and submits; a null toast means the caller checks the outcome
     * itself, as when the captcha appears instead of a toast.
     */
    private void register(String name, String pwd, String toast) {
        type("cxy_custom_register_name", name);
        type("cxy_custom_register_password", pwd);
        click("cxy_custom_register_confirm");
        if (toast != null) {
            waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Types one character into each of the boxes et_auth_0 to et_auth_3, so the code must have at
     * least four characters or substring throws.
     */
    private void typeCaptcha(String code) {
        for (int i = 0; i < 4; i++) {
            type("et_auth_" + i, code.substring(i, i + 1));
        }
    }

    @Test
    public void accountRegisterChecksTheInputAndTheCaptcha() {
        server.enterConfig.getAsJsonObject("login_config").getAsJsonObject("accountLogin").addProperty("register", 2);
        server.initConfig.addProperty("open_verify_code", 1);
        server.addUser("player01", "abc123");
        Activity game = SdkHarness.initSdk();
        CXYSDK.login(game, "", AccountLoginTest.recorder());
        click("cxy_login_quick_register");
        register("ab", "abc123", "账号格式错误，请输入6-20位字母或数字");
        register("newuser1", "ab", "密码格式错误，请输入6-20位字母或数字");
        register("newuser1", "012345", "密码不能以0开头");
        register("player01", "abc123", "账号已存在");
        // None of the rejected attempts reached the login endpoint.
        assertTrue(server.requests("/v1/doLogin.php").isEmpty());

        // past ten registrations today the image captcha comes first
        waitUntil(() -> !DataUtil.getServerTime(game).isEmpty());
        // Each call records one registration, so ten calls bring the count to ten before the next
        // submit.
        for (int i = 0; i < 10; i++) {
            DataUtil.saveRegisterNum(game);
        }
        register("newuser1", "pass123", null);
        String first = VerificationCodeUtil.getInstance().getCode();
        // Chooses a sure mismatch: zzzz unless the drawn code is zzzz, in which case yyyy.
        typeCaptcha("zzzz".equals(first) ? "yyyy" : "zzzz");
        assertNotEquals(first, VerificationCodeUtil.getInstance().getCode());
        assertEquals("", ((android.widget.TextView) view("et_auth_0")).getText().toString());
        // Still one register request, so the wrong captcha sent nothing to the server.
        assertEquals(1, server.requests("/v1/doReg.php").size());
        // The upper-cased drawn code is accepted, so the check must tolerate upper-case input.
        typeCaptcha(VerificationCodeUtil.getInstance().getCode().toUpperCase());
        waitUntil(() -> events.get(events.size() - 1).startsWith("login:"));
        assertTrue(server.hasUser("newuser1"));
        assertEquals("newuser1", server.requests("/v1/doLogin.php").get(0).get("uname"));
        assertNull(find("image_verification_code"));
        assertNull(find("cxy_custom_register_name"));
    }
}
