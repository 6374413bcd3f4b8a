/*
 * Tests XXPermissions' request flow under Robolectric. request asks for the permissions through
 * the activity and idles the main looper. answer acts as the system dialog: it reads the requested
 * names from the started intent, grants only CAMERA and returns the result. Each OnPermission
 * callback is logged in results as a string. The test then checks the instant answer for a
 * permission that is already held, and the exception for a permission the manifest lacks.
 */
package com.drarinor.gamecenter.sdk.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.drarinor.SdkHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** XXPermissions requests declared permissions and reports granted and denied ones. */
@RunWith(RobolectricTestRunner.class)
public class XXPermissionsRequestTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The callbacks in the order they fired; the test reads them as results 0, 1 and 2.
     */
    private final List<String> results = new ArrayList<>();

    private void request(Activity activity, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                results.add("granted " + granted + " " + isAll);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                results.add("denied " + denied);
            }
        });
        // Runs the posted main-looper work, so the system request has started, or the answer has
        // arrived, before this method returns.
        ShadowLooper.idleMainLooper();
    }

    /** The system dialog: the player grants CAMERA and denies the rest. */
    private static void answer(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The names come from the system request intent; the results extra sent back must match
        // them index by index.
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] grants = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // 0 means granted and -1 denied, so for [CAMERA, STORAGE] the grants become [0, -1].
            grants[i] = CAMERA.equals(names[i]) ? 0 : -1;
        }
        // The shadow application must hold CAMERA as well, or the later isHasPermission check
        // would still see it missing.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reportsGrantedAndDenied() {
        Activity activity = SdkHarness.game();
        assertFalse(XXPermissions.isHasPermission(activity, CAMERA));
        request(activity, CAMERA, STORAGE);
        answer(activity);
        // hasPermission gets only the granted subset with isAll false, and noPermission then gets
        // the remaining names.
        assertEquals("granted [" + CAMERA + "] false", results.get(0));
        assertEquals("denied [" + STORAGE + "]", results.get(1));
        assertTrue(XXPermissions.isHasPermission(activity, CAMERA));

        // Already granted: answered at once, no system dialog.
        request(activity, CAMERA);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // isAll is true because every permission asked for is held.
        assertEquals("granted [" + CAMERA + "] true", results.get(2));

        // A permission the manifest does not declare is a coding mistake, reported at once.
        try {
            request(activity, Manifest.permission.RECORD_AUDIO);
            fail();
        } catch (ManifestRegisterException e) {
            // The exception comes before any callback, so the log still holds only the three
            // earlier results.
            assertEquals(3, results.size());
        }
    }
}
