/*
 * Covers the guest path: the quick-register link on the login form registers a generated account
 * at once, logs it in on the server and opens a success dialog that shows the name. Saving that
 * dialog's picture needs storage permission. A denial gives a toast and still no login event for
 * the game. A grant writes a PNG into the gallery, and then the login event arrives and the dialog
 * closes.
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

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.permissions.XXPermissions;
import com.drarinor.integrate.CXYSDK;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Guest register from the login form, GuestRegisterSuccessDlg, save to the gallery, login. */
@RunWith(RobolectricTestRunner.class)
public class GuestRegisterTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void guestRegisterSavesThePictureAndLogsIn() {
        Activity game = SdkHarness.initSdk();
        CXYSDK.login(game, "", AccountLoginTest.recorder());
        click("cxy_login_quick_register");
        // The label shows the generated name after a fixed prefix, which is stripped to get the
        // bare account name.
        String name = text("cxy_guest_register_username").replace("账号: ", "");
        assertTrue(server.hasUser(name));
        // reg_type 3 marks the guest register, and the same name is then sent to the login
        // endpoint.
        assertEquals("3", server.requests("/v1/doReg.php").get(0).get("reg_type"));
        assertEquals(name, server.requests("/v1/doLogin.php").get(0).get("uname"));
        assertNull(find("cxy_login_username"));

        // the player refuses the storage permission
        click("cxy_guest_register_save");
        // The permission request runs in a fragment tagged with its class name; the test answers
        // it directly with request code 1024 instead of going through a system dialog.
        Fragment asking = game.getFragmentManager().findFragmentByTag(XXPermissions.RequestFragment.class.getName());
        asking.onRequestPermissionsResult(1024, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未授予存储权限，请您手动截图保存！", ShadowToast.getTextOfLatestToast());
        // The events list may still be empty here, hence the isEmpty check before reading its last
        // entry.
        assertTrue(events.isEmpty() || !events.get(events.size() - 1).startsWith("login:"));

        // the device's gallery takes the first picture
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The shadow content resolver hands this stream to whatever writes the image with id 1, so
        // the saved bytes can be read back.
        shadowOf(game.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("cxy_guest_register_save");
        waitUntil(() -> events.get(events.size() - 1).startsWith("login:"));
        assertEquals("账号信息已保存至相册~", ShadowToast.getTextOfLatestToast());
        // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1 to 3 identify
        // the format.
        assertEquals("PNG", new String(gallery.toByteArray(), 1, 3));
        assertNull(find("cxy_guest_register_save"));
    }
}
