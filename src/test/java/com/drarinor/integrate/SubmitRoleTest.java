/*
 * Checks CXYSDK.setData against the stub server for each submit type, the activity guide dialog it
 * brings up, and the float button shown after entering the game. setDataBack writes each success
 * as "setData<type>:<roleId>" into SdkHarness.events. role() builds params in which only the type,
 * role id and level differ. Submits are read back from the server in order, so their indexes
 * depend on every submit made earlier in the test.
 */
package com.drarinor.integrate;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.login;
import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.integrate.callback.GameSetDataBack;
import com.drarinor.stub.StubServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** CXYSDK.setData submits the role for each type, shows the activity guide and starts the red-packet window. */
@RunWith(RobolectricTestRunner.class)
public class SubmitRoleTest {

    private final GameSetDataBack setDataBack = new GameSetDataBack() {
        @Override
        public void onSuccess(SubmitExtraDataParams params) {
            events.add("setData" + params.getSubmitType() + ":" + params.getRoleId());
        }
    };

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void eachSubmitTypeReachesTheBackendAndTheCallback() {
        Activity game = SdkHarness.initSdk();
        // Before login the call is refused with a "please log in first" toast, yet one submit
        // already reaches the server.
        CXYSDK.setData(game, role(3, "r0", "5"), setDataBack);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.submits().size());

        login(game, "role01", "abc123");
        // The guide is added before the type-1 call, so it appears after entering the game and
        // receives that call's role id.
        server.activityGuide.add("list", JsonParser.parseString(
                "[{title:'春节活动', content:'登录送礼', ctype:'spring'}]"));
        CXYSDK.setData(game, role(1, "r1", "10"), setDataBack);
        SdkHarness.waitUntil(() -> events.contains("setData1:r1") && server.submits().size() >= 3);
        assertEquals("春节活动", SdkHarness.text("cxy_activity_title"));
        assertEquals("r1", server.requests("/v1/doActivityGuide.php").get(0).get("role_id"));
        assertNotNull(SdkHarness.find("btn_img_float_window"));

        // 去参加：用户中心打开活动页
        SdkHarness.click("cxy_activity_join");
        WebView uc = (WebView) SdkHarness.view("cxy_uc_webView");
        // StubServer.fromHex reverses the encoding of the user center URL's cipher_data, so the
        // test can see the guide's ctype passed on as redirect.
        String query = StubServer.fromHex(Uri.parse(shadowOf(uc).getLastLoadedUrl()).getQueryParameter("cipher_data"));
        assertTrue(query, query.endsWith("&redirect=spring"));
        SdkHarness.click("cxy_uc_close");
        // 不再提示
        SdkHarness.click("cxy_activity_cb");
        SdkHarness.click("cxy_activity_close");
        SdkHarness.waitUntil(() -> server.requests("/v1/doActivityGuideClose.php").size() == 1);
        assertEquals("1", server.requests("/v1/doActivityGuideClose.php").get(0).get("guide_id"));

        CXYSDK.setData(game, role(2, "r2", "1"), setDataBack);
        CXYSDK.setData(game, role(3, "r2", "11"), setDataBack);
        SdkHarness.waitUntil(() -> server.submits().size() >= 5);
        List<Map<String, String>> submits = server.submits();
        // Type 1 is recorded as ENTER_GAME, type 2 as CREATE_ROLE and type 3 as LEVEL_UP, at
        // indexes 2, 3 and 4; indexes 0 and 1 come from the earlier steps.
        assertEquals("ENTER_GAME", submits.get(2).get("sub_type"));
        assertEquals("CREATE_ROLE", submits.get(3).get("sub_type"));
        assertEquals("LEVEL_UP", submits.get(4).get("sub_type"));
        // role_level carries the new level "11" from the type-3 call.
        assertEquals("11", submits.get(4).get("role_level"));
        assertTrue(events.contains("setData2:r2") && events.contains("setData3:r2"));
    }

    private static SubmitExtraDataParams role(int type, String roleId, String level) {
        SubmitExtraDataParams p = new SubmitExtraDataParams();
        p.setSubmitType(type);
        p.setServerId("s1");
        p.setServerName("一区");
        p.setRoleId(roleId);
        p.setRoleName("角色" + roleId);
        p.setRoleLevel(level);
        return p;
    }

}
