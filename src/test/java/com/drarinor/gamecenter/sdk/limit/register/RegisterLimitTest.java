/*
 * Tests both registration limits against the app's "cxy" shared preferences. Once opened,
 * RegisterTimesLimit counts successful registrations per day. RegisterAndLoginLimit blocks a new
 * operation within INTERVAL of the last saved one. Both are checked by rewriting the stored values
 * directly.
 */
package com.drarinor.gamecenter.sdk.limit.register;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** At most five registrations a day when the limit is on; no register/login within 30 s. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLimitTest {

    @Test
    public void registrationsPerDay() {
        Context context = RuntimeEnvironment.getApplication();
        RegisterTimesLimit limit = new RegisterTimesLimit(context);
        limit.setOpen(true);
        for (int i = 0; i < RegisterTimesLimit.MAX_TIMES; i++) {
            assertTrue(limit.canRegister());
            limit.registerSuccess();
        }
        assertFalse(limit.canRegister());
        // A new limit that was never opened lets registration through, even with today's count
        // full.
        RegisterTimesLimit closed = new RegisterTimesLimit(context);
        assertTrue(closed.canRegister());

        // yesterday's count does not hold today
        context.getSharedPreferences("cxy", Context.MODE_PRIVATE).edit()
                .putString("register_times", "{\"day\":\"20000101\",\"times\":9}").commit();
        // A stored record from a past day, with nine registrations, does not block. The count is
        // reread from preferences and only today's count matters, so after one more success there
        // is still room.
        assertTrue(limit.canRegister());
        limit.registerSuccess();
        assertTrue(limit.canRegister());
    }

    @Test
    public void registerAndLoginInterval() {
        Context context = RuntimeEnvironment.getApplication();
        RegisterAndLoginLimit limit = RegisterAndLoginLimit.getInstance();
        assertTrue(limit.canContinue(context));
        limit.saveCurrentOperationTime(context, 0);
        assertFalse(limit.canContinue(context));
        context.getSharedPreferences("cxy", Context.MODE_PRIVATE).edit()
                .putLong("operation_time", System.currentTimeMillis() - RegisterAndLoginLimit.INTERVAL - 1).commit();
        assertTrue(limit.canContinue(context));
    }
}
