/*
 * Checks init: a login before init only toasts that the SDK is not initialized, while initSDK
 * calls the enter and init endpoints once each, reports ACTIVATE as its first submit and gives the
 * game an init event first.
 */
package com.drarinor.integrate;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarinor.SdkHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CXYSDK.initSDK reaches the backend and the game's init callback. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void initReachesTheBackendAndTheCallback() {
        Activity early = SdkHarness.game();
        // A login call before init only shows a toast.
        CXYSDK.login(early, "", null);
        assertEquals("SDK尚未初始化！", ShadowToast.getTextOfLatestToast());

        SdkHarness.initSdk();
        // init is the first event the game receives.
        assertEquals("init", events.get(0));
        assertEquals(1, server.requests("/v1/doEnter.php").size());
        assertEquals(1, server.requests("/v1/doInit.php").size());
        assertEquals("ACTIVATE", server.submits().get(0).get("sub_type"));
    }
}
