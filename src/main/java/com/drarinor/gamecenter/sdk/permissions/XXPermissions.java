/*
 * Runs runtime permission requests through a builder. with() captures the Activity, permission()
 * collects names, and request() first checks that every name is declared in the manifest. It then
 * either reports success at once or attaches a headless RequestFragment. The fragment receives the
 * lists and the callback through its fields and asks the system in onActivityCreated. On the
 * result it recomputes the real grant state for all requested permissions, calls OnPermission, and
 * removes itself. The static helpers isHasPermission and gotoPermissionSettings work without a
 * builder.
 */
package com.drarinor.gamecenter.sdk.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：动态权限申请
 * XXPermissions.with(activity).permission(...).request(OnPermission)
 */

public final class XXPermissions {

    private Activity mActivity;
    /**
     * permission() appends without checking, so the same name can appear more than once and is
     * then checked and requested more than once.
     */
    private List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * 申请权限，申请的权限必须在清单文件中注册，否则抛出 ManifestRegisterException
     */
    public void request(OnPermission call) {
        // Runs before any grant check, so an undeclared permission always throws, even below
        // Android 6.0 where everything counts as granted.
        checkManifest(mActivity, mPermissions);
        List<String> denied = getDeniedPermissions(mActivity, mPermissions);
        // 已全部授予（6.0以下安装时即授予）
        if (denied.isEmpty()) {
            // Passes a copy, so the callback gets its own list; the second argument true means
            // every permission was granted.
            call.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The fragment gets every permission, not only the denied ones, so its result can report
        // the full granted set.
        fragment.mAllPermissions = new ArrayList<>(mPermissions);
        fragment.mRequestPermissions = denied;
        fragment.mCall = call;
        // commitAllowingStateLoss lets the fragment be added even after the Activity has saved its
        // state; the system request starts once the fragment reaches onActivityCreated.
        mActivity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * 是否已授予全部权限
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        return getDeniedPermissions(context, Arrays.asList(permissions)).isEmpty();
    }

    /**
     * 跳转到应用的权限设置页面
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Below API 23 this returns an empty list, so every permission counts as granted. Otherwise it
     * keeps the input order, e.g. [A, B] with only A granted gives [B].
     */
    private static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void checkManifest(Context context, List<String> permissions) {
        List<String> registered = null;
        try {
            // GET_PERMISSIONS makes requestedPermissions hold the app's uses-permission entries.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                registered = Arrays.asList(packageInfo.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A manifest with no permissions, or a failed lookup, throws with a null permission name
        // before any single name is checked.
        if (registered == null || registered.isEmpty()) {
            throw new ManifestRegisterException(null);
        }
        for (String permission : permissions) {
            if (!registered.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
    }

    /**
     * 接收权限申请结果的无界面 Fragment，回调后自行移除
     */
    public static final class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 1024;

        private List<String> mAllPermissions;
        private List<String> mRequestPermissions;
        /**
         * These fields are set directly by request() and are not saved in the Bundle, so they are
         * null when the system recreates the fragment.
         */
        private OnPermission mCall;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // 界面重建后没有回调可用，直接移除
            if (mCall == null) {
                remove();
                return;
            }
            requestPermissions(mRequestPermissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Ignores results for other request codes and results that arrive without a callback.
            if (requestCode != REQUEST_CODE || mCall == null) {
                return;
            }
            // 以申请后的实际授权状态为准
            List<String> denied = getDeniedPermissions(getActivity(), mAllPermissions);
            List<String> granted = new ArrayList<>(mAllPermissions);
            granted.removeAll(denied);
            // quick：有权限被拒绝且不再询问
            boolean quick = false;
            for (String permission : denied) {
                // After a denial, a false rationale flag means the system will not ask again; one
                // such permission is enough to set quick.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    quick = true;
                }
            }
            if (denied.isEmpty()) {
                mCall.hasPermission(granted, true);
            } else {
                // A partial grant gives two callbacks in order. For all=[A,B] with B denied, the
                // calls are hasPermission([A], false) and then noPermission([B], quick).
                if (!granted.isEmpty()) {
                    mCall.hasPermission(granted, false);
                }
                mCall.noPermission(denied, quick);
            }
            // Removes itself after every handled result, so a later request() adds a fresh
            // fragment.
            remove();
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
