/*
 * Tests one-key login with quickLogin's login option set to 1 and a login app id configured, which
 * makes the login call open the quick login view with a masked number and the carrier line. A
 * ticket the server does not know fails with a toast. Once the server maps the ticket to a phone,
 * the same click registers that phone, logs in and reports REG. The auth dialog is then built by
 * hand with carrier arguments to test its terms link, Back handling in the terms page and the
 * agreement checkbox, before it logs the same phone in again.
 */
package com.drarinor.gamecenter.sdk.view.account;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.integrate.CXYSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One-key login (QuickLoginView, carrier stand-in) → /v1/doOneLogin.php → the game's callback;
 * OneKeyLoginAuthDlg logs the same phone in again.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void oneKeyLoginRegistersThePhone() {
        server.enterConfig.addProperty("login_app_id", "stub-app");
        server.enterConfig.getAsJsonObject("login_config").getAsJsonObject("quickLogin").addProperty("login", 1);
        Activity game = SdkHarness.initSdk();
        CXYSDK.login(game, "", AccountLoginTest.recorder());
        assertEquals("138****0000", text("cxy_quick_login_number"));
        assertEquals("中国移动提供认证服务", text("cxy_quick_login_telecom"));
        // Switching to the normal form shows a close control; closing it returns to the quick
        // view, whose one-key button is clicked next.
        click("cxy_quick_login_normal");
        assertEquals(View.VISIBLE, view("cxy_account_close").getVisibility());
        click("cxy_account_close");

        // a carrier token the server does not know
        click("cxy_quick_login_onekey");
        waitUntil(() -> "登录失败_登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The server rejected this ticket because nothing was mapped to it yet.
        assertEquals("stub-onekey-token", server.requests("/v1/doOneLogin.php").get(0).get("ticket"));

        // From here the server maps this ticket to 13800000000, so the retry registers that
        // number.
        server.addOneKeyTicket("stub-onekey-token", "13800000000");
        click("cxy_quick_login_onekey");
        waitUntil(() -> events.get(events.size() - 1).startsWith("login:"));
        assertTrue(server.hasUser("13800000000"));
        waitUntil(() -> server.submits().stream().anyMatch(s -> "REG".equals(s.get("sub_type"))));
        assertNull(find("cxy_quick_login_onekey"));

        OneKeyLoginAuthDlg auth = new OneKeyLoginAuthDlg();
        Bundle args = new Bundle();
        args.putString("number", "138****0000");
        args.putString("telecom", "CMCC");
        args.putString("protocolName", "中国移动认证服务条款");
        args.putString("protocolUrl", QuickLoginView.CMCC_URL);
        auth.setArguments(args);
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), auth, "OneKeyLoginAuthDlg");
        assertEquals("138****0000", text("cxy_onekey_number"));
        // the carrier's terms page, two links followed: one Back press goes back one page
        TextView privacy = (TextView) view("cxy_onekey_privacy_text");
        Spanned spans = (Spanned) privacy.getText();
        // The first clickable span of the terms text opens the agreement page.
        spans.getSpans(0, spans.length(), ClickableSpan.class)[0].onClick(privacy);
        WebView web = (WebView) view("cxy_agreement_info_webview");
        // Three entries in the WebView's history leave room to go back; one Back press, sent as
        // down then up to the page's dialog, must call goBack exactly once.
        shadowOf(web).pushEntryToHistory(QuickLoginView.CMCC_URL);
        shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/a.html");
        shadowOf(web).pushEntryToHistory(server.getBaseUrl() + "/b.html");
        Dialog page = ((DialogFragment) game.getFragmentManager().findFragmentByTag("AgreementInfoDlg")).getDialog();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        click("cxy_agreement_info_confirm");
        click("cxy_onekey_auth");
        // Until the checkbox is ticked, the auth button only shows a toast.
        assertEquals("请先阅读并同意相关服务条款！", ShadowToast.getTextOfLatestToast());
        click("cxy_onekey_privacy_cb");
        click("cxy_onekey_auth");
        // The third one-key request follows the rejected one and the successful one, and the
        // dialog closes afterwards.
        waitUntil(() -> server.requests("/v1/doOneLogin.php").size() == 3 && find("cxy_onekey_auth") == null);
        // Two login events with the same account prefix, one from the quick view and one from the
        // dialog, show the phone logged in again rather than registering anew.
        assertEquals(2, events.stream().filter(e -> e.startsWith("login:10001:")).count());
    }
}
