/*
 * Checks the exit dialog. Two exit calls show it only once, and the forum button closes it without
 * calling the game's exit callback. After a pause of over 3.1 s, a new exit call shows it again,
 * and its exit button calls the callback and closes it. exitDialogs counts visible exit dialogs by
 * scanning every root window.
 */
package com.drarinor.integrate;

import static com.drarinor.SdkHarness.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.callback.GameExitCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CXYSDK.exit shows UserExitGameDlg; "exit" reaches the game's exit callback (shipped sdkExit=false). */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

    /**
     * Records an exit event so the test can see whether the callback ran.
     */
    private final GameExitCallBack exit = new GameExitCallBack() {
        @Override
        public void onExit() {
            events.add("exit");
        }
    };

    @Before
    public void start() throws Exception {
        SdkHarness.startServer();
    }

    @After
    public void stop() {
        SdkHarness.stopServer();
    }

    @Test
    public void exitDialogContinuesOrExits() {
        Activity game = SdkHarness.initSdk();
        CXYSDK.exit(game, exit);
        SdkHarness.view("cxy_exit_game");
        // A second call while the dialog is up does not add a second one.
        CXYSDK.exit(game, exit);
        assertEquals(1, exitDialogs());
        SdkHarness.click("cxy_game_bbs");
        assertEquals(0, exitDialogs());
        assertFalse(events.contains("exit"));

        final long shown = System.currentTimeMillis();
        // Waits over 3.1 s after the dialog closed before calling exit again.
        SdkHarness.waitUntil(() -> System.currentTimeMillis() - shown > 3100);
        CXYSDK.exit(game, exit);
        SdkHarness.click("cxy_exit_game");
        assertTrue(events.contains("exit"));
        assertEquals(0, exitDialogs());
    }

    /** Shown windows holding the exit dialog's layout. */
    private static int exitDialogs() {
        int n = 0;
        // Counts root windows whose layout holds a shown cxy_exit_game view; a dismissed dialog no
        // longer counts.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            View v = root.findViewById(root.getResources().getIdentifier("cxy_exit_game", "id", root.getContext().getPackageName()));
            if (v != null && v.isShown()) {
                n++;
            }
        }
        return n;
    }
}
