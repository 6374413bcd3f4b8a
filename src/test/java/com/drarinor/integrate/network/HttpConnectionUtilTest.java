/*
 * Tests HttpConnectionUtil.asyncConnect and HttpUrl against the stub server and a separate local
 * server. call() polls until the callback stores a value, turning the async result into a return
 * value. The test checks four things. HttpUrl must fall back to the SDK's logUrl param when set to
 * null. POST must form-encode params, dropping nulls and keeping reserved characters intact. GET
 * must leave the params out. The callback must receive the right text for a 404 and for a refused
 * connection.
 */
package com.drarinor.integrate.network;

import static com.drarinor.SdkHarness.server;
import static com.drarinor.SdkHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.api.SDKCXY;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** HttpConnectionUtil posts form params to HttpUrl's base and hands the body, the status text or the error to its callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectionUtilTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    private static String call(String url, Map<String, Object> params, HttpConnectionUtil.HttpMethod method) {
        // A one-element array lets the anonymous callback hand its result back.
        final String[] got = {null};
        HttpConnectionUtil.asyncConnect(url, params, method, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {
                // String.valueOf turns a null response into "null", so the poll ends even then.
                got[0] = String.valueOf(response);
            }

            @Override
            public void onFault() {
            }
        });
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void postsFormParamsAndReturnsTheBodyTheStatusOrTheError() throws Exception {
        SdkHarness.initSdk();
        // Setting null makes HttpUrl fall back to the logUrl SDK param; the test then points it at
        // the stub server.
        HttpUrl.getInstance().setUrl(null);
        assertEquals(SDKCXY.getInstance().getSDKParams().getValue("logUrl"), HttpUrl.getInstance().getUrl());
        HttpUrl.getInstance().setUrl(server.getLogUrl());

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("money", "1+2");
        params.put("none", null);
        params.put("name", "玩家");
        // "+", "&", "=", space and "%" would change meaning if sent unencoded, so the server must
        // read all of them back exactly.
        params.put("note", "a&b=c d%");
        String body = call(HttpUrl.getInstance().getUrl() + "api/activationCodeList", params, HttpConnectionUtil.HttpMethod.POST);
        assertEquals(200, new JSONObject(body).getInt("code"));
        // The body is passed on with its trailing newline after the JSON.
        assertTrue(body.endsWith("}\n"));
        List<Map<String, String>> sent = server.requests("/integration/api/activationCodeList");
        assertEquals("1+2", sent.get(sent.size() - 1).get("money"));
        assertEquals("玩家", sent.get(sent.size() - 1).get("name"));
        assertEquals("a&b=c d%", sent.get(sent.size() - 1).get("note"));
        // A null value is left out of the form entirely.
        assertFalse(sent.get(sent.size() - 1).containsKey("none"));

        // A GET sends the URL as given and leaves the params out.
        call(HttpUrl.getInstance().getUrl() + "api/activationCodeList?page=2", params, HttpConnectionUtil.HttpMethod.GET);
        sent = server.requests("/integration/api/activationCodeList");
        assertEquals("2", sent.get(sent.size() - 1).get("page"));
        assertFalse(sent.get(sent.size() - 1).containsKey("money"));

        // Port 0 lets the system pick a free port; every path answers 404 with length -1, which
        // means no body.
        HttpServer missing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        missing.createContext("/", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        missing.start();
        String url = "http://127.0.0.1:" + missing.getAddress().getPort() + "/api/activationCodeList";
        // With no body, the callback gets the status text "Not Found".
        assertEquals("Not Found", call(url, params, HttpConnectionUtil.HttpMethod.POST));
        missing.stop(0);
        // Once stopped, the port refuses connections, and the callback gets the error message,
        // which contains "refused".
        assertTrue(call(url, params, HttpConnectionUtil.HttpMethod.POST).contains("refused"));
    }
}
