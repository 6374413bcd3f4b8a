/*
 * Drives PrivacyAgreementActivity, the launcher that asks for privacy consent before starting
 * SuperSDKActivity, against the stub server's privacy config. Tests tap the prompt's agreement
 * links, confirm, and switch the server's power and agreement flags. They then check the consent
 * stored through PrivacyStateUtil, which activity was started and whether the launcher finished.
 * Consent lives in the PrivacyFile shared preferences, so a test clears that file whenever a later
 * launch must prompt again. The game center's own PrivacyAgreementPromptDlg is checked the same
 * way, shown on an initialised game activity.
 */
package com.drarinor.integrate;

import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.newdlg.PrivacyAgreementPromptDlg;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.integrate.privacy.AgreementInfoDlg;
import com.drarinor.integrate.util.ResourceUtil;
import com.google.gson.JsonParser;
import com.unity3d.player.SuperSDKActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy launcher PrivacyAgreementActivity (prompt, agreement links, permissions, consent, game start). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLauncherTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    private static Activity launch() {
        // setup() runs the activity through create and resume, so whatever the launcher does there
        // has already run when this returns.
        return Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
    }

    /** The activity this one started, or null. */
    private static String started(Activity activity) {
        // getNextStartedActivity also removes the intent from the shadow's queue, so a second call
        // for the same launch returns null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the underlined link that starts at this offset of the prompt's text. */
    private static void tapLink(int start) {
        TextView info = (TextView) SdkHarness.view("cxy_privacy_info");
        Spanned text = (Spanned) info.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Matches the span by its start offset; in the prompt text here, offset 4 opens the
            // user agreement and offset 9 the privacy policy, as the asserted titles show.
            if (text.getSpanStart(span) == start) {
                span.onClick(info);
            }
        }
        // The agreement dialog appears after the click returns, so the tap waits until its title
        // view exists.
        SdkHarness.waitUntil(() -> SdkHarness.find("cxy_agreement_info_title") != null);
    }

    @Test
    public void linksThenConfirmStoreConsentAndStartTheGame() {
        Activity activity = launch();
        tapLink(4);
        assertEquals("用 户 协 议", SdkHarness.text("cxy_agreement_info_title"));
        assertEquals("用户协议：请阅读并同意。", SdkHarness.text("cxy_agreement_info_content"));
        SdkHarness.click("cxy_agreement_info_confirm");
        tapLink(9);
        assertEquals("隐 私 政 策", SdkHarness.text("cxy_agreement_info_title"));
        assertEquals("隐私政策：我们只收集运行游戏所需的信息。", SdkHarness.text("cxy_agreement_info_content"));
        SdkHarness.click("cxy_agreement_info_confirm");
        // Reading the agreements neither stores consent nor leaves the launcher.
        assertNull(started(activity));
        assertFalse(PrivacyStateUtil.isAgreePrivacy(activity));

        // Only the prompt's confirm stores consent, starts SuperSDKActivity and finishes the
        // launcher, all before click returns.
        SdkHarness.click("cxy_privacy_confirm");
        assertTrue(PrivacyStateUtil.isAgreePrivacy(activity));
        assertEquals(SuperSDKActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        // Next start: no prompt, no config request, straight to the game.
        Activity next = launch();
        assertEquals(SuperSDKActivity.class.getName(), started(next));
        // With consent stored, the second launch skips the prompt; a request count of 1 shows the
        // config was fetched only on the first launch.
        assertEquals(1, server.requests("/integration/api/privacyConfig").size());
    }

    @Test
    public void backStepsTheOpenedPageBackOncePerPress() {
        Activity activity = launch();
        // Shown directly in TYPE_OPENURL mode with a URL, so the dialog holds the webview that is
        // looked up below.
        AgreementInfoDlg dlg = new AgreementInfoDlg();
        Bundle args = new Bundle();
        args.putInt("type", AgreementInfoDlg.TYPE_OPENURL);
        args.putString("openUrl", "http://127.0.0.1/a");
        dlg.setArguments(args);
        dlg.show(activity.getFragmentManager(), "url");
        // executePendingTransactions makes show() take effect now, so getDialog() is non-null on
        // the next lines.
        activity.getFragmentManager().executePendingTransactions();
        WebView web = (WebView) dlg.getDialog().findViewById(ResourceUtil.getId(activity, "cxy_agreement_info_webview"));
        // Three history entries give the webview pages to go back to.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/b");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/c");
        // A full press is a DOWN followed by an UP; exactly one goBack and a dialog still showing
        // mean a press steps back one page and does not close the dialog while history remains.
        dlg.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dlg.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(dlg.getDialog().isShowing());
    }

    @Test
    public void powerOnShowsThePermissionsBeforeTheGame() {
        // power 1 with two power_config entries makes a permission list appear after the prompt's
        // confirm, one row for each entry.
        server.privacyConfig.addProperty("power", 1);
        server.privacyConfig.add("power_config", JsonParser.parseString("[{id:1, value:1, name:'存储', desc:'保存截图',"
                + " icon:''}, {id:2, value:1, name:'电话', desc:'识别设备', icon:''}]"));
        Activity activity = launch();
        SdkHarness.click("cxy_privacy_confirm");
        assertEquals(2, ((ViewGroup) SdkHarness.view("cxy_permissions_container")).getChildCount());
        assertEquals("存储", SdkHarness.text("cxy_permissions_name"));
        // While the list is open, consent is not yet stored and the game has not started; the
        // permission confirm does both and closes the list.
        assertFalse(PrivacyStateUtil.isAgreePrivacy(activity));
        assertNull(started(activity));

        SdkHarness.click("cxy_permissions_confirm");
        assertTrue(PrivacyStateUtil.isAgreePrivacy(activity));
        assertEquals(SuperSDKActivity.class.getName(), started(activity));
        assertNull(SdkHarness.find("cxy_permissions_confirm"));

        // With an empty permission list, confirming the prompt goes straight on to the game.
        server.privacyConfig.add("power_config", JsonParser.parseString("[]"));
        // Clearing the preferences file forgets consent, so the next launch prompts again, now
        // with an empty permission list.
        activity.getSharedPreferences(PrivacyStateUtil.PrivacyFile, 0).edit().clear().commit();
        Activity again = launch();
        SdkHarness.click("cxy_privacy_confirm");
        // Here the start happens after the click returns, so the test polls with peek, which
        // leaves the intent queued for started() below.
        SdkHarness.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertTrue(PrivacyStateUtil.isAgreePrivacy(again));
        assertEquals(SuperSDKActivity.class.getName(), started(again));
    }

    @Test
    public void agreementOffOrConfigUnreachableGoStraightOn() {
        // The backend switches the agreement step off: the prompt confirms itself.
        server.privacyConfig.addProperty("agreement", 0);
        Activity activity = launch();
        SdkHarness.waitUntil(() -> PrivacyStateUtil.isAgreePrivacy(activity));
        assertEquals(SuperSDKActivity.class.getName(), started(activity));

        // Without consent and without the backend, the game starts with no prompt and no consent.
        activity.getSharedPreferences(PrivacyStateUtil.PrivacyFile, 0).edit().clear().commit();
        // With the server stopped, the config fetch fails; the launcher still starts the game, but
        // it stores no consent and shows no prompt.
        SdkHarness.stopServer();
        Activity offline = launch();
        SdkHarness.waitUntil(() -> shadowOf(offline).peekNextStartedActivity() != null);
        assertEquals(SuperSDKActivity.class.getName(), started(offline));
        assertFalse(PrivacyStateUtil.isAgreePrivacy(offline));
        assertNull(SdkHarness.find("cxy_privacy_confirm"));
    }

    @Test
    public void gameCenterPromptGoesOnWithNoPermissionsOrNoListener() {
        // The game center's own prompt with agreement off: it confirms itself on start.
        server.enterConfig.addProperty("power", 1);
        Activity game = SdkHarness.initSdk();
        List<String> heard = new ArrayList<>();
        // Consent is cleared after init, so the dialog shown next prompts as if for the first
        // time.
        game.getSharedPreferences(PrivacyStateUtil.PrivacyFile, 0).edit().clear().commit();
        PrivacyAgreementPromptDlg prompt = new PrivacyAgreementPromptDlg();
        // The listener records the confirmation, so the test can check that it fires exactly once.
        prompt.setConfirmListener(() -> heard.add("confirmed"));
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), prompt, "PrivacyAgreementPromptDlg");
        // power on with an empty permission list: consent is stored and the listener hears it
        SdkHarness.waitUntil(() -> PrivacyStateUtil.isAgreePrivacy(game) && SdkHarness.find("cxy_permissions_confirm") == null);
        assertEquals(Arrays.asList("confirmed"), heard);

        // power off and no listener set: consent is stored, nothing breaks
        CxySdkConfig.getInstance().setPower(false);
        game.getSharedPreferences(PrivacyStateUtil.PrivacyFile, 0).edit().clear().commit();
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), new PrivacyAgreementPromptDlg(), "PrivacyAgreementPromptDlg");
        SdkHarness.waitUntil(() -> PrivacyStateUtil.isAgreePrivacy(game) && SdkHarness.find("cxy_privacy_confirm") == null);
    }
}
