/*
 * Tests the integrate permission flow under Robolectric, with the system permission dialog stood
 * in by the shadow activity's result queue. ask() builds a PermissionFragment for READ_PHONE_STATE
 * whose callback appends each result as "code [names] [grants]" to results, then drains the main
 * looper. The first test checks that PermissionUtils.checkAllPermissionAndRequest skips granted
 * and signature-level permissions and starts exactly one request. The second test feeds a denial
 * back and follows that result to the caller, to PermissionUtils' pending list, to a listener
 * registered afterwards, and to a repeat request that is answered without any dialog.
 */
package com.drarinor.integrate.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;

import com.drarinor.SdkHarness;
import com.drarinor.integrate.adapter.ActivityListenerAdapter;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.util.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The integrate PermissionFragment asks once, reports to its caller and to the SDK's lifecycle listener. */
@RunWith(RobolectricTestRunner.class)
public class SdkPermissionFragmentTest {

    /**
     * The only permission ask() requests, so every recorded result names it or nothing.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Callback results in arrival order; index 0 is the first ask and index 1 the repeat, and the
     * listener check compares against this whole list.
     */
    private final List<String> results = new ArrayList<>();

    private void ask(Activity activity) {
        PermissionFragment.getInstance(activity, new String[]{PHONE}, new OnPermission() {
            @Override
            public void onPermissionResult(int requestCode, String[] names, int[] grants) {
                results.add(requestCode + " " + Arrays.toString(names) + " " + Arrays.toString(grants));
            }
        }).prepare();
        // Runs work posted to the main looper, so whatever request prepare() set in motion has
        // started before the test inspects the activity.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void requestAllAsksOnceForTheFirstMissingRuntimePermission() {
        Activity activity = SdkHarness.game();
        // Arrays.copyOf with length 7 grants indices 0 to 6 of PermissionUtils.PERMISSIONS, so
        // only entries after those can still be missing.
        shadowOf(activity.getApplication()).grantPermissions(Arrays.copyOf(PermissionUtils.PERMISSIONS, 7));
        PermissionInfo logs = new PermissionInfo();
        logs.name = Manifest.permission.READ_LOGS;
        logs.protectionLevel = PermissionInfo.PROTECTION_SIGNATURE;
        PermissionInfo contacts = new PermissionInfo();
        contacts.name = Manifest.permission.READ_CONTACTS;
        contacts.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        // Both permissions need PermissionInfo entries so the package manager can report their
        // protection levels to the check.
        shadowOf(activity.getPackageManager()).addPermissionInfo(logs);
        shadowOf(activity.getPackageManager()).addPermissionInfo(contacts);
        // READ_LOGS is never granted at runtime: the first missing one to ask for is READ_CONTACTS,
        // once, under the caller's code.
        PermissionUtils.checkAllPermissionAndRequest(activity, 5);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The caller's code 5 is passed through unchanged as the request code of the system
        // request.
        assertEquals(5, request.requestCode);
        assertEquals("[" + Manifest.permission.READ_CONTACTS + "]",
                Arrays.toString(request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // An empty queue shows a single request was started, not one per missing permission.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void resultReachesCallerAndLateListener() {
        Activity activity = SdkHarness.game();
        ask(activity);
        // The player denies it in the system dialog.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers the system dialog's reply: the names and results extras the platform returns,
        // with -1 as the denied grant.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        ShadowLooper.idleMainLooper();
        // ask() passes no request code, yet the result arrives under 11.
        assertEquals("11 [" + PHONE + "] [-1]", results.get(0));

        // No SDK listener yet: the result waits and reaches the listener once one registers.
        assertEquals(1, PermissionUtils.mUnnoticedPermissions.size());
        final List<String> heard = new ArrayList<>();
        SDKCXY.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                heard.add(requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
            }
        });
        // setActivityCallback replays the held result before it returns, so heard matches results
        // exactly and the pending list is then emptied.
        assertEquals(results, heard);
        assertEquals(0, PermissionUtils.mUnnoticedPermissions.size());

        // Asked once: a second request answers at once, without the system dialog.
        ask(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The repeat ask answers under the same code 11 with empty names and grants.
        assertEquals("11 [] []", results.get(1));
    }
}
