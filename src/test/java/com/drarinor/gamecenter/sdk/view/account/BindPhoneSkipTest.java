/*
 * Checks that when the enter config sets bind to 2, an unbound account that logs in sees the
 * phone-bind dialog with a skip button, and that skipping it still delivers the login to the game
 * while the server records no phone for the account. The server is started before each test and
 * stopped after it.
 */
package com.drarinor.gamecenter.sdk.view.account;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarinor.SdkHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With bind=2 the bind dialog may be skipped and the login still reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneSkipTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void bindTwoCanBeSkipped() {
        server.enterConfig.addProperty("bind", 2);
        server.addUser("player01", "abc123");
        BindPhoneTest.loginUnbound(SdkHarness.initSdk());
        // The skip button exists here; with bind set to 1 BindPhoneTest asserts it is absent.
        click("cxy_bind_phone_skip");
        waitUntil(() -> events.get(events.size() - 1).startsWith("login:"));
        // The bind dialog is gone once the login event has arrived.
        assertNull(find("cxy_bind_phone_number"));
        assertEquals("", server.boundPhone("player01"));
    }
}
