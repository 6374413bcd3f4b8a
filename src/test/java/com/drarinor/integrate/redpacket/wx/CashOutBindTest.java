/*
 * Tests binding a cash-out account from the red-packet window, first WeChat and then Alipay, with
 * the server's oauth_config choosing which one. WeChat's answer is simulated by reply(), which
 * builds a SendAuth.Resp intent in the form the OpenSDK's entry activity reads and starts that
 * activity through Robolectric. Only a successful reply reaches /integration/api/redPacketOauth;
 * cancel and denial stop before it. reopen() dismisses and reopens the window so each change to
 * the server config is fetched again.
 */
package com.drarinor.integrate.redpacket.wx;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.H5OpenAuthActivity;
import com.drarinor.SdkHarness;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.RedPacketManage;
import com.drarinor.integrate.redpacket.RedPacketTest;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.Properties;

/** Binding WeChat or Alipay for cash-out from the red-packet person centre → HttpActions.wxAuth. */
@RunWith(RobolectricTestRunner.class)
public class CashOutBindTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** WeChat's reply to SendAuth, delivered to an entry activity as the OpenSDK's handleIntent reads it. */
    public static <T extends Activity> T reply(Activity game, Class<T> entry, int errCode, String code, String state) {
        // Error code, code and state are written into extras by toBundle, the form the entry
        // activity's handleIntent parses.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The same content, SDK version and package values are passed to the checksum call, so
        // these extras and the checksum have to change together.
        Intent intent = new Intent(game, entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0x28000000, "com.tencent.mm"));
        // setup() runs onCreate, so the reply is handled before this returns, and the activity is
        // returned for checks such as isFinishing().
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    static CxyWXEntryActivity reply(Activity game, int errCode, String code) {
        // Uses the SDK's own state constant, as a reply to the SDK's request would.
        return reply(game, CxyWXEntryActivity.class, errCode, code, CxyWxApi.STATE_SDK);
    }

    static void reopen() {
        // The window fetches the config when it opens, so dismissing and clicking again picks up
        // server changes.
        RedPacketManage.getInstance().getFloatWindowView().getPopupView().dismiss();
        click("btn_img_float_window");
        waitUntil(() -> find("tv_wx_name") != null);
    }

    @Test
    public void wechatAndAlipayRepliesBindThePlayer() {
        Activity game = RedPacketTest.loggedIn("wx0001");
        // a game that binds WeChat names its app id in developer_config.properties (the shipped one leaves it empty)
        Properties config = ReflectionHelpers.getField(SDKCXY.getInstance().getSDKParams(), "properties");
        // Set straight into the developer config Properties read by reflection, so the WeChat path
        // has an app id.
        config.setProperty("wxAppId", "wx5d0c3b8a1f2e4d6c");
        RedPacketTest.setData(game, 1, "r7");
        click("btn_img_float_window");
        waitUntil(() -> find("btn_wx_binding") != null);
        assertEquals("绑定微信", text("btn_wx_binding"));
        click("btn_wx_binding");
        assertEquals("微信绑定", text("tv_env_tips_dlg_title"));
        click("btn_env_dlg_sure");

        // A cancelled reply finishes the entry activity.
        assertTrue(reply(game, BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        reply(game, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // A denied reply shows a toast with the response type, and neither failure sends a request
        // to the server.
        assertEquals("发送被拒绝, type=1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/integration/api/redPacketOauth").size());
        reply(game, BaseResp.ErrCode.ERR_OK, "wxcode01");
        // A good code is sent to the server with oauthType wechat and the role id from setData,
        // and the window then shows the bound name.
        waitUntil(() -> "测试用户".equals(text("tv_wx_name")));
        assertNull(find("btn_wx_binding"));
        Map<String, String> sent = server.requests("/integration/api/redPacketOauth").get(0);
        assertEquals("wxcode01", sent.get("code"));
        assertEquals("wechat", sent.get("oauthType"));
        assertEquals("r7", sent.get("roleId"));

        // Alipay: an empty app id is refused before Alipay opens
        server.wxBound = false;
        // JsonObject.add replaces the oauth_config key, switching the binding to Alipay with an
        // empty app id.
        server.redPacketConfig.add("oauth_config", JsonParser.parseString("{appId:'', type:'alipay'}"));
        reopen();
        assertEquals("绑定支付宝", text("btn_wx_binding"));
        click("btn_wx_binding");
        assertEquals("支付宝绑定", text("tv_env_tips_dlg_title"));
        click("btn_env_dlg_sure");
        // The empty app id is refused with a toast before Alipay is called.
        waitUntil(() -> "请配置支付宝APP_ID".equals(ShadowToast.getTextOfLatestToast()));

        // Replaces the config with a non-empty app id, so the Alipay call goes ahead.
        server.redPacketConfig.add("oauth_config", JsonParser.parseString("{appId:'2021000000000001', type:'alipay'}"));
        reopen();
        click("btn_wx_binding");
        // the Alipay SDK refuses a second task within 3 s of its (clock) start
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        click("btn_env_dlg_sure");
        // no Alipay app: the SDK opens its web authorisation page
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        // With no Alipay app installed, the SDK starts H5OpenAuthActivity instead.
        assertEquals(H5OpenAuthActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
