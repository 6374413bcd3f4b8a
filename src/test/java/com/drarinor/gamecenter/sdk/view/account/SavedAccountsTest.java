/*
 * Checks the saved-accounts popup on the login form. After two accounts log in and out in turn,
 * the form opens filled with the last one, and its popup lists both. Tapping a row fills name and
 * password and closes the popup; tapping a row's delete control removes that account from the list
 * and from UserAccountUtil's store. Every login call goes through openLogin, which keeps
 * successive calls more than 3.1 s apart.
 */
package com.drarinor.gamecenter.sdk.view.account;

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
import android.view.View;
import android.widget.ListView;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.integrate.CXYSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved-accounts popup of the login form (OptionsAdapter): pick fills the form, delete removes. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {
    /**
     * Time of the last login call; starting at 0 makes the first wait pass at once.
     */
    private long lastLogin;

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    private void openLogin(Activity game) {
        waitUntil(() -> System.currentTimeMillis() - lastLogin > 3100);
        CXYSDK.login(game, "", AccountLoginTest.recorder());
        lastLogin = System.currentTimeMillis();
        view("cxy_login_username");
    }

    private void loginAs(Activity game, String name, String pwd) {
        openLogin(game);
        type("cxy_login_username", name);
        type("cxy_login_password", pwd);
        // Waits for any new event, success or failure, since only the count is compared.
        int before = events.size();
        click("cxy_login_confirm");
        waitUntil(() -> events.size() > before);
        // Logging out leaves the account saved for the popup.
        CXYSDK.logout(game, null);
    }

    @Test
    public void popupPicksAndDeletesSavedAccounts() {
        server.addUser("player01", "abc123");
        server.addUser("player02", "xyz789");
        Activity game = SdkHarness.initSdk();
        loginAs(game, "player01", "abc123");
        loginAs(game, "player02", "xyz789");

        openLogin(game);
        assertEquals("player02", text("cxy_login_username"));
        click("cxy_login_user_list");
        ListView list = (ListView) view("list_items");
        assertEquals(2, list.getAdapter().getCount());
        // Rows come newest first, so row 1 is player01.
        View second = list.getAdapter().getView(1, null, list);
        second.findViewById(second.getResources().getIdentifier("cxy_listitem_relativeLayout", "id", game.getPackageName())).performClick();
        assertEquals("player01", text("cxy_login_username"));
        assertEquals("abc123", text("cxy_login_password"));
        assertNull(find("list_items"));

        click("cxy_login_user_list");
        // Reuses the adapter of the list found earlier; row 0 is player02, whose delete leaves one
        // account.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(first.getResources().getIdentifier("cxy_item_del", "id", game.getPackageName())).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, UserAccountUtil.getAccountsNum());
        assertEquals("player01", UserAccountUtil.getAccounts().get(0).getName());
    }
}
