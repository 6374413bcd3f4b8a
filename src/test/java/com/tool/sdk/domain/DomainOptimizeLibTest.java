package com.tool.sdk.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** J45: the default host is probed at "/check.html" and chosen when it answers. */
@RunWith(RobolectricTestRunner.class)
public class DomainOptimizeLibTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok/check.html", ex -> answer(ex, 200, "ok"));
        server.createContext("/empty/check.html", ex -> answer(ex, 200, "{\"status\":1,\"info\":\"\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String[] lookUp(String defaultUrl) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = {"pending"};
        new DomainOptimizeLib(defaultUrl, DomainOptimizeLib.TYPE_GW).request(activity, domain -> result[0] = domain);
        for (int i = 0; i < 200 && "pending".equals(result[0]); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void reachableDefaultHostIsChosen() throws Exception {
        assertEquals(base + "/ok", lookUp(base + "/ok")[0]);
    }

    @Test
    public void emptyInfoStopsWithNullAndUnreachableDefaultFallsToTheEmptyCdn() throws Exception {
        assertNull(lookUp(base + "/empty")[0]);
        // No check page: the CDN step runs with no CDN address set and ends in null too.
        assertNull(lookUp(base + "/missing")[0]);
    }
}
