/*
 * Checks the customer-service entry points against the stub server. A bare
 * CXYSDK.callCustomerService starts nothing, while the login dialog's service button starts an
 * ACTION_VIEW intent for the chat page. CustomerServiceDlg loads its URL in a WebView, keeps http
 * pages inside it, hands other schemes to an activity, and asks for confirmation before closing.
 * The test then checks that overlapping prompts close the dialog only once.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.CXYSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login dialog's service button opens the SDK's customer-service page when no customer-service
 * plugin takes it over; CXYSDK.callCustomerService needs such a plugin; CustomerServiceDlg shows a chat page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void serviceButtonAndChatDialog() {
        Activity game = SdkHarness.initSdk();
        CXYSDK.callCustomerService(game);
        // With no customer-service plugin the call starts no activity at all.
        assertNull(shadowOf(game).getNextStartedActivity());

        // An empty string and a null callback are enough to bring up the login dialog, which holds
        // the service button.
        CXYSDK.login(game, "", null);
        SdkHarness.click("cxy_account_call_server");
        Intent chat = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Only the path of the started intent is checked, so the host can be whatever the SDK is
        // configured with.
        assertEquals("/chat/h5/v2/index.html", chat.getData().getPath());

        CustomerServiceDlg dlg = new CustomerServiceDlg(game, server.getBaseUrl() + "/uc.html?kf=1");
        dlg.show();
        // The WebView sits somewhere inside the dialog's window, so the decor view is searched for
        // it.
        WebView web = webView(dlg.getWindow().getDecorView());
        assertEquals(server.getBaseUrl() + "/uc.html?kf=1", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the http page loads inside the WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(web, server.getBaseUrl() + "/next.html"));
        // A non-http scheme is overridden (true) and passed on as an activity intent carrying the
        // same URL string.
        assertTrue(client.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=10000"));
        assertEquals("mqqwpa://im/chat?uin=10000", shadowOf(game).getNextStartedActivity().getDataString());

        dlg.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("结束本次对话吗？", shadowOf(ask).getMessage().toString());
        // The negative button ends the prompt only, and the dialog stays showing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dlg.isShowing());
        // two prompts open, both confirmed, then one more dismiss: it closes once
        dlg.onBackPressed();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // dismiss() raises the same prompt as back, so the latest alert after this call is a
        // second prompt.
        dlg.dismiss();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The older prompt is confirmed after the dialog has already closed. That must not fail or
        // close anything twice.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dlg.isShowing());
        // A further dismiss on the closed dialog has to pass without an exception. No assertion
        // follows it.
        dlg.dismiss();
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null if the tree
     * holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
