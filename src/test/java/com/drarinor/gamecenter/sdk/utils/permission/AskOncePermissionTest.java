/*
 * Tests PermissionFragment's memory of past requests. ask creates a fragment for the activity,
 * calls prepare and idles the main looper. answerGrantingFirst acts as the system dialog. Every
 * OnPermission result is logged to results as its request code, names and grants. Three rounds
 * show a first request, a repeat that asks nothing, and a new activity where only a permission
 * never asked before reaches the dialog.
 */
package com.drarinor.gamecenter.sdk.utils.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.drarinor.SdkHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The gamecenter PermissionFragment asks each permission once, remembers it and reports the results. */
@RunWith(RobolectricTestRunner.class)
public class AskOncePermissionTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final List<String> results = new ArrayList<>();

    private void ask(Activity activity, String... permissions) {
        PermissionFragment.getInstance(activity, permissions, new OnPermission() {
            @Override
            public void onPermissionResult(int requestCode, String[] names, int[] grants) {
                results.add(requestCode + " " + Arrays.toString(names) + " " + Arrays.toString(grants));
            }
        }).prepare();
        // Runs the fragment's posted work, so the system request or the immediate empty answer has
        // happened before the test looks.
        ShadowLooper.idleMainLooper();
    }

    /** The system's permission dialog: the player grants the first name and denies the rest. */
    private static String[] answerGrantingFirst(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] grants = new int[names.length];
        // Only index 0 is granted, and in the shadow application too, so later rounds see it held;
        // for [PHONE, CAMERA] the grants are [0, -1].
        Arrays.fill(grants, PackageManager.PERMISSION_DENIED);
        grants[0] = PackageManager.PERMISSION_GRANTED;
        shadowOf(activity.getApplication()).grantPermissions(names[0]);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
        // Returns the names the fragment actually asked for, so the test can check which ones it
        // left out.
        return names;
    }

    @Test
    public void asksOnceAndReportsTheAnswers() {
        Activity activity = SdkHarness.game();
        ask(activity, PHONE, CAMERA);
        assertArrayEquals(new String[]{PHONE, CAMERA}, answerGrantingFirst(activity));
        // 11 is the request code the fragment reports on every result.
        assertEquals("11 [" + PHONE + ", " + CAMERA + "] [0, -1]", results.get(0));

        // Granted and already-asked permissions are not asked again: the answer comes at once, empty.
        ask(activity, PHONE, CAMERA);
        // Even the denied CAMERA is skipped, so no dialog starts and the callback gets empty
        // arrays.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("11 [] []", results.get(1));

        // Only the new one is asked; the record survives a new screen.
        Activity later = SdkHarness.game();
        // CAMERA was asked in an earlier round and is dropped, so STORAGE alone reaches the
        // dialog; the record is therefore not kept per activity.
        ask(later, CAMERA, STORAGE);
        assertArrayEquals(new String[]{STORAGE}, answerGrantingFirst(later));
        assertEquals("11 [" + STORAGE + "] [0]", results.get(2));
        // No extra callback arrived.
        assertEquals(3, results.size());
    }
}
