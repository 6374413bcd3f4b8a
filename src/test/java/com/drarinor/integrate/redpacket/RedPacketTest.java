/*
 * Tests the red-packet window that setData types 1 and 2 bring up as a floating button, together
 * with the wallet, rule, share and cash-out dialogs it opens. loggedIn() and setData() are public
 * helpers that other red-packet tests reuse to reach the window. The test alters the harness
 * server's red-packet config and flags between steps, because the window fetches
 * /integration/api/redPacketConfig each time it opens. Amounts follow one trace: the server
 * balance starts at 1000 fen and is shown as 10.00元.
 */
package com.drarinor.integrate.redpacket;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.integrate.callback.GameSetDataBack;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Properties;

/** setData types 1 and 2 show the red-packet window; its wallet, share, rule and conversion dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** Logs a new player in through the account dialog. */
    public static Activity loggedIn(String name) {
        Activity game = SdkHarness.initSdk();
        server.addUser(name, "abc12345");
        CXYSDK.login(game, "", new GameLoginCallBack() {
            @Override
            public void onSuccess(String userId, String token) {
                events.add("login");
            }

            @Override
            public void onFailed() {
                events.add("loginFailed");
            }
        });
        type("cxy_login_username", name);
        type("cxy_login_password", "abc12345");
        click("cxy_login_confirm");
        waitUntil(() -> events.contains("login"));
        return game;
    }

    /**
     * Submits role data with fixed server and level fields; the roleId given here is what the
     * red-packet config request later sends.
     */
    public static void setData(Activity game, int type, String roleId) {
        SubmitExtraDataParams p = new SubmitExtraDataParams();
        p.setSubmitType(type);
        p.setServerId("s1");
        p.setServerName("一区");
        p.setRoleId(roleId);
        p.setRoleName("勇者");
        p.setRoleLevel("12");
        p.setRoleVIPLevel("0");
        p.setRoleBalance("0");
        CXYSDK.setData(game, p, new GameSetDataBack() {
            @Override
            public void onSuccess(SubmitExtraDataParams params) {
                events.add("setData" + params.getSubmitType());
            }
        });
    }

    /** Checks the conversion amount with this label. */
    public static void check(String label) {
        // Picks an amount by matching the exact label text of each radio button, so labels must
        // match with their 元 suffix.
        RadioGroup group = (RadioGroup) view("cxy_conversion_radio_group");
        for (int i = 0; i < group.getChildCount(); i++) {
            if (label.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                group.check(group.getChildAt(i).getId());
                return;
            }
        }
        // No matching amount fails the test instead of leaving the selection unchanged.
        throw new AssertionError("no amount " + label);
    }

    @Test
    public void setDataShowsTheWindowAndItsDialogs() {
        // The cash-out amounts offered; 0.53 is used at the end to check the conversion from yuan
        // to fen.
        server.redPacketConfig.add("cash_out_moneys", JsonParser.parseString("['1','5','20','0.53']"));
        server.redPacketConfig.addProperty("share_url", "http://127.0.0.1/share?r=1");
        server.redPacketConfig.add("red_packet_log", JsonParser.parseString(
                "[{title:'等级红包', create_time:'2024-01-01 10:00', money:'+1.00', status:'已到账'}]"));
        Activity game = loggedIn("rp0001");
        // SDK params keep the developer config in a private Properties field, read by reflection
        // so the test can flip the float-window flag at runtime.
        Properties config = ReflectionHelpers.getField(SDKCXY.getInstance().getSDKParams(), "properties");
        config.setProperty("CXY_ENVELOPES_FLOAT_WINDOW", "false");
        // With the flag off, a type 1 submit shows no float button.
        setData(game, 1, "r1");
        assertNull(find("btn_img_float_window"));
        config.setProperty("CXY_ENVELOPES_FLOAT_WINDOW", "true");
        // With the flag on, type 3 still shows nothing; only types 2 and 1 below do.
        setData(game, 3, "r1");
        assertNull(find("btn_img_float_window"));
        setData(game, 2, "r1");
        setData(game, 1, "r1");
        click("btn_img_float_window");
        waitUntil(() -> find("tv_user_money") != null);
        // 1000 fen on the server is shown as 10.00元.
        assertEquals("10.00元", text("tv_user_money"));
        assertEquals("活动说明", text("tv_env_title"));
        assertEquals("未绑定", text("tv_wx_name"));
        // The first config request carries the role id and a non-empty createRoleTime.
        Map<String, String> sent = server.requests("/integration/api/redPacketConfig").get(0);
        assertEquals("r1", sent.get("roleId"));
        assertFalse(sent.get("createRoleTime").isEmpty());

        click("btn_activity_rule");
        assertEquals("红包规则", text("tv_activity_rule"));
        click("img_env_close");
        click("tv_wallet_details");
        assertEquals("等级红包", text("tv_wallet_details_title"));
        assertEquals("+1.00", text("tv_wallet_details_money"));
        click("img_env_close");
        click("btn_share");
        assertEquals("http://127.0.0.1/share?r=1", text("tv_link"));
        click("btn_click_copy");
        assertEquals("已复制", text("btn_click_copy"));
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is stored as the clip item's URI, not its text.
        assertEquals("http://127.0.0.1/share?r=1", cm.getPrimaryClip().getItemAt(0).getUri().toString());
        click("img_env_close");

        // not bound: conversion asks to bind first
        click("btn_conversion_now");
        assertEquals("通知", text("tv_env_tips_dlg_title"));
        click("btn_env_dlg_cancel");
        assertNull(find("tv_env_tips_dlg_title"));

        // bound on the server: the window shown again reads the config again
        server.wxBound = true;
        // Dismissing the popup and clicking again opens the window anew, which fetches the config
        // again and picks up the binding.
        RedPacketManage.getInstance().getFloatWindowView().getPopupView().dismiss();
        click("btn_img_float_window");
        waitUntil(() -> find("tv_wx_name") != null && "测试用户".equals(text("tv_wx_name")));
        click("btn_conversion_now");
        // The conversion button stays disabled until an amount is chosen, and 20元 above the 10.00元
        // balance keeps it disabled.
        assertFalse(view("cxy_btn_conversion").isEnabled());
        check("20元");
        assertFalse(view("cxy_btn_conversion").isEnabled());
        check("5元");
        // 5元 out of 1000 fen leaves 1000 - 500 = 500 fen, shown as 5.00元.
        click("cxy_btn_conversion");
        waitUntil(() -> find("cxy_btn_conversion") == null);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wechat", server.requests("/integration/api/redPacketCashOut").get(0).get("oauthType"));
        assertEquals(500, server.userMoney);
        assertEquals("5.00元", text("tv_user_money"));

        click("btn_conversion_now");
        check("5元");
        // The server balance drops to 100 fen while the client still shows 5.00元, so the client
        // allows 5元 and the server refuses with 余额不足.
        server.userMoney = 100;
        click("cxy_btn_conversion");
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button is enabled again so the player can retry.
        assertTrue(view("cxy_btn_conversion").isEnabled());
        click("img_env_close");

        // 0.53 yuan is 53 fen.
        click("btn_conversion_now");
        // 0.53元 is 53 fen, so the 100 fen balance falls to 100 - 53 = 47.
        check("0.53元");
        click("cxy_btn_conversion");
        waitUntil(() -> find("cxy_btn_conversion") == null);
        assertEquals(47, server.userMoney);
    }
}
