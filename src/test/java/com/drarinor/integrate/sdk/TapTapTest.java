/*
 * Tests the TapTap channel behaviour of init and of CXYSDK's forum calls. The test installs a fake
 * TapTap package and a resolver entry so the VIEW intent for PAGE resolves, then starts
 * ConfiguredGame with assets naming the channel, onlineVersion 2 and TapTap app id 10086. Init
 * opens PAGE; TapSdk.updata is then called directly to check its two refusals, an installed
 * version not older than onlineVersion and a missing TapTap package. The forum check reads the log
 * line written by the TapTapSdkStub tag.
 */
package com.drarinor.integrate.sdk;

import static com.drarinor.ConfiguredGame.assetsWith;
import com.drarinor.ConfiguredGame;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameInitCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A TapTap channel package opens TapTap's update page at init; CXYSDK.openForum opens the TapTap forum. */
@RunWith(RobolectricTestRunner.class)
public class TapTapTest {

    /**
     * The update page URI; app_id 10086 must match taptap_appid in the assets below.
     */
    private static final String PAGE = "taptap://taptap.com/app?&app_id=10086&source=outer|update";

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void tapTapPackageOpensTheUpdatePageAndTheForum() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo tapTap = new PackageInfo();
        tapTap.packageName = "com.taptap";
        tapTap.applicationInfo = new ApplicationInfo();
        tapTap.applicationInfo.packageName = "com.taptap";
        // A fake TapTap package, so the check for an installed TapTap passes.
        packages.installPackage(tapTap);
        ResolveInfo tapTapPage = new ResolveInfo();
        tapTapPage.activityInfo = new ActivityInfo();
        tapTapPage.activityInfo.packageName = "com.taptap";
        tapTapPage.activityInfo.name = "com.taptap.AppActivity";
        // Without this ResolveInfo the VIEW intent for PAGE would match no activity.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)), tapTapPage);

        // Asset config read by ConfiguredGame: channel, onlineVersion 2, TapTap app id 10086 and
        // landscape.
        ConfiguredGame.assets = assetsWith("subChannel=nnzdxsg", "onlineVersion=2", "taptap_appid=10086", "isLandscape=1");
        Activity game = Robolectric.buildActivity(ConfiguredGame.class).setup().get();
        // Privacy consent is recorded before initSDK.
        PrivacyStateUtil.setAgreePrivacy(game);
        CXYSDK.initSDK(game, new GameInitCallBack() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFailed() {
                events.add("initFailed");
            }
        });
        waitUntil(() -> events.contains("init"));
        // Init started an activity whose data is exactly PAGE.
        assertEquals(PAGE, shadowOf(game).getNextStartedActivity().getDataString());

        // The installed version is not older than onlineVersion 2: no page.
        packages.getInternalMutablePackageInfo("com.tencent.tmgp.fzsgzjxws").versionCode = 2;
        try {
            TapSdk.updata(game);
            fail();
        } catch (Exception e) {
            assertEquals("版本不符合更新", e.getMessage());
        }
        packages.getInternalMutablePackageInfo("com.tencent.tmgp.fzsgzjxws").versionCode = 1;
        // With version 1 the version check passes, but without TapTap updata throws
        // NameNotFoundException before starting anything.
        packages.removePackage("com.taptap");
        try {
            TapSdk.updata(game);
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
            assertNull(shadowOf(game).getNextStartedActivity());
        }

        assertTrue(CXYSDK.isSupportForum());
        CXYSDK.openForum(game);
        // orientation=2 is Configuration.ORIENTATION_LANDSCAPE, matching isLandscape=1, and the
        // app id is the configured 10086.
        assertTrue(ShadowLog.getLogsForTag("TapTapSdkStub").get(0).msg.startsWith("openTapTapForum appId=10086, orientation=2,"));
    }
}
