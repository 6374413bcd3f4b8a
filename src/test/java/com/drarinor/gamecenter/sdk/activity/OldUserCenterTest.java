/*
 * Exercises FloatWindowActivity, the older user centre, after initSdk and a login. It checks the
 * URL loaded into its WebView and calls the cxyJs bridge, which is the activity object itself. It
 * also drives the WebViewClient, the WebChromeClient file chooser with the camera refused and then
 * granted, and both ways of closing the page. answerCamera returns a result through Robolectric's
 * record of started activities, which is the form a permission request takes there.
 */
package com.drarinor.gamecenter.sdk.activity;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.login;
import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The old user centre FloatWindowActivity loads the signed user-centre page and answers its cxyJs calls. */
@RunWith(RobolectricTestRunner.class)
public class OldUserCenterTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void loadsThePlayersPageAndClosesOnBackOrOutsideTap() {
        Activity game = SdkHarness.initSdk();
        login(game, "old01", "abc123");

        FloatWindowActivity uc = Robolectric.buildActivity(FloatWindowActivity.class).setup().get();
        WebView web = uc.findViewById(uc.getResources().getIdentifier("web_view", "id", uc.getPackageName()));
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // With the query removed, the page is the user-centre path on the stub server. The query
        // carries the login's name and password plus a 32-character sign.
        assertEquals(server.getBaseUrl() + "/wap/sdk.user_center.php", url.buildUpon().clearQuery().build().toString());
        assertEquals("old01", url.getQueryParameter("uname"));
        assertEquals("abc123", url.getQueryParameter("pwd"));
        assertEquals(32, url.getQueryParameter("sign").length());
        // The object registered as cxyJs is cast to the activity class, so its bridge methods are
        // called directly, as the page would call them.
        FloatWindowActivity js = (FloatWindowActivity) shadowOf(web).getJavascriptInterface("cxyJs");

        js.openGame("");
        assertEquals("无法打开游戏", ShadowToast.getTextOfLatestToast());
        // A deep link is passed on as an ACTION_VIEW intent carrying the same data.
        js.openGame("cxygame://open?id=7");
        Intent open = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("cxygame://open?id=7", open.getDataString());

        // the page stays on the SDK's own host, where the cxyJs bridge is
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "https://other.example/page");
        // A foreign host is not loaded: the last loaded URL is still the user-centre page.
        assertEquals(url.toString(), shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, server.getBaseUrl() + "/wap/help.php");
        assertEquals(server.getBaseUrl() + "/wap/help.php", shadowOf(web).getLastLoadedUrl());

        // the file input is answered: nothing when the camera is refused, else the saved photo
        List<Uri[]> picked = new ArrayList<>();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onShowFileChooser(web, picked::add, null);
        // Without the camera permission, the chooser first asks for it. Refusing with -1
        // (PERMISSION_DENIED) answers the page's callback with null.
        answerCamera(uc, -1);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
        shadowOf(uc.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(web, picked::add, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(uc).getNextStartedActivity().getAction());
        // Once the permission is granted, the chooser opens at once. An OK result with an empty
        // intent is answered with a file URI ending in .jpg.
        shadowOf(uc).receiveResult(shadowOf(uc).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(picked.get(1)[0].toString(), picked.get(1)[0].getPath().endsWith(".jpg"));
        assertFalse(uc.isFinishing());
        uc.onBackPressed();
        assertTrue(uc.isFinishing());

        FloatWindowActivity again = Robolectric.buildActivity(FloatWindowActivity.class).setup().get();
        // Tapping rl_float_window closes a fresh instance without starting anything.
        again.findViewById(again.getResources().getIdentifier("rl_float_window", "id", again.getPackageName())).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The system's camera permission prompt, answered with this grant result. */
    public static void answerCamera(Activity activity, int grant) {
        // Idles first so the permission request is posted and recorded as a started activity. The
        // extras carry the permission names and grant results in matching order, and the final
        // idle delivers them to the activity.
        ShadowLooper.idleMainLooper();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
        ShadowLooper.idleMainLooper();
    }

}
