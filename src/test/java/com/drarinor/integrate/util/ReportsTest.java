/*
 * Checks that each tracking report reaches its endpoint on the harness server, or shows up in the
 * log lines its SDK class writes, with the parameters and MD5 signs the config implies. The config
 * comes from ConfiguredGame's assets, built from key=value pairs. The first test starts the SDK,
 * waits for the asynchronous reports, then swaps the pairs and checks that the turned-off reports
 * stop. Signs are checked by recomputing md5 over the same concatenation. The second test fires
 * the online alarm by hand through Robolectric's alarm shadow.
 */
package com.drarinor.integrate.util;

import static com.drarinor.ConfiguredGame.assetsWith;
import com.drarinor.ConfiguredGame;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.res.AssetManager;
import android.os.SystemClock;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.gamecenter.sdk.utils.ToutiaoUtil;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.callback.GameInitCallBack;
import com.drarinor.integrate.sdk.BaiduApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Dotting, remote log, Toutiao, Baidu, Kuaishou and ad-submit reports reach their backends when the config turns them on; the online alarm re-arms. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Comma-separated key=value pairs that assetsWith turns into the game's config; the values are
     * tokens the assertions look for again.
     */
    private static final String CONFIG = "CXY_OPEN_DOTTING=true,reportLog=true,appId=app1,logKey=lk,logSecret=ls,advChannel=adv,"
            + "touTiaoAppAid=9527,toutiaoHalfReport=true,CXY_SDK_AD_GAME_ID=ag1,bd_ocpc_id=12345,bd_ocpc_key=bk,"
            + "ks_appId=ks1,ks_appName=game1,ks_channel=ksc,cxy_ad_game_id=g1,cxy_ad_app_key=k1";

    private static String md5(String s) throws Exception {
        // BigInteger with sign 1 keeps the digest positive, and %032x restores leading zeros, so a
        // digest starting 0x0f still prints 32 hex digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private static List<String> logs(String tag) {
        // Messages ShadowLog captured for this tag, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The requests to path whose parameter key has this value. */
    private static List<Map<String, String>> sent(String path, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> p : server.requests(path)) {
            if (value.equals(p.get(key))) {
                found.add(p);
            }
        }
        return found;
    }

    /**
     * Type 2 is checked below as role creation and type 3 as an upgrade.
     */
    private static void role(Activity game, int type, String level) {
        SubmitExtraDataParams role = new SubmitExtraDataParams();
        role.setSubmitType(type);
        role.setServerId("1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setRoleLevel(level);
        role.setRoleVIPLevel("0");
        CXYSDK.setData(game, role, null);
    }

    /**
     * Money is a yuan string; the reports below turn 6.5 into 650.
     */
    private static PayParams paid(String orderId, String yuan) {
        PayParams pay = new PayParams();
        pay.setOrderId(orderId);
        pay.setMoney(yuan);
        return pay;
    }

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void reportsReachTheirBackendsWhileTheConfigTurnsThemOn() throws Exception {
        // Set before the activity is built so init reads this config.
        ConfiguredGame.assets = assetsWith(CONFIG.split(","));
        Activity game = Robolectric.buildActivity(ConfiguredGame.class).setup().get();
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
        // All three are sent asynchronously, so the test waits for the init callback, the code 12
        // dotting event and the Toutiao INIT upload together before reading any of them.
        waitUntil(() -> events.contains("init") && !sent("/integration/submit/eventTrack", "code", "12").isEmpty()
                && !sent("/game_upload_log.php", "type", "INIT").isEmpty());
        Map<String, String> dot = sent("/integration/submit/eventTrack", "code", "11").get(0);
        assertEquals("adv", dot.get("advSubChannel"));
        // The sign is md5 of appId, advChannel, package, device, event code and logKey in that
        // order: here md5("app1adv" + package + device + "11lk").
        assertEquals(md5("app1adv" + "com.tencent.tmgp.fzsgzjxws" + dot.get("device") + "11lk"), dot.get("sign"));
        Map<String, String> init = sent("/game_upload_log.php", "type", "INIT").get(0);
        // agent joins "toutiao_" with touTiaoAppAid 9527; game_id comes from CXY_SDK_AD_GAME_ID,
        // not cxy_ad_game_id.
        assertEquals("toutiao_9527", init.get("agent"));
        assertEquals("ag1", init.get("game_id"));
        assertEquals("com.tencent.tmgp.fzsgzjxws", init.get("app_name"));
        assertTrue(logs("BaiduActionStub").containsAll(Arrays.asList("init 12345", "setPrivacyStatus 1")));
        // Kuaishou is set up from ks_appId, ks_appName and ks_channel, and its app-active call
        // carries CXY_SDK_AD_GAME_ID.
        assertTrue(logs("KuaishouApi").containsAll(Arrays.asList("init appId=ks1, appName=game1, channel=ksc", "onAppActive adGameId=ag1")));

        // Every integrate request is logged remotely: the update check at init is.
        waitUntil(() -> server.requests("/integration/api/reportLog").stream().anyMatch(p -> p.get("content").endsWith("/integration/api/versionVerify")));
        // The logged content ends with the requested URL, which picks the update check out of all
        // logged requests.
        Map<String, String> log = server.requests("/integration/api/reportLog").stream()
                .filter(p -> p.get("content").endsWith("/integration/api/versionVerify")).findFirst().get();
        assertEquals("lk", log.get("appKey"));
        assertEquals("EVENT", log.get("submit_type"));
        // The sign is md5 of app version, advChannel and logKey: md5("1.0.0adv" + "lk").
        assertEquals(md5("1.0.0adv" + "lk"), log.get("sign"));

        // Roles reach Kuaishou and Baidu; a level that is not a number skips only Kuaishou.
        role(game, 2, "10");
        role(game, 3, "12");
        // "十二" is not a number, so Kuaishou gets only the level 12 upgrade while Baidu logs
        // UPGRADE for both.
        role(game, 3, "十二");
        assertTrue(logs("KuaishouApi").containsAll(Arrays.asList("onGameCreateRole roleName=剑客", "onGameUpgradeRole level=12")));
        assertEquals(1, logs("KuaishouApi").stream().filter(m -> m.startsWith("onGameUpgradeRole")).count());
        assertEquals(2, logs("BaiduActionStub").stream().filter(m -> m.equals("logAction UPGRADE")).count());
        assertTrue(logs("BaiduActionStub").contains("logAction CREATE_ROLE"));
        // 6.5 becomes purchase_money 650, a whole number a hundred times the yuan amount.
        BaiduApi.getInstance().purchasr("6.5");
        assertTrue(logs("BaiduActionStub").contains("logAction PURCHASE {\"purchase_money\":650}"));

        SubmitUtil.submitAd(game, paid("g-001", "6.5"));
        waitUntil(() -> !sent("/integration/data/ADManageSubmit", "transactionId", "g-001").isEmpty());
        Map<String, String> ad = sent("/integration/data/ADManageSubmit", "transactionId", "g-001").get(0);
        JSONObject track = new JSONObject(ad.get("exInfo"));
        assertEquals("g1", track.getString("game_id"));
        assertEquals("650", track.getString("rmb"));
        // Robolectric's default active network is mobile, which is reported as gprs.
        assertEquals("gprs", track.getString("network_type"));
        assertEquals("g-001", track.getString("order_number"));
        // The sign is md5 of exInfo, order id and logSecret: exInfo + "g-001" + "ls".
        assertEquals(md5(ad.get("exInfo") + "g-001ls"), ad.get("sign"));

        // Half report: the cost config decides first, then the purchase is uploaded.
        ToutiaoUtil.onPay("o-1", 6);
        waitUntil(() -> !sent("/game_upload_log.php", "order_id", "o-1").isEmpty());
        // With half report on, the cost config is asked with rmb 6 before the PURCHASE upload goes
        // out.
        assertEquals("6", sent("/game_get_cost_conf.php", "order_id", "o-1").get(0).get("rmb"));
        assertEquals("PURCHASE", sent("/game_upload_log.php", "order_id", "o-1").get(0).get("type"));

        // Config turned off: no ad config posts no ad report, no remote log, a direct purchase upload.
        ConfiguredGame.assets = assetsWith((CONFIG + ",cxy_ad_game_id=,reportLog=false,toutiaoHalfReport=false").split(","));
        SubmitUtil.submitAd(game, paid("g-002", "3"));
        ToutiaoUtil.onPay("o-2", 3);
        waitUntil(() -> !sent("/game_upload_log.php", "order_id", "o-2").isEmpty());
        assertTrue(sent("/integration/data/ADManageSubmit", "transactionId", "g-002").isEmpty());
        // No cost-config request: with half report off, the purchase goes straight to the upload.
        assertTrue(sent("/game_get_cost_conf.php", "order_id", "o-2").isEmpty());
        assertTrue(server.requests("/integration/api/reportLog").stream().noneMatch(p -> p.get("content").contains("g-002")));
    }

    @Test
    public void onlineReportAlarmRearmsItselfEveryFiveMinutes() throws Exception {
        Activity game = SdkHarness.game();
        OnlineReportUtil.getInstance(game).start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Activity.ALARM_SERVICE));
        // The first alarm is due at once on the elapsed-time clock and fires an immutable
        // broadcast.
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, first.getType());
        assertTrue(first.getTriggerAtMs() <= SystemClock.elapsedRealtime());
        assertTrue(shadowOf(first.operation).isBroadcast() && shadowOf(first.operation).isImmutable());

        // Sending it and idling the main looper runs the receiver, which has to schedule the next
        // alarm itself.
        first.operation.send();
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, next.getType());
        // The next alarm uses the wall clock at now plus TIME_INTERVAL; the 1000 ms delta covers
        // the time between firing and this check.
        assertEquals(System.currentTimeMillis() + OnlineReportUtil.TIME_INTERVAL, next.getTriggerAtMs(), 1000);
        OnlineReportUtil.getInstance(game).canel();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
