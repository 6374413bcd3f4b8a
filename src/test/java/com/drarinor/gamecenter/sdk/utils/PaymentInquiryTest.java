/*
 * Follows orders left unpaid on the H5 pay page. Backing out of the page starts polling of
 * /v1/doQueryPay.php, and queries counts those polls per order id from the stub's request log.
 * StartPayTest's helpers log in, start a payment and open the pay page, and order confirms the
 * cashier and reads the new order id from the stub. The second order is paid mid-poll to show that
 * polling stops on success, while the first order's count stays fixed.
 */
package com.drarinor.gamecenter.sdk.utils;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.find;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.waitUntil;
import static com.drarinor.integrate.StartPayTest.login;
import static com.drarinor.integrate.StartPayTest.params;
import static com.drarinor.integrate.StartPayTest.pay;
import static com.drarinor.integrate.StartPayTest.payCallBack;
import static com.drarinor.integrate.StartPayTest.payPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.activity.H5WebActivity;
import com.drarinor.integrate.callback.GameNewPayCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** An unpaid order left on the pay page is polled every 5 s; failure after the second miss, success once paid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentInquiryTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void pollingEndsInTheGameCallback() {
        Activity game = SdkHarness.initSdk();
        login(game, "poller01", "abc12345");
        GameNewPayCallBack callBack = payCallBack();

        // never paid: silent after the first miss, the game hears of the failure at the second
        pay(game, params("P1", "6"), callBack);
        String first = order(game);
        H5WebActivity page = payPage(game, first);
        page.onBackPressed();
        // The first query comes when the page is closed.
        waitUntil(() -> queries(first) == 1 && page.isFinishing());
        waitUntil(() -> queries(first) == 2);
        // After the second query, payFailed has still not been reported; it appears together with
        // the third query.
        assertFalse(events.contains("payFailed"));
        waitUntil(() -> queries(first) == 3 && events.contains("payFailed"));

        // paid after leaving the page: the first poll finds it and the game hears of the success
        pay(game, params("P2", "12"), callBack);
        String second = order(game);
        payPage(game, second).onBackPressed();
        waitUntil(() -> queries(second) == 1);
        // The order is marked paid after the first query, so the second query finds it; exactly
        // two queries show that polling stops on success.
        server.markPaid(second);
        waitUntil(() -> events.contains("paid P2"));
        assertEquals(2, queries(second));
        // The first order's count stays at 3, so its polling ended with the failure report.
        assertEquals(3, queries(first));
    }

    private static String order(Activity game) {
        click("cxy_cashier_confirm");
        // The cashier closes before the id is read, so lastOrderId is the order just created.
        waitUntil(() -> find("cxy_cashier_confirm") == null);
        return server.lastOrderId();
    }

    /**
     * Counts only this order's requests, because both orders share the endpoint's log.
     */
    private static int queries(String orderId) {
        int n = 0;
        for (Map<String, String> q : server.requests("/v1/doQueryPay.php")) {
            if (orderId.equals(q.get("order_id"))) {
                n++;
            }
        }
        return n;
    }
}
