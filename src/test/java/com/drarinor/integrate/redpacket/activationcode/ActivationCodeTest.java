/*
 * Tests activation codes reached from the red-packet window: the player's own list, the list of
 * codes that can be received, receiving one after a confirmation dialog, and copying a received
 * code. row() scrolls a RecyclerView and resolves a child view by resource name, and tap() clicks
 * a view directly, because views inside rows cannot be reached by id alone. Balances are in fen on
 * the server: the client shows 10.00元, so only codes that cost up to 1000 fen can be received. The
 * server's refusal is tested separately by lowering its balance below what the client still shows.
 */
package com.drarinor.integrate.redpacket.activationcode;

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

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.redpacket.RedPacketTest;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Activation codes from the red-packet person centre: list, receive (balance ≥ cost; confirm), copy. */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** A view of the row at this position of the shown list (the row itself for a null id). */
    static View row(String list, int position, String id) {
        // Scrolls first, because the layout manager only has views for positions that are laid
        // out, then waits until the row appears.
        RecyclerView rv = (RecyclerView) view(list);
        rv.scrollToPosition(position);
        waitUntil(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        View row = rv.getLayoutManager().findViewByPosition(position);
        // The id is resolved by name in the app's package at runtime; a null id returns the whole
        // row.
        return id == null ? row : row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    static String rowText(String list, int position, String id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    static void tap(View v) {
        // performClick reaches the one row's button, where an id lookup could match the same id in
        // several rows.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void receiveAndCopyCodes() {
        // Costs are in fen: 5000 is shown as 50元 and 500 as 5元.
        server.activationCodes.add(JsonParser.parseString("{id:2, code:'', money:5000, description:'至尊礼包：钻石一千、金币十万、强化石五十、坐骑一只'}"));
        server.activationCodes.add(JsonParser.parseString("{id:3, code:'', money:500, description:'进阶礼包'}"));
        Activity game = RedPacketTest.loggedIn("ac0001");
        RedPacketTest.setData(game, 1, "r9");
        click("btn_img_float_window");
        waitUntil(() -> find("btn_activation_code") != null);
        click("btn_activation_code");
        String mine = "cxy_activation_recycle_view";
        // An EmptyAdapter means the player has no codes yet.
        waitUntil(() -> ((RecyclerView) view(mine)).getAdapter() instanceof EmptyAdapter);

        click("cxy_btn_activation_receive_code");
        String codes = "cxy_activation_recycle_view_receive";
        assertEquals("1元", rowText(codes, 0, "cxy_tv_activation_cost"));
        // Row 0 costs 1元, within the 10.00元 balance, so it is enabled; row 1 at 50元 is not.
        assertTrue(row(codes, 0, "cxy_activation_btn_receive").isEnabled());
        assertEquals("50元", rowText(codes, 1, "cxy_tv_activation_cost"));
        assertFalse(row(codes, 1, "cxy_activation_btn_receive").isEnabled());
        // The long description is cut off with "..." until its more view is tapped.
        assertTrue(rowText(codes, 1, "cxy_tv_activation_award").endsWith("..."));
        tap(row(codes, 1, "cxy_tv_activation_more"));
        assertEquals("至尊礼包：钻石一千、金币十万、强化石五十、坐骑一只", rowText(codes, 1, "cxy_tv_activation_award"));
        // Position 3 is the rules row, compared as the whole row's text.
        assertEquals("激活码规则", rowText(codes, 3, null));

        // cancelling the confirmation sends nothing
        tap(row(codes, 0, "cxy_activation_btn_receive"));
        assertEquals("兑换该激活码将消耗1元红包，消耗的红包无法提现，是否确认兑换", text("tv_env_tips_dlg_msg"));
        click("btn_env_dlg_cancel");
        assertEquals(0, server.requests("/integration/api/activationCodeReceive").size());
        tap(row(codes, 0, "cxy_activation_btn_receive"));
        click("btn_env_dlg_sure");
        // After a code is received the list reloads, and row 1 then shows 进阶礼包.
        waitUntil(() -> "进阶礼包".equals(rowText(codes, 1, "cxy_tv_activation_award")));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.requests("/integration/api/activationCodeReceive").get(0).get("codeId"));
        // The 1元 code costs 100 fen: 1000 - 100 = 900.
        assertEquals(900, server.userMoney);

        // the server refuses what the local balance allowed
        server.userMoney = 100;
        // The client still shows 9.00元, so the 5元 code is enabled even though the server holds 100
        // fen.
        assertTrue(row(codes, 1, "cxy_activation_btn_receive").isEnabled());
        tap(row(codes, 1, "cxy_activation_btn_receive"));
        click("btn_env_dlg_sure");
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        click("cxy_activation_btn_back");
        assertNull(find(codes));
        String code = rowText(mine, 0, "cxy_tv_activation_code");
        // Codes issued by the server start with "CXY".
        assertTrue(code.startsWith("CXY"));
        tap(row(mine, 0, "cxy_activation_btn_copy"));
        assertEquals("已复制", ((TextView) row(mine, 0, "cxy_activation_btn_copy")).getText().toString());
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getUri().toString());
        click("cxy_activation_btn_back");
        // The window still shows 9.00元, the balance after the 1元 code, not the 100 fen the server
        // was set to.
        assertEquals("9.00元", text("tv_user_money"));
    }
}
