/*
 * Drives the SDK end to end under Robolectric. startServer brings up the stub server, and initSdk
 * and login call the SDK's entry points with callbacks that append to the shared events list. The
 * view helpers then find, type into and tap whatever window the SDK has put up. Every wait goes
 * through waitUntil, which pumps the main looper so SDK callbacks and dialogs run on the test
 * thread. Tests call startServer before each case and stopServer after it.
 */
package com.drarinor;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.callback.GameInitCallBack;
import com.drarinor.integrate.callback.GameLoginCallBack;
import com.drarinor.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: runs the stand-in server, a game activity and the SDK the way a game does, and
 * finds, types into and taps the views that the SDK's windows show.
 */
public class SdkHarness {
    /** What the SDK called back, in order. */
    public static final List<String> events = new ArrayList<>();
    public static StubServer server;

    /** Starts the stand-in server on the port the build names (-Dcxy.server). */
    public static StubServer startServer() throws Exception {
        // Only the port is taken, read from after the last colon; the default URL gives 18080.
        String url = System.getProperty("cxy.server", "http://127.0.0.1:18080");
        server = new StubServer(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1))).start();
        return server;
    }

    public static void stopServer() {
        server.stop();
    }

    public static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Initialises the SDK for a player who agreed to the privacy terms before. */
    public static Activity initSdk() {
        return initSdk(game());
    }

    public static Activity initSdk(Activity activity) {
        // Privacy is marked as agreed before initSDK, so the wait below can see init without
        // anyone answering the privacy dialog; SimulatePayTest skips this step and gets the dialog
        // instead.
        PrivacyStateUtil.setAgreePrivacy(activity);
        CXYSDK.initSDK(activity, new GameInitCallBack() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFailed() {
                events.add("initFailed");
            }
        });
        waitUntil(() -> events.contains("init") || events.contains("initFailed"));
        return activity;
    }

    /** Logs a player the server knows in through the SDK's own account dialog. */
    public static void login(Activity game, String name, String pwd) {
        // The stub server must know the account before the form is submitted. The wait below looks
        // only for "login", so a failed login ends in the timeout, with the events listed.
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
    }

    /** Runs the main looper (and lets background requests finish) until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            // Runs at most 400 rounds of idling plus a 25 ms sleep, about ten seconds in all,
            // which gives background requests time to post their results. Any exception thrown by
            // the condition becomes an AssertionError.
            for (int i = 0; i < 400; i++) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out; events " + events);
    }

    /** The shown view with this resource id in the topmost window that has one, or null. */
    public static View find(String id) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // Walks from the last registered root, taken as the topmost window, back to the first. A
        // dialog's view therefore wins over a view with the same id underneath it, and isShown
        // skips hidden copies.
        for (int i = names.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            View view = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Waits for the view to show. */
    public static View view(final String id) {
        waitUntil(() -> find(id) != null);
        return find(id);
    }

    public static void click(String id) {
        view(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    public static void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }
}
