/*
 * Checks what follows a form login: the announcement dialog, the real-name dialog, the float
 * window config and the LOGIN submit. A second same-day login, with the real name known, shows
 * neither dialog. The private login helper submits the form and waits until the stub has seen one
 * more announcement request and one more real-name check request. That marks the end of the
 * login's follow-up calls.
 */
package com.drarinor.gamecenter.sdk.manager;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameLoginCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a login: the float window config, the LOGIN submit, the announcement and the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    private void login(Activity game) {
        CXYSDK.login(game, "", new GameLoginCallBack() {
            @Override
            public void onSuccess(String userId, String token) {
                events.add("login:" + userId);
            }

            @Override
            public void onFailed() {
                events.add("loginFailed");
            }
        });
        type("cxy_login_username", "player01");
        type("cxy_login_password", "abc123");
        // The count is taken before the click: on the first login both lists go from 0 to 1, and
        // on the second from 1 to 2.
        int logins = server.requests("/v1/doAnnouncement.php").size() + 1;
        click("cxy_login_confirm");
        waitUntil(() -> server.requests("/v1/doAnnouncement.php").size() == logins
                && server.requests("/sdk.check_authentication.php").size() == logins);
    }

    @Test
    public void announcementRealNameAndFloatWindowFollowTheLogin() {
        server.announcementTitle = "维护公告";
        server.announcement = "今晚十点维护";
        server.initConfig.addProperty("a", 1);
        // 0 makes the stub report no real name, so the authentication dialog follows the
        // announcement. Setting it to 1 before the second login keeps the dialog away.
        server.isAuthentication = 0;
        server.addUser("player01", "abc123");
        Activity game = SdkHarness.initSdk();
        login(game);
        long first = System.currentTimeMillis();
        assertEquals("维护公告", text("cxy_announcement_title"));
        assertEquals("今晚十点维护", text("cxy_announcement_content"));
        click("cxy_announcement_confirm");
        view("cxy_authentication_name");
        // Backing out closes the real-name dialog, after which the float window shows.
        click("cxy_authentication_back");
        assertNull(find("cxy_authentication_name"));
        view("cxy_widget_float_view");
        assertEquals("10001", server.requests("/v1/doFloatingWindow.php").get(0).get("user_id"));
        // The LOGIN submit can arrive after the window shows, so the test waits for it.
        waitUntil(() -> server.submits().stream().anyMatch(s -> "LOGIN".equals(s.get("sub_type"))));
        assertEquals("player01", server.requests("/sdk.check_authentication.php").get(0).get("uname"));

        // same day, real name known: neither dialog again; the float window follows the login
        CXYSDK.logout(game, null);
        assertNull(find("cxy_widget_float_view"));
        server.isAuthentication = 1;
        // The second login starts more than 3.1 s after the first, the same spacing the other
        // login tests keep.
        waitUntil(() -> System.currentTimeMillis() - first > 3100);
        login(game);
        // The stub gives player01 the same id, 10001, again.
        assertEquals("login:10001", events.get(events.size() - 1));
        view("cxy_widget_float_view");
        assertNull(find("cxy_announcement_title"));
        assertNull(find("cxy_authentication_name"));
    }
}
