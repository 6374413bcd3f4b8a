/*
 * Builds SplashActivity through resume and checks that, with no splash images, it starts an intent
 * whose action is the package name plus ".startAction" and then finishes.
 */
package com.drarinor.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With no splash images the launcher goes straight on to "<package>.startAction". */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsTheGameActionAndFinishes() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getNextStartedActivity returns null if nothing was started, so a missing launch fails
        // with a NullPointerException at getAction.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName() + ".startAction", next.getAction());
        assertTrue(activity.isFinishing());
    }
}
