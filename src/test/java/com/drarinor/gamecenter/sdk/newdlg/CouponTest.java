/*
 * Drives the cashier's coupon picker against the stub server: the pay-config answer carries three
 * coupons, a logged-in pay opens the cashier, and the test walks the usable and unusable tabs, the
 * per-row countdown, and choosing or dropping a coupon. The assertions check the price the cashier
 * shows and the coupon_id and order_rmb that reach the created order. The helpers at the end find
 * picker rows by child index and resolve view ids by name, so each lookup reads the current
 * content of cxy_coupon_container.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static com.drarinor.integrate.StartPayTest.login;
import static com.drarinor.integrate.StartPayTest.params;
import static com.drarinor.integrate.StartPayTest.pay;
import static com.drarinor.integrate.StartPayTest.payCallBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinor.SdkHarness;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

/** The cashier's coupon picker: usable/unusable tabs, countdown, a voucher takes its amount off, a discount multiplies. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void start() throws Exception {
        // Each test starts its own stub server, and stop() shuts it down after the test.
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void couponsChangeThePriceAndReachTheOrder() {
        // valid_end_time is sent in epoch seconds, so the current time is taken in seconds before
        // the end times are built from it.
        long now = System.currentTimeMillis() / 1000;
        server.checkPayConfig.addProperty("coupon_status", 1);
        // C1 is a voucher of money 500 (shown as ¥5) ending 90062 s from now, which is 1 day 1 h 1
        // min 2 s and gives the "1天01:0x:xx" countdown. C2 is a 0.85 discount ending in 600 s. C3
        // has status 0, so it belongs on the unusable tab together with its tip.
        server.checkPayConfig.add("coupons", JsonParser.parseString("["
                + "{coupon_id:'C1', coupon_type:1, money:'500', condition_info:'满20可用', status:1, valid_end_time:'" + (now + 90062) + "'},"
                + "{coupon_id:'C2', coupon_type:2, money:'0', discount_ratio:'0.85', condition_info:'全场', status:1, valid_end_time:'" + (now + 600) + "'},"
                + "{coupon_id:'C3', coupon_type:1, money:'1000', condition_info:'满100可用', status:0, tip:'未满足使用条件', valid_end_time:'" + (now + 600) + "'}]"));
        Activity game = SdkHarness.initSdk();
        login(game, "coupon01", "abc12345");
        pay(game, params("K1", "30"), payCallBack());
        // Only the two coupons with status 1 are counted on the cashier's coupon line.
        assertEquals("可用2张 >", text("cxy_cashier_coupon"));

        click("cxy_cashier_coupon");
        assertEquals("可用(2)", text("cxy_coupon_usable_text"));
        assertEquals("不可用(1)", text("cxy_coupon_unusable_text"));
        // A voucher shows its money divided by 100 (500 → ¥5). A discount shows its ratio times
        // ten (0.85 → 8.5折).
        assertEquals("¥5", rowText(row(0), "cxy_coupon_item_amount"));
        assertEquals("8.5折", rowText(row(1), "cxy_coupon_item_amount"));
        String left = rowText(row(0), "cxy_coupon_item_time");
        // At the start the countdown reads 1天01:01:02 or a little less. The regex accepts any
        // minute from 00 to 09, so time spent during setup does not break the match.
        assertTrue(left, left.matches("有效期:1天01:0\\d:\\d\\d"));
        // Running one second of main-looper work must fire the countdown tick, so the row text
        // changes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(left, rowText(row(0), "cxy_coupon_item_time"));
        // the clock passes the 10-minute coupon's end between two ticks: its time is cleared
        ShadowSystemClock.advanceBy(601, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // Once the clock is past C2's end, its time text is the empty string, not a negative or
        // frozen value.
        assertEquals("", rowText(row(1), "cxy_coupon_item_time"));

        click("cxy_coupon_unusable");
        // The tab switch fills the list again, so the test waits for the single unusable row
        // before reading it.
        waitUntil(() -> list().getChildCount() == 1);
        assertEquals("未满足使用条件", rowText(row(0), "cxy_coupon_item_tips"));
        // An unusable coupon keeps its row but hides the use button with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(0).findViewById(id("cxy_coupon_item_use")).getVisibility());
        click("cxy_coupon_usable");
        waitUntil(() -> list().getChildCount() == 2);

        // a voucher of 5 off 30
        row(0).findViewById(id("cxy_coupon_item_use")).performClick();
        // Choosing a coupon closes the picker, and only then does the cashier show the new price.
        waitUntil(() -> find("cxy_coupon_container") == null);
        // The voucher is subtracted: 30 − 5 = 25.
        assertEquals("¥25", text("cxy_cashier_price"));
        assertEquals("-¥5>", text("cxy_cashier_coupon"));

        // 8.5折 of 30
        click("cxy_cashier_coupon");
        row(1).findViewById(id("cxy_coupon_item_use")).performClick();
        waitUntil(() -> find("cxy_coupon_container") == null);
        // The discount replaces the voucher and is not stacked on it: 30 × 0.85 = 25.5, not 25 ×
        // 0.85 = 21.25.
        assertEquals("¥25.5", text("cxy_cashier_price"));
        assertEquals("8.5折>", text("cxy_cashier_coupon"));

        // back without a coupon
        click("cxy_cashier_coupon");
        click("cxy_coupon_back");
        waitUntil(() -> find("cxy_coupon_container") == null);
        // Leaving with back clears the chosen coupon, so the price returns to ¥30 and the line
        // shows the usable count again.
        assertEquals("¥30", text("cxy_cashier_price"));
        assertEquals("可用2张 >", text("cxy_cashier_coupon"));

        click("cxy_cashier_coupon");
        row(0).findViewById(id("cxy_coupon_item_use")).performClick();
        waitUntil(() -> find("cxy_coupon_container") == null);
        click("cxy_cashier_confirm");
        waitUntil(() -> server.lastOrderId() != null);
        assertEquals("C1", server.order(server.lastOrderId()).get("coupon_id"));
        // The order carries the coupon id, while order_rmb stays at the undiscounted 3000, which
        // is 30 × 100.
        assertEquals("3000", server.order(server.lastOrderId()).get("order_rmb"));
        waitUntil(() -> find("cxy_cashier_price") == null);
        // When the order goes through, the cashier closes and no picker stays behind.
        assertNull(find("cxy_coupon_container"));
    }

    /**
     * Looks the picker's row container up again on every call, so each caller sees the list
     * currently on screen.
     */
    private static ViewGroup list() {
        return (ViewGroup) view("cxy_coupon_container");
    }

    private static View row(int i) {
        // Waits until the list holds more than i rows, because rows can be added after the tab's
        // data arrives.
        waitUntil(() -> list().getChildCount() > i);
        return list().getChildAt(i);
    }

    private static int id(String name) {
        // Row views are not reached through the harness, so ids are resolved by name from the
        // container's resources and package.
        return list().getResources().getIdentifier(name, "id", list().getContext().getPackageName());
    }

    private static String rowText(View row, String name) {
        // Assumes the named view is a TextView. A missing id or a different view type makes the
        // test fail here.
        return ((TextView) row.findViewById(id(name))).getText().toString();
    }
}
