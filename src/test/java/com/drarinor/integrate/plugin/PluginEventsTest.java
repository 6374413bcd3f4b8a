/*
 * Drives a whole player session through the public CXYSDK API against the harness's local server,
 * then checks what the plugins configured in cxy_plugin.xml saw. Plugins report by logging under
 * the CXY_SDK tag with messages that start with "TestPlugin", and pluginLog() reads those back in
 * order. Login, pay and exit go through clicks in the SDK's own dialogs and wait on the shared
 * events list for their callbacks. later() is called between pay and exit requests so each one
 * falls outside the SDK's 3 s throttle window.
 */
package com.drarinor.integrate.plugin;

import static com.drarinor.SdkHarness.click;
import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.type;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarinor.SdkHarness;
import com.drarinor.gamecenter.sdk.activity.H5WebActivity;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.callback.GameExitCallBack;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.integrate.callback.GameNewPayCallBack;
import com.drarinor.integrate.callback.GameSetDataBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The plugins of cxy_plugin.xml get the application start and every SDK event. */
@RunWith(RobolectricTestRunner.class)
public class PluginEventsTest {

    @Before
    public void start() throws Exception {
        // Each test gets a fresh local server, and @After stops it so the next test starts clean.
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** What the plugins logged, in order. */
    private static List<String> pluginLog() {
        List<String> messages = new ArrayList<>();
        // Robolectric keeps every log item of the test, so lines from other tags and non-plugin
        // messages are filtered out here.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CXY_SDK")) {
            if (item.msg.startsWith("TestPlugin")) {
                // Everything after "context=" is dropped, so the expected list only has to match
                // the fixed prefix.
                messages.add(item.msg.startsWith("TestPluginApplication context=") ? "TestPluginApplication context" : item.msg);
            }
        }
        return messages;
    }

    /**
     * Fills every field of a complete order; only the id and product name vary, and order G1
     * passes an empty product name.
     */
    private static PayParams order(String orderId, String productName) {
        PayParams p = new PayParams();
        p.setOrderId(orderId);
        p.setProductId("1001");
        p.setProductName(productName);
        p.setProductDesc("60元宝");
        p.setMoney("6");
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

    /**
     * The submit type picks the event; in the expected log below type 2 produces onRoleCreate and
     * type 3 onRoleUpgrade.
     */
    private static SubmitExtraDataParams role(int type, String level) {
        SubmitExtraDataParams p = new SubmitExtraDataParams();
        p.setSubmitType(type);
        p.setServerId("s1");
        p.setServerName("一区");
        p.setRoleId("r1");
        p.setRoleName("勇者");
        p.setRoleLevel(level);
        p.setRoleVIPLevel("1");
        p.setRoleBalance("0");
        return p;
    }

    /** Waits out the SDK's 3 s throttle shared by login, pay and exit. */
    private static void later(long since) {
        // Polls the wall clock until more than 3100 ms have passed since the given start, 100 ms
        // beyond the 3 s throttle.
        waitUntil(() -> System.currentTimeMillis() - since > 3100);
    }

    @Test
    public void everyEventReachesThePlugin() {
        // The host's Application started the application plugin.
        assertEquals(Arrays.asList("TestPluginApplication onCreate", "TestPluginApplication context"), pluginLog());

        Activity game = SdkHarness.initSdk();
        CXYSDK.onResume();
        CXYSDK.onPause();
        // The account is added to the server before login, and the expected log shows onRegister
        // before onLoginSuccess.
        server.addUser("plugin01", "abc123");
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
        type("cxy_login_username", "plugin01");
        type("cxy_login_password", "abc123");
        click("cxy_login_confirm");
        // Login finishes over HTTP off the calling thread, so the test waits for the callback.
        waitUntil(() -> events.contains("login"));
        GameSetDataBack dataBack = params -> events.add("role " + params.getSubmitType());
        CXYSDK.setData(game, role(2, "1"), dataBack);
        CXYSDK.setData(game, role(3, "2"), dataBack);
        // Asserted without waiting, so both setData callbacks have run before setData returns.
        assertTrue(events.containsAll(Arrays.asList("role 2", "role 3")));

        // An order the SDK rejects never reaches the plugins; a good one does, and so does its payment.
        GameNewPayCallBack payBack = new GameNewPayCallBack() {
            @Override
            public void onSuccess(PayParams params) {
                events.add("paid " + params.getOrderId());
            }

            @Override
            public void onFailed() {
                events.add("payFailed");
            }
        };
        // The empty product name makes the SDK reject G1, which is why no onCreateOrder appears
        // for it in the expected log.
        CXYSDK.startPay(game, order("G1", ""), payBack);
        // Waits out the throttle before the next pay call.
        later(System.currentTimeMillis());
        CXYSDK.startPay(game, order("G2", "元宝"), payBack);
        click("cxy_cashier_confirm");
        // Confirming the cashier starts a web page whose intent carries the server's orderId.
        waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        // The order is marked paid before returning to the game, so the payment check that follows
        // finds it paid.
        server.markPaid(page.getStringExtra("orderId"));
        // Robolectric does not run started activities, so the page is built from the captured
        // intent, and backToGame() leads to the paid callback.
        Robolectric.buildActivity(H5WebActivity.class, page).setup().get().backToGame();
        waitUntil(() -> events.contains("paid G2"));
        later(System.currentTimeMillis());
        CXYSDK.exit(game, new GameExitCallBack() {
            @Override
            public void onExit() {
                events.add("exit");
            }
        });
        click("cxy_exit_game");
        waitUntil(() -> events.contains("exit"));
        // Expected order: application start, SDK init, lifecycle, account, role, one order and its
        // payment, then exit.
        assertEquals(Arrays.asList("TestPluginApplication onCreate", "TestPluginApplication context", "TestPlugin init",
                "TestPlugin onResume", "TestPlugin onPause", "TestPlugin onRegister", "TestPlugin onLoginSuccess",
                "TestPlugin onRoleCreate", "TestPlugin onRoleUpgrade", "TestPlugin onCreateOrder",
                "TestPlugin onPaySuccess", "TestPlugin onExitApp"), pluginLog());
    }
}
