package com.drarinor.gamecenter.sdk.activity;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.login;
import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J30: the old user centre FloatWindowActivity loads the signed user-centre page and answers its cxyJs calls. */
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
        assertEquals(server.getBaseUrl() + "/wap/sdk.user_center.php", url.buildUpon().clearQuery().build().toString());
        assertEquals("old01", url.getQueryParameter("uname"));
        assertEquals("abc123", url.getQueryParameter("pwd"));
        assertEquals(32, url.getQueryParameter("sign").length());
        FloatWindowActivity js = (FloatWindowActivity) shadowOf(web).getJavascriptInterface("cxyJs");

        js.openGame("");
        assertEquals("无法打开游戏", ShadowToast.getTextOfLatestToast());
        js.openGame("cxygame://open?id=7");
        Intent open = shadowOf(uc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("cxygame://open?id=7", open.getDataString());
        assertFalse(uc.isFinishing());
        uc.onBackPressed();
        assertTrue(uc.isFinishing());

        FloatWindowActivity again = Robolectric.buildActivity(FloatWindowActivity.class).setup().get();
        again.findViewById(again.getResources().getIdentifier("rl_float_window", "id", again.getPackageName())).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

}
