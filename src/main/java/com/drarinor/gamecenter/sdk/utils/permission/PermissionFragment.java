/*
 * Requests Android runtime permissions through a headless fragment and passes the answer to one
 * OnPermission callback. getInstance stores the activity, the permission list and the callback in
 * static fields. prepare then attaches the fragment, and onActivityCreated reads those fields, so
 * the calls must come in that order. Permissions already granted are dropped, and each remaining
 * one is recorded in shared preferences, so it is asked for at most once across runs. When nothing
 * is left to ask for, the callback fires at once; otherwise the system's answer arrives in
 * onRequestPermissionsResult.
 */
package com.drarinor.gamecenter.sdk.utils.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * desc: 权限委托类, 同步完成所有权限请求的回调.
 */
public class PermissionFragment extends Fragment {

    /**
     * Static state shared by every instance and overwritten by each getInstance call, so the
     * newest caller's values win.
     */
    private static Activity mActivity;
    public static final int CXY_REQUEST_PERMISSION_CODE = 11;
    public static final String CXY_REQUEST_PERMISSION_RECORD = "permission_record_file";
    private static String[] mPermissions;
    private static OnPermission mCall;

    // 使用 manifest 请求
    public static PermissionFragment getInstance(Activity activity, OnPermission call) {
        return getInstance(activity, null, call);
    }

    // 使用 permissions 中的请求
    public static PermissionFragment getInstance(Activity activity, String[] permissions, OnPermission call) {
        // A null callback keeps the one from an earlier call: getInstance(a, null) after
        // getInstance(a, cb) still reports to cb.
        if (call != null)
            mCall = call;
        mActivity = activity;
        mPermissions = permissions;
        //noinspection deprecation
        return new PermissionFragment();
    }

    /**
     * 获取 manifest 中声明的权限列表
     */
    private String[] getManifestPermissions() {
        if (mActivity == null)
            return null;
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> permissions = Arrays.asList(packageInfo.requestedPermissions);
            return permissions.toArray(new String[permissions.size() - 1]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * prepare to request permissions
     */
    public void prepare() {
        //noinspection deprecation
        mActivity.getFragmentManager().beginTransaction().add(this, "").commitAllowingStateLoss();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 如果未指定权限，使用 manifest 里请求
        if (mPermissions == null) {
            // A null list from getInstance means every permission the manifest declares is
            // checked.
            mPermissions = getManifestPermissions();
        }
        if (mPermissions == null)
            return;
        // 未授权的权限(可弹窗的)
        List<String> mPermissionList = new ArrayList<>();
        // 临时存放之前已请求过的权限
        List<String> mRemovePermissionList = new ArrayList<>();
        for (String perms : mPermissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), perms) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(perms);
            }
        }
        // 防止重复申请权限
        for (String permission : mPermissionList) {
            // The check runs before savePermissionRequest, so a permission first seen in this pass
            // is still requested. On any later pass it is found in the record and skipped, even if
            // the user denied it.
            if (!CanRequest(permission)) {
                mRemovePermissionList.add(permission);
            }
            savePermissionRequest(permission);
        }
        mPermissionList.removeAll(mRemovePermissionList);
        System.out.println("duplicate permission request: " + mRemovePermissionList.toString());
        if (mPermissionList.size() > 0) {
            // Runtime requests exist only from API 23, so below that nothing is requested here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                printInfo(mPermissionList);
                // 正式请求 这里传不重复的权限
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size() - 1]), CXY_REQUEST_PERMISSION_CODE);
            }
        } else {
            // Empty arrays tell the callback there was nothing left to ask for.
            mCall.onPermissionResult(CXY_REQUEST_PERMISSION_CODE, new String[]{}, new int[]{});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("CxySdk", "result:  " + Arrays.toString(permissions) + "__ " + Arrays.toString(grantResults));
        Log.i("CxySdk", "------- requestPermissions end -------");
        // requestCode is passed through unchanged; for requests made here it is
        // CXY_REQUEST_PERMISSION_CODE.
        mCall.onPermissionResult(requestCode, permissions, grantResults);
    }


    private void printInfo(List<String> mPermissionList) {
        Log.i("CxySdk", "------- requestPermissions start -------");
        for (String s : mPermissionList) {
            Log.i("CxySdk", s);
        }
    }

    /**
     * 保存请求权限的记录
     */
    private void savePermissionRequest(String permission) {
        // The record is one concatenated string under "permissionRecord" in the private "cxy"
        // preferences; after saving A and then B it reads "AB".
        SharedPreferences shareP = mActivity.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareP.edit();
        String record = shareP.getString("permissionRecord", "");
        // Only names not already found in the string are appended, so repeated saves of one
        // permission don't grow the record.
        if (record.indexOf(permission) == -1) {
            editor.putString("permissionRecord", record + permission);
            Log.i("CxySdk", "savePermissionRequest： " + permission);
        }
        editor.apply();
    }

    /**
     * 判断是否可以请求 如果如果之前请求过了那么就放弃这次请求
     */
    private boolean CanRequest(String permission) {
        SharedPreferences shareP = mActivity.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        String record = shareP.getString("permissionRecord", "");
        // A permission counts as requested when its name appears anywhere in the concatenated
        // record.
        int index = record.indexOf(permission);
        Log.i("CxySdk", "CanRequest " + permission + ": " + (index == -1));
        return (index == -1);
    }
}
