/*
 * Checks that custom events reach AppLog only after Toutiao is set up. Before an aid is set and
 * ToutiaoUtil.init runs, nothing is logged. Afterwards each event with a non-null map is logged
 * once as onEventV3 with its map as JSON. AppLog's calls are read back from the Robolectric log
 * under a fixed tag.
 */
package com.drarinor.integrate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.utils.ToutiaoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** CXYSDK.reportCustomEvent reaches AppLog through ToutiaoUtil once Toutiao is set up; a null map is ignored. */
@RunWith(RobolectricTestRunner.class)
public class CustomEventTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void eventsReachAppLogOnlyWithAToutiaoAppId() {
        Activity game = SdkHarness.initSdk();
        LinkedHashMap<String, String> level = new LinkedHashMap<>();
        level.put("level", "10");
        // 发布的配置没有头条 aid：事件不上报
        CXYSDK.reportCustomEvent(game, "level_up", level);
        assertEquals(0, appLogEvents().size());

        // 配置了 touTiaoAppAid 的游戏：ACTIVATE 上报成功后 SDK 初始化头条
        CxyCommonInfo.getCommonInfo().setTouTiaoAid("1001");
        ToutiaoUtil.init(game);
        CXYSDK.reportCustomEvent(game, "level_up", level);
        // A null map drops the event, so three calls yield two logged events.
        CXYSDK.reportCustomEvent(game, "open_shop", null);
        // LinkedHashMap keeps insertion order, so the JSON lists shop before from.
        LinkedHashMap<String, String> shop = new LinkedHashMap<>();
        shop.put("shop", "vip");
        shop.put("from", "main");
        CXYSDK.reportCustomEvent(game, "open_shop", shop);
        List<String> events = appLogEvents();
        assertEquals(2, events.size());
        assertEquals("onEventV3 level_up {\"level\":\"10\"}", events.get(0));
        assertEquals("onEventV3 open_shop {\"shop\":\"vip\",\"from\":\"main\"}", events.get(1));
    }

    /**
     * Collects, in log order, the messages under the AppLog tag that begin with onEventV3.
     */
    private static List<String> appLogEvents() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLogStub")) {
            if (item.msg.startsWith("onEventV3")) {
                list.add(item.msg);
            }
        }
        return list;
    }
}
