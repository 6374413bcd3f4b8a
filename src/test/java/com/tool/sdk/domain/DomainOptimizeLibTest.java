/*
 * Serves check pages and a hex-encoded CDN list from a local HttpServer, then runs
 * DomainOptimizeLib lookups and reads the host each one hands its callback. Paths stand for hosts:
 * /ok and /light always answer, /heavy answers only while heavyHostUp is set, /empty answers with
 * an empty info field, and any unregistered path gets the server's 404. The tests change the
 * volatile fields between lookups to steer which hosts answer.
 */
package com.tool.sdk.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The default host is probed at "/check.html" and chosen when it answers; else the CDN's
 * host list is probed, heaviest first.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainOptimizeLibTest {

    private HttpServer server;
    private String base;
    /**
     * These are volatile because server threads read them while the test thread sets them between
     * lookups.
     */
    private volatile boolean heavyHostUp;
    private volatile String cdnList;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok/check.html", ex -> answer(ex, 200, "ok"));
        server.createContext("/empty/check.html", ex -> answer(ex, 200, "{\"status\":1,\"info\":\"\"}"));
        server.createContext("/heavy/check.html", ex -> answer(ex, heavyHostUp ? 200 : 404, "ok"));
        server.createContext("/light/check.html", ex -> answer(ex, 200, "ok"));
        // The CDN list goes through the toolDecrypt stand-in's encoding, lower-case hex.
        server.createContext("/cdn", ex -> answer(ex, 200, String.format("%x", new java.math.BigInteger(1, cdnList.getBytes(StandardCharsets.UTF_8)))));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is sent up front, so the body must be exactly these bytes.
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String[] lookUp(String defaultUrl) throws InterruptedException {
        return lookUp(new DomainOptimizeLib(defaultUrl, DomainOptimizeLib.TYPE_GW));
    }

    private String[] lookUp(DomainOptimizeLib lib) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "pending" means no answer yet, so a null from the callback still ends the wait and is
        // returned as null.
        final String[] result = {"pending"};
        lib.request(activity, domain -> result[0] = domain);
        // Up to 200 rounds of 20 ms, about four seconds; each round idles the main looper so a
        // callback posted there can run.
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
        // A 200 answer whose info is empty ends the lookup with null instead of choosing this
        // host.
        assertNull(lookUp(base + "/empty")[0]);
        // No check page: the CDN step runs with no CDN address set and ends in null too.
        assertNull(lookUp(base + "/missing")[0]);
    }

    @Test
    public void cdnHostsAreProbedHeaviestFirstOnEveryLookup() throws Exception {
        // The CDN address is the manifest meta-data under the empty key.
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        if (app.metaData == null) {
            app.metaData = new Bundle();
        }
        app.metaData.putString("", base + "/cdn");
        cdnList = "{\"b\":[{\"host\":\"" + base + "/light\",\"weight\":1},{\"host\":\"" + base + "/heavy\",\"weight\":2}]}";
        DomainOptimizeLib lib = new DomainOptimizeLib(base + "/missing", DomainOptimizeLib.TYPE_GW);
        // /heavy answers 404 while heavyHostUp is false, so the lighter host is chosen.
        assertEquals(base + "/light", lookUp(lib)[0]);
        // A second lookup on the same instance starts again at the heaviest host.
        heavyHostUp = true;
        assertEquals(base + "/heavy", lookUp(lib)[0]);
        // A list without this type's array, or with an element that is no object: no host answers.
        cdnList = "{\"c\":[]}";
        // A missing array, or an element that is not an object, ends in an empty string, unlike
        // the null that a missing CDN address gives.
        assertEquals("", lookUp(base + "/missing")[0]);
        cdnList = "{\"b\":[1]}";
        assertEquals("", lookUp(base + "/missing")[0]);
    }
}
