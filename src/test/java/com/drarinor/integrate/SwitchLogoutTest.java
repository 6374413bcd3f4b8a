/*
 * Logs one account in, switches to a second and logs out, checking the game's callbacks, the
 * stored login and the float view. Both accounts are added to the stub server before init.
 * recorder() tags each login or switch result in SdkHarness.events, and form() fills in and
 * submits the SDK's login dialog. The listener set with CXYSDK.switchListener fires both when a
 * switch starts and on logout.
 */
package com.drarinor.integrate;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.integrate.callback.GameLoginCallBack;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CXYSDK.switchAccount logs in another account; CXYSDK.logout clears the login and tells the game. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLogoutTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    private static GameLoginCallBack recorder(String tag) {
        return new GameLoginCallBack() {
            @Override
            public void onSuccess(String userId, String token) {
                events.add(tag + ":" + userId);
            }

            @Override
            public void onFailed() {
                events.add(tag + "Failed");
            }
        };
    }

    private static void form(String name, String pwd) {
        type("cxy_login_username", name);
        type("cxy_login_password", pwd);
        click("cxy_login_confirm");
    }

    @Test
    public void switchAccountThenLogout() {
        server.addUser("player01", "abc123");
        server.addUser("player02", "xyz789");
        Activity game = SdkHarness.initSdk();
        CXYSDK.switchListener(game, () -> events.add("switched"));
        CXYSDK.login(game, "", recorder("login"));
        long loggedIn = System.currentTimeMillis();
        form("player01", "abc123");
        waitUntil(() -> events.contains("login:10001"));
        // The float view must be showing after login; logout is later checked to remove it.
        view("cxy_widget_float_view");

        // Waits out the SDK's 3 s login throttle, measured from just before the form was sent,
        // with 100 ms of margin.
        waitUntil(() -> System.currentTimeMillis() - loggedIn > 3100);
        CXYSDK.switchAccount(game, recorder("switch"));
        // The switch listener fires as soon as switchAccount is called, before the new login.
        assertEquals("switched", events.get(events.size() - 1));
        form("player02", "xyz789");
        waitUntil(() -> events.contains("switch:10002"));
        assertEquals("player02", UserAccountUtil.getLoginAccount().getName());

        int before = events.size();
        CXYSDK.logout(game, () -> events.add("logout"));
        // Logout calls its own callback first and the switch listener second, and it clears the
        // stored account name.
        assertEquals(Arrays.asList("logout", "switched"), events.subList(before, events.size()));
        assertNull(UserAccountUtil.getLoginAccount().getName());
        assertNull(find("cxy_widget_float_view"));
    }
}
