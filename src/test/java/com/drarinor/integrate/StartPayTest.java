/*
 * Exercises CXYSDK.startPay end to end against the stub server: the parameter check, the 3 s
 * throttle, the cashier with its pay ways, the order, the pay page and the paid callback. The
 * static helpers are public so other tests can reuse them. They share lastPay, the time of the
 * last login or pay, which pay() waits on to get past the SDK's throttles. Results arrive as
 * strings in SdkHarness.events. Server-side effects are read back from the stub server's recorded
 * requests, orders and submits.
 */
package com.drarinor.integrate;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.text;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.activity.H5WebActivity;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.integrate.callback.GameNewPayCallBack;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** CXYSDK.startPay checks, throttles, opens the cashier, orders, opens the pay page and reports the paid order. */
@RunWith(RobolectricTestRunner.class)
public class StartPayTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void paidOrderReachesTheGameCallback() {
        Activity game = SdkHarness.initSdk();
        login(game, "payer01", "abc12345");
        GameNewPayCallBack callBack = payCallBack();
        PayParams noName = params("G100", "6.5");
        // An empty product name is refused with a toast; the direct startPay that follows skips
        // pay()'s wait, so it is rejected as too frequent and no checkPay request reaches the
        // server.
        noName.setProductName("");
        pay(game, noName, callBack);
        waitUntil(() -> "cxy_pay error: 商品名称不能为空！".equals(ShadowToast.getTextOfLatestToast()));
        CXYSDK.startPay(game, params("G100", "6.5"), callBack);
        assertEquals("请求频繁，请稍后重试~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/v1/doCheckPay.php").size());

        // two pay ways, the panel collapsed: expand, choose the second, order, pay, back to the game
        server.checkPayConfig.addProperty("panel_show", 0);
        server.checkPayConfig.getAsJsonArray("payway_info").add(JsonParser.parseString(
                "{pay_way:'alt', pay_way_id:7, name:'Alt', icon:'', tag:'荐'}"));
        pay(game, params("G100", "6.5"), callBack);
        assertEquals("¥6.5", text("cxy_cashier_price"));
        // Money "6.5" is sent as order_rmb "650", the amount times 100.
        assertEquals("650", server.requests("/v1/doCheckPay.php").get(0).get("order_rmb"));
        ViewGroup ways = (ViewGroup) find("cxy_cashier_container");
        // Child 1 is the added "alt" way, which stays GONE until the expand row is clicked.
        assertEquals(View.GONE, ways.getChildAt(1).getVisibility());
        click("cxy_cashier_expand_ll");
        assertEquals("收起", text("cxy_cashier_option"));
        ways.getChildAt(1).performClick();
        click("cxy_cashier_confirm");
        // The order completes after the click, so the test polls until an order id exists and the
        // cashier has closed.
        waitUntil(() -> server.lastOrderId() != null && find("cxy_cashier_confirm") == null);
        String orderId = server.lastOrderId();
        Map<String, String> order = server.order(orderId);
        assertEquals("G100", order.get("game_order_id"));
        // pay_way "7" is the pay_way_id of the added way, which shows that the second child was
        // chosen.
        assertEquals("7", order.get("pay_way"));
        waitUntil(() -> "PAY".equals(server.submits().get(server.submits().size() - 1).get("sub_type")));
        // The last PAY submit carries the chosen way's name as payment_type.
        assertEquals("Alt", server.submits().get(server.submits().size() - 1).get("payment_type"));

        H5WebActivity page = payPage(game, orderId);
        // The order is marked paid before the player leaves the page, so going back to the game
        // reports success with the game's own order id.
        server.markPaid(orderId);
        page.backToGame();
        waitUntil(() -> events.contains("paid G100"));
        assertTrue(page.isFinishing());

        // another product: closing the cashier tells the game the pay failed
        server.checkPayConfig.addProperty("panel_show", 1);
        pay(game, params("G101", "30"), callBack);
        assertEquals("¥30", text("cxy_cashier_price"));
        // Closing the cashier without paying reports payFailed and removes the dialog.
        click("cxy_cashier_close");
        assertEquals("payFailed", events.get(events.size() - 1));
        assertNull(find("cxy_cashier_price"));

        // pay closed by the server: a toast, no cashier, no second order
        server.checkPayConfig.addProperty("pay_status", 0);
        pay(game, params("G102", "30"), callBack);
        waitUntil(() -> "您暂时无法支付".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(find("cxy_cashier_price"));
        assertEquals(1, server.requests("/v1/doUnifiedOrder.php").size());
    }

    /**
     * Time in milliseconds of the last login or pay. pay() waits until more than 3100 ms have
     * passed since it, which is the 3 s throttle plus 100 ms of margin.
     */
    private static long lastPay;

    /** Logs the player in through the SDK's login dialog (an account the server knows). */
    public static void login(Activity game, String name, String pwd) {
        server.addUser(name, pwd);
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
        type("cxy_login_password", pwd);
        click("cxy_login_confirm");
        waitUntil(() -> events.contains("login"));
        // The login counts toward the throttle, so the first pay after it also waits.
        lastPay = System.currentTimeMillis();
    }

    /** Calls CXYSDK.startPay once the SDK's 3 s pay and login throttles have passed. */
    public static void pay(Activity game, PayParams params, GameNewPayCallBack callBack) {
        // Resets lastPay just before the call, so back-to-back pays are spaced from each other and
        // not only from the login.
        waitUntil(() -> System.currentTimeMillis() - lastPay > 3100);
        lastPay = System.currentTimeMillis();
        CXYSDK.startPay(game, params, callBack);
    }

    /** Records "paid <game order id>" or "payFailed" in the events. */
    public static GameNewPayCallBack payCallBack() {
        return new GameNewPayCallBack() {
            @Override
            public void onSuccess(PayParams params) {
                events.add("paid " + params.getOrderId());
            }

            @Override
            public void onFailed() {
                events.add("payFailed");
            }
        };
    }

    /** Opens the pay page the SDK started for this order. */
    public static H5WebActivity payPage(Activity game, String orderId) {
        // Takes the next started intent off the queue, so call it once per pay page; the orderId
        // extra ties the page to the order just placed.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(orderId, intent.getStringExtra("orderId"));
        return Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
    }

    /**
     * Fills every field so the SDK's check passes; callers blank a single field to test a refusal.
     */
    public static PayParams params(String orderId, String money) {
        PayParams p = new PayParams();
        p.setOrderId(orderId);
        p.setProductId("1001");
        p.setProductName("元宝");
        p.setProductDesc("60元宝");
        p.setMoney(money);
        p.setServerId("s1");
        p.setServerName("一区");
        p.setRoleId("r1");
        p.setRoleName("勇者");
        p.setRoleLevel("10");
        p.setRoleVIPLevel("1");
        p.setRoleParty("无");
        p.setRoleBalance("0");
        return p;
    }
}
