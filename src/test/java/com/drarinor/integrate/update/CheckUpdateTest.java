/*
 * Drives the update flow against the harness server. answer sets the versionVerify reply, a check
 * or init opens the dialog, clicks go through view ids, and results are read from the intents the
 * activity's Robolectric shadow recorded. Robolectric only records started services, so the
 * download runs only when runStartedService pulls its intent. All scenarios share one activity and
 * one server, so each later check is told apart by counting versionVerify requests.
 */
package com.drarinor.integrate.update;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarinor.SdkHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** At init CheckUpdate asks api/versionVerify; the update dialog downloads the APK and installs it, or shows the failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** Runs the download service the update button started, as the system would. */
    private static void runStartedService(Activity game) {
        // Pops the intent, so each call consumes one start; the assert fails if the button started
        // any other service.
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(UpdateApkIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(UpdateApkIntentService.class, started).create().startCommand(0, 1);
    }

    /**
     * All four fields are set on every call, so each scenario states the whole reply rather than
     * leaning on an earlier one.
     */
    private static void answer(boolean needUpdate, int gameVersion, String downloadUrl, String content) {
        server.updateInfo.addProperty("needUpdate", needUpdate);
        server.updateInfo.addProperty("gameVersion", gameVersion);
        server.updateInfo.addProperty("downloadUrl", downloadUrl);
        server.updateInfo.addProperty("content", content);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledElseTheFailureDialogShows() throws Exception {
        // Version 2 is above the installed version code 1, so the dialog opens with this content.
        answer(true, 2, server.getBaseUrl() + "/update.apk", "修复了一些问题");
        // The last byte is made nonzero so a file of the right length that was never filled in
        // still fails the comparison at the end.
        server.apkBytes = new byte[50000];
        server.apkBytes[49999] = 7;
        Activity game = SdkHarness.initSdk();
        assertEquals("修复了一些问题", text("cxy_update_tv_dlg_msg"));
        Map<String, String> asked = server.requests("/integration/api/versionVerify").get(0);
        assertEquals("1", asked.get("gameVersion"));
        assertEquals("com.tencent.tmgp.fzsgzjxws", asked.get("packageName"));

        click("cxy_update_btn_update");
        assertTrue(find("cxy_update_progress_bar") != null && find("cxy_update_btn_cancel") == null);
        runStartedService(game);
        // peek leaves the intent queued, so getNextStartedActivity below reads the same one.
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        // The installer gets a content URI under the package's update FileProvider, with a read
        // grant so it can open the file.
        assertEquals("content://com.tencent.tmgp.fzsgzjxws.update.fileProvider/cxy_update/cxy_update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("已下载：100%", text("cxy_update_tv_progress"));
        assertEquals(View.VISIBLE, view("cxy_update_btn_install").getVisibility());
        assertArrayEquals(server.apkBytes, Files.readAllBytes(new File(game.getExternalFilesDir(null), "cxy_update.apk").toPath()));

        // Not newer than the installed versionCode 1, or no download URL: no dialog. Each check
        // first deletes the APK an earlier update downloaded.
        answer(true, 1, server.getBaseUrl() + "/update.apk", "旧版本");
        // The deletion is asserted as soon as check returns, before its request is answered, so it
        // must happen synchronously inside check.
        new CheckUpdate().check(game);
        assertFalse(new File(game.getExternalFilesDir(null), "cxy_update.apk").exists());
        // Waiting for the second request keeps the next answer from changing a reply this check
        // may still be reading.
        waitUntil(() -> server.requests("/integration/api/versionVerify").size() == 2);
        answer(true, 3, "", "没有地址");
        new CheckUpdate().check(game);
        waitUntil(() -> server.requests("/integration/api/versionVerify").size() == 3);

        String broken = "http://127.0.0.1:1/update.apk";
        answer(true, 3, broken, "下载会失败");
        new CheckUpdate().check(game);
        waitUntil(() -> find("cxy_update_tv_dlg_msg") != null && "下载会失败".equals(text("cxy_update_tv_dlg_msg")));
        // The dialog from the first update is still attached, so the new one makes two.
        assertEquals(2, game.getFragmentManager().getFragments().stream().filter(f -> f instanceof UpdateDlgFragment).count());
        click("cxy_update_btn_update");
        runStartedService(game);
        // The failure dialog's update button opens the same download URL in a browser instead.
        click("cxy_update_fail_update");
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(broken, browser.getDataString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
