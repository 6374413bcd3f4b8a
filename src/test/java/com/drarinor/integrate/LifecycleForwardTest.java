/*
 * Checks, under Robolectric and against the harness's stub server, that the game activity's
 * lifecycle and result callbacks reach the listener set on SDKCXY. The activity's onCreate,
 * onStart and onResume happen before privacy consent, so they must be held back and replayed once
 * init succeeds. The CXY_SDK log lines show whether that happened. A Recorder registered
 * afterwards must then hear no old events, and every later callback in order. The server is
 * started before and stopped after each test, so no server state carries between runs.
 */
package com.drarinor.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.adapter.ActivityListenerAdapter;
import com.drarinor.integrate.api.SDKCXY;
import com.unity3d.player.SuperSDKActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's CXYSDK.on* calls reach the registered listener; early ones are replayed. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleForwardTest {

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        // Running in @After means the server is stopped even when the test fails, so the next test
        // can start its own.
        SdkHarness.stopServer();
    }

    /** The messages logged under this tag, in order. */
    private static List<String> logs(String tag) {
        // Keeps only the message text from ShadowLog, in logging order, so tests can use indexOf,
        // contains and subList on plain strings.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Turns each forwarded callback into a short string with the arguments that matter, so a whole
     * sequence is checked with one list comparison.
     */
    private static class Recorder extends ActivityListenerAdapter {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStart() { calls.add("start"); }
        @Override
        public void onResume() { calls.add("resume"); }
        @Override
        public void onPause() { calls.add("pause"); }
        @Override
        public void onStop() { calls.add("stop"); }
        @Override
        public void onRestart() { calls.add("restart"); }
        @Override
        public void onDestroy() { calls.add("destroy"); }
        @Override
        public void onNewIntent(Intent newIntent) { calls.add("newIntent " + newIntent.getAction()); }
        @Override
        public void onSaveInstanceState(Bundle outState) { calls.add("save"); }
        @Override
        public void onConfigurationChanged(Configuration newConfig) { calls.add("config " + newConfig.orientation); }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Reads the action from data, so a result must carry an Intent; the test always passes
            // one.
            calls.add("result " + requestCode + " " + resultCode + " " + data.getAction());
        }
        @Override
        public void onBackPressed() { calls.add("back"); }
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            calls.add("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        }
    }

    @Test
    public void earlyEventsReplayedLaterOnesForwarded() {
        // First start: init waits for the privacy prompt while the game's activity comes up.
        ActivityController<SuperSDKActivity> game = Robolectric.buildActivity(SuperSDKActivity.class).setup();
        SuperSDKActivity activity = game.get();
        // Request 88 with grant result 0, which is PERMISSION_GRANTED, arrives before consent; it
        // is counted later in the logged permission info size of 1.
        activity.onRequestPermissionsResult(88, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        SdkHarness.view("cxy_privacy_confirm");
        // No "notify action" line may be logged before consent, which shows that the early events
        // were held rather than forwarded.
        assertTrue(logs("CXY_SDK").stream().noneMatch(m -> m.startsWith("notify action")));

        // Consent starts init; the user component registers its listener and gets the early events.
        SdkHarness.click("cxy_privacy_confirm");
        // Init finishes after the click returns, so the test polls the log instead of asserting at
        // once.
        SdkHarness.waitUntil(() -> logs("SuperSDKActivity").contains("init onSuccess"));
        List<String> log = logs("CXY_SDK");
        int create = log.indexOf("notify action: onCreate");
        assertTrue(create >= 0);
        // indexOf finds the first onCreate line, and the next four lines must be the three
        // replayed events in creation order, followed at once by the SDK's note that onResume
        // repeated.
        assertEquals(Arrays.asList("notify action: onCreate", "notify action: onStart", "notify action: onResume",
                "onResume is repeat activity!"), log.subList(create, create + 4));
        assertTrue(log.contains("notice Permission info size： 1"));

        // A listener registered now hears nothing old, then every call the game forwards.
        Recorder recorder = new Recorder();
        SDKCXY.getInstance().setActivityCallback(recorder);
        // The replay went only to the listener present at init, so a listener set now starts
        // empty.
        assertEquals(0, recorder.calls.size());
        // Controller calls run the real activity callbacks; restart() is followed by onStart, so
        // this chain records pause, stop, restart, start, resume, then newIntent and save.
        game.pause().stop().restart().resume().newIntent(new Intent("news")).saveInstanceState(new Bundle());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // ORIENTATION_LANDSCAPE has the value 2, which the recorder writes as "config 2".
        activity.onConfigurationChanged(landscape);
        Intent pick = new Intent("pick");
        activity.startActivityForResult(pick, 7);
        // RESULT_OK is -1, so request 7 is recorded as "result 7 -1 picked".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent("picked"));
        // Grant result -1 is PERMISSION_DENIED; the recorder prints both arrays with
        // Arrays.toString.
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        activity.onBackPressed();
        // A second pause and stop come before destroy, so the end of the expected list repeats
        // them.
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "stop", "restart", "start", "resume", "newIntent news", "save",
                "config 2", "result 7 -1 picked", "permissions 104 [android.permission.CAMERA] [-1]", "back",
                "pause", "stop", "destroy"), recorder.calls);
    }
}
