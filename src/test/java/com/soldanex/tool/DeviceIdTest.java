/*
 * Runs the SDK's init repeatedly against the harness server and reads the device fields of the
 * last doInit request, changing only the served cert and the active network between runs. The OAID
 * that MdidSdkHelper returns is derived from the Android id written in start, so it is the same on
 * every init within the test.
 */
package com.soldanex.tool;

import static com.drarinor.SdkHarness.events;
import static com.drarinor.SdkHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.drarinor.SdkHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The device id sent at init is the OAID (cert from logUrl api/packageCert), else the Android id. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    private static final String ANDROID_ID = "9774d56d682e549c";

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
        // Written before any init, so both the Android-id fallback and the derived OAID use this
        // value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    /** Starts the SDK again and returns the params of the /v1/doInit.php it sent. */
    private static Map<String, String> init() {
        // Cleared so events.get(0) is this init's callback; the last doInit request is likewise
        // this run's.
        events.clear();
        SdkHarness.initSdk();
        assertEquals("init", events.get(0));
        List<Map<String, String>> inits = server.requests("/v1/doInit.php");
        return inits.get(inits.size() - 1);
    }

    @Test
    public void oaidWhenTheCertIsServedElseAndroidId() {
        // The backend has no cert for this package: a toast says so and the Android id is used.
        server.packageCert = "";
        Map<String, String> first = init();
        assertTrue(ShadowToast.showedToast("获取OAID证书信息失败，检查是否在后台配置了证书！"));
        assertEquals(ANDROID_ID, first.get("device_id"));
        assertEquals(ANDROID_ID, first.get("device2"));
        // With no OAID, device4 is sent empty and device_id falls back to the Android id.
        assertEquals("", first.get("device4"));
        // Robolectric's default mobile network reads as gprs; the Wi-Fi switch below changes it.
        assertEquals("gprs", first.get("network_type"));
        assertEquals("1.0.0", first.get("app_version"));

        // Once a cert is served, the next init fetches it again and sends the OAID.
        server.packageCert = "stub-cert";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Map<String, String> second = init();
        assertEquals("wifi", second.get("network_type"));
        String oaid = second.get("device4");
        assertFalse(oaid.isEmpty());
        assertNotEquals(ANDROID_ID, oaid);
        // device_id takes the OAID when there is one, while device2 keeps the Android id.
        assertEquals(oaid, second.get("device_id"));
        assertEquals(ANDROID_ID, second.get("device2"));
        // Index 1 is this init's request; the first init asked as well and got no cert.
        Map<String, String> cert = server.requests("/integration/api/packageCert").get(1);
        assertEquals("com.tencent.tmgp.fzsgzjxws", cert.get("packageName"));
        assertFalse(cert.get("sign").isEmpty());

        // A cert that was accepted is not fetched again; the OAID stays the same.
        assertEquals(oaid, init().get("device4"));
        // Still two requests: the third init used the accepted cert without asking again.
        assertEquals(2, server.requests("/integration/api/packageCert").size());
    }
}
