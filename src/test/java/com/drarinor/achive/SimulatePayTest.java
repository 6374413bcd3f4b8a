/*
 * Checks the SDK's simulated pay path while init is still pending. The game calls initSDK without
 * having agreed to privacy first, so only the privacy dialog appears and init is never reported.
 * startPay then validates the amount, shows the test pay dialog and reports the answer through the
 * callback from StartPayTest. setData validates the role's creation time. None of these calls
 * reaches the stub server's pay check.
 */
package com.drarinor.achive;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.view;
import static com.drarinor.SdkHarness.waitUntil;
import static com.drarinor.integrate.StartPayTest.params;
import static com.drarinor.integrate.StartPayTest.payCallBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.callback.GameInitCallBack;
import com.drarinor.integrate.callback.GameNewPayCallBack;
import com.drarinor.integrate.manager.CXYPyComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** With no pay component yet (init waits for the privacy answer) startPay checks strictly and shows SimulateDialog. */
@RunWith(RobolectricTestRunner.class)
public class SimulatePayTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void simulatedPayReportsTheDialogsAnswer() {
        Activity game = SdkHarness.game();
        CXYSDK.initSDK(game, new GameInitCallBack() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFailed() {
                events.add("initFailed");
            }
        });
        // Only waits for the privacy dialog to show. It is never answered, so the pay component
        // stays in simulate mode for the rest of the test.
        view("cxy_privacy_confirm");
        assertTrue(CXYPyComponent.getInstance().isSimulate());
        // The events this callback records are asserted below as "paid S1" and "payFailed", read
        // from the shared events list.
        GameNewPayCallBack callBack = payCallBack();

        // strict: the money must be a whole number
        CXYSDK.startPay(game, params("S1", "6.5"), callBack);
        ShadowLooper.idleMainLooper();
        assertEquals("cxy_pay error: 订单金额请传入整数字符串！", ShadowToast.getTextOfLatestToast());
        // t marks the first startPay. Each later startPay begins more than 3.1 s after the one
        // before it, at 3100 ms and then 6200 ms from t.
        long t = System.currentTimeMillis();

        waitUntil(() -> System.currentTimeMillis() - t > 3100);
        CXYSDK.startPay(game, params("S1", "6"), callBack);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付接口测试", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("订单号：S1\n") && message.contains("金额（元）：6\n"));
        // The positive button pays, and the callback's event names the order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("paid S1", events.get(events.size() - 1));

        waitUntil(() -> System.currentTimeMillis() - t > 6200);
        CXYSDK.startPay(game, params("S2", "30"), callBack);
        // The negative button is reported as a failure.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("payFailed", events.get(events.size() - 1));

        // setData: the role creation time must be a timestamp
        SubmitExtraDataParams role = new SubmitExtraDataParams();
        role.setSubmitType(1);
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        role.setRoleVIPLevel("1");
        role.setRoleBalance("0");
        role.setSociety("无");
        role.setrExInfo("2024-01-01");
        // No callback is passed, so the result of the check is read from the toast.
        CXYSDK.setData(game, role, null);
        ShadowLooper.idleMainLooper();
        assertEquals("cxy_setData error: 角色创建时间请输入时间戳！", ShadowToast.getTextOfLatestToast());
        // The privacy dialog was never answered, so init never succeeded, and none of the three
        // calls sent a pay check to the server.
        assertFalse(events.contains("init"));
        assertEquals(0, server.requests("/v1/doCheckPay.php").size());
    }
}
