/*
 * Checks and requests Android runtime permissions, and keeps permission results that arrived when
 * there was no callback to deliver them to. checkPermission reports whether one permission is held
 * and, if not, requests it immediately. checkAllPermissionAndRequest walks PERMISSIONS and
 * requests the first missing dangerous permission. addUnnoticedPermission stores results in a
 * static list, and noticedPermission later replays each one through
 * CXYSDK.onRequestPermissionsResult and empties the list.
 */
package com.drarinor.integrate.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.bean.PermissionBean;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PermissionUtils {
    public static final int REQUEST_LOCATION = 101;
    public static final int REQUEST_EXTERNAL_STORAGE = 102;
    public static final int REQUEST_CALL_PHONE = 103;
    public static final int REQUEST_CAMERA = 104;
    public static final int REQUEST_READ_CONTACTS = 105;
    public static final int REQUEST_RECORD_AUDIO = 106;
    /**
     * checkPermission sends every request it makes under this code, whatever the permission is.
     */
    public static final int REQUEST_READ_PHONE_STATE = 88;
    public static final int REQUEST_MORE_PERMISSIONS_CODE_VIDEO = 108;

    /**
     * Checked in this order by checkAllPermissionAndRequest, which stops at the first missing one
     * that can be granted at runtime (a dangerous one).
     */
    public static final String[] PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };

    /**
     * Null until the first addUnnoticedPermission call; because it is static, it lasts as long as
     * the class stays loaded.
     */
    public static ArrayList<PermissionBean> mUnnoticedPermissions ;


    public static boolean checkPermission(Context context, String permissionName){

        // Below API 23 permissions are granted at install, so true is returned without checking.
        if(Build.VERSION.SDK_INT <= 22){
            Log.i("CXY_SDK", "sdk version less then 23 permission acquires permissions by default");
            return true;
        }

        if(ContextCompat.checkSelfPermission(context,permissionName) == PackageManager.PERMISSION_GRANTED){
            Log.i("CXY_SDK", "sdk has permission: "+permissionName);
            return true;
        }
        Log.i("CXY_SDK", "sdk don't have permission: "+permissionName);
        // The cast requires an Activity context; any other context throws ClassCastException. The
        // request is asynchronous, so false is returned before the user answers.
        requestPermissions((Activity) context,permissionName,REQUEST_READ_PHONE_STATE);
        Log.i("CXY_SDK", "auto request permission: "+permissionName);
        return false;
    }

    public static void checkAllPermissionAndRequest(Activity context,int requestCode){

        for(String permission : PERMISSIONS){
            // Below API 23 all are granted at install. READ_LOGS, SYSTEM_ALERT_WINDOW and the like
            // are never granted by a request, so they are skipped; the one request goes out under
            // the caller's code.
            if(Build.VERSION.SDK_INT > 22 && isRuntimePermission(context,permission)
                    && ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(context,permission,requestCode);
                // Only one permission is requested per call. E.g. with both location permissions
                // granted and CALL_PHONE missing, CALL_PHONE is requested and the loop stops
                // there.
                break;
            }
        }
    }

    private static boolean isRuntimePermission(Context context, String permissionName){
        try {
            // PROTECTION_MASK_BASE keeps only the base protection level and drops the flag bits
            // above it. A name unknown to the package manager counts as not runtime.
            return (context.getPackageManager().getPermissionInfo(permissionName, 0).protectionLevel
                    & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static void requestPermissions(@NonNull Activity activity,@NonNull String permission,int requestCode){
        ActivityCompat.requestPermissions(activity,new String[]{permission},requestCode);
    }

    /**
     * Requests several permissions at once under a single request code.
     */
    public static void requestPermissions(@NonNull Activity activity,@NonNull String[] permission, final int requestCode){
        ActivityCompat.requestPermissions(activity,permission,requestCode);
    }

    public static void addUnnoticedPermission(PermissionBean bean){
        if(mUnnoticedPermissions == null){
            mUnnoticedPermissions = new ArrayList<>();
        }
        // A null bean still creates the list but adds nothing to it.
        if(bean != null){
            Log.i("CXY_SDK", "callback is null , save Permission info: "+bean.toString());
            mUnnoticedPermissions.add(bean);
        }

    }

    public static void noticedPermission(){

        if(mUnnoticedPermissions == null || mUnnoticedPermissions.size() <= 0) {
            return ;
        }

        Log.i("CXY_SDK", "notice Permission info size： "+mUnnoticedPermissions.size());

        // Stored results are replayed in the order they were added, and the list is then cleared
        // so none is delivered twice.
        for(PermissionBean bean:mUnnoticedPermissions){
            CXYSDK.onRequestPermissionsResult(bean.requestCode,bean.permissions,bean.grantResults);
        }
        mUnnoticedPermissions.clear();
    }
}
