/*
 * Walks the red-envelope float window end to end. The stub server's envConfig is filled in first.
 * A logged-in player with role data then taps the float window, and the test goes through the
 * awards pager, the rule and share dialogs, and the personal page. That page covers WeChat
 * binding, cash-out conversion and account switching. Views are reached by resource id through
 * SdkHarness, and each network step is checked against the requests the stub server recorded.
 */
package com.drarinor.gamecenter.sdk.envelopes;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxApi;
import com.drarinor.integrate.redpacket.RedPacketTest;
import com.drarinor.integrate.redpacket.wx.CashOutBindTest;
import com.google.gson.JsonParser;
import com.tencent.tmgp.fzsgzjxws.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The envelopes float window shown at login: awards, rules, share, prompts, WeChat binding, conversion. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopesTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** The award button of the first page's row with this title. */
    static Button award(String title) {
        // Only the pager's first child is searched. Each row is matched by its tv_bonus text, and
        // the matching row's btn_receive_now is returned; the test fails when no row matches.
        ViewPager pager = (ViewPager) view("cxy_env_center_pager");
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            View row = page.getChildAt(i);
            TextView bonus = row.findViewById(row.getResources().getIdentifier("tv_bonus", "id", row.getContext().getPackageName()));
            if (title.equals(bonus.getText().toString())) {
                return row.findViewById(row.getResources().getIdentifier("btn_receive_now", "id", row.getContext().getPackageName()));
            }
        }
        throw new AssertionError("no award " + title);
    }

    @Test
    public void envelopesFromTheFloatWindow() {
        // Set before the player logs in and opens the window. cash_out_moneys supplies the amounts
        // checked later as 1元, 5元 and 20元, and award finds rows by the titles given in this list.
        server.envConfig.addProperty("share_url", "http://127.0.0.1/env?r=2");
        server.envConfig.add("cash_out_moneys", JsonParser.parseString("[1,5,20]"));
        server.envConfig.add("oauth_config", JsonParser.parseString("{appId:'wx9f8e7d6c5b4a3921', type:'wechat'}"));
        server.envConfig.getAsJsonObject("config").getAsJsonObject("1").add("list", JsonParser.parseString(
                "[{red_packet_id:'3', money:'300', status:2, tip:'', title:'30级红包'},"
                        + " {red_packet_id:'1', money:'100', status:1, tip:'达到10级', title:'10级红包'},"
                        + " {red_packet_id:'2', money:'200', status:0, tip:'达到20级', title:'20级红包'}]"));
        // loggedIn and setData come from RedPacketTest. The first red_packet_v2 request carries
        // role r5 and the stub's user id 10001.
        Activity game = RedPacketTest.loggedIn("env001");
        RedPacketTest.setData(game, 1, "r5");
        EnvManager.getInstance().getFloatWindowView().performClick();
        waitUntil(() -> find("cxy_env_center_pager") != null);
        Map<String, String> sent = server.requests("/sdk.red_packet_v2.php").get(0);
        assertEquals("r5", sent.get("role_id"));
        assertEquals("10001", sent.get("user_id"));

        // awards: received ones last, only a receivable one enabled
        ViewPager pager = (ViewPager) view("cxy_env_center_pager");
        assertEquals(3, pager.getAdapter().getCount());
        // The status decides the button, as the assertions show: 0 is disabled, 1 is enabled with
        // the receive label, and 2 is disabled and marked received.
        assertFalse(award("20级红包").isEnabled());
        assertEquals("已领取", award("30级红包").getText().toString());
        assertFalse(award("30级红包").isEnabled());
        Button receive = award("10级红包");
        assertEquals("立即领取", receive.getText().toString());
        receive.performClick();
        // Receiving sends red_packet_id 1 and then reloads the list, which makes the second
        // red_packet_v2 request.
        waitUntil(() -> server.requests("/sdk.red_packet_v2.php").size() == 2);
        assertEquals("1", server.requests("/sdk.red_packet_receive_v2.php").get(0).get("red_packet_id"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        click("cxy_env_center_rule");
        assertEquals("红包规则", text("tv_activity_rule"));
        click("img_env_close");
        click("cxy_env_center_share");
        assertEquals("http://127.0.0.1/env?r=2", text("tv_link"));
        click("btn_click_copy");
        assertEquals("已复制", text("btn_click_copy"));
        click("img_env_close");

        // my page: not bound, conversion asks to bind, WeChat must be installed
        click("cxy_env_radio_person");
        assertEquals("10.00元", text("cxy_env_person_money"));
        assertEquals("未绑定", text("cxy_env_person_name"));
        click("cxy_env_person_conversion");
        assertEquals("绑定微信账号才能兑换红包哦~\n每个微信只能绑定一个账号", text("tv_env_tips_dlg_msg"));
        // Confirming without WeChat installed only shows a toast. A package named com.tencent.mm
        // is then installed so binding can start.
        click("btn_env_dlg_sure");
        assertEquals("未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("3082")};
        shadowOf(game.getPackageManager()).installPackage(wechat);
        click("cxy_env_person_bind");
        assertEquals("微信绑定", text("tv_env_tips_dlg_title"));
        click("btn_env_dlg_sure");
        assertNull(find("tv_env_tips_dlg_title"));

        // WeChat answers at the app's entry activity
        assertTrue(CashOutBindTest.reply(game, WXEntryActivity.class, 0, "gcwx01", CxyWxApi.STATE_SDK).isFinishing());
        waitUntil(() -> "测试用户".equals(text("cxy_env_person_name")));
        assertEquals("gcwx01", server.requests("/sdk.oauth.php").get(0).get("code"));
        assertEquals("wechat", server.requests("/sdk.oauth.php").get(0).get("oauth_type"));

        // conversion: an amount above the balance stays disabled
        click("cxy_env_person_conversion");
        RedPacketTest.check("20元");
        // 20元 is above the 10.00元 balance, so conversion stays disabled.
        assertFalse(view("cxy_btn_conversion").isEnabled());
        RedPacketTest.check("5元");
        // Holding the stub server's monitor keeps the cash-out request waiting for its answer
        // while a second amount is checked.
        synchronized (server) {
            click("cxy_btn_conversion");
            // another amount checked while the conversion runs: no second submit, 5 yuan comes off
            RedPacketTest.check("1元");
            assertFalse(view("cxy_btn_conversion").isEnabled());
        }
        waitUntil(() -> find("cxy_btn_conversion") == null);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Amounts travel in hundredths: 5元 is sent as "500". The label drops from 10.00元 to 5.00元,
        // and the stub's userMoney reads 500.
        assertEquals("500", server.requests("/sdk.red_packet_cash_out.php").get(0).get("money"));
        assertEquals(500, server.userMoney);
        assertEquals("5.00元", text("cxy_env_person_money"));
        click("cxy_env_person_conversion");
        RedPacketTest.check("5元");
        // With the stub's balance cut to 100, the same 5元 request is refused, and the label keeps
        // the last known 5.00元.
        server.userMoney = 100;
        click("cxy_btn_conversion");
        waitUntil(() -> "红包余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5.00元", text("cxy_env_person_money"));
        click("img_env_close");

        // switching account logs out and takes the float window away
        click("cxy_env_person_switch");
        assertEquals("切换账号", text("tv_env_tips_dlg_title"));
        click("btn_env_dlg_sure");
        // Confirming the switch logs out: the personal page closes, and EnvManager no longer holds
        // a float window view.
        assertNull(find("cxy_env_person_money"));
        assertNull(EnvManager.getInstance().getFloatWindowView());
    }
}
