/*
 * A headless fragment that asks only for runtime permissions that are not granted and that this
 * app has never asked for before. getInstance stores the activity, the permission list and the
 * callback in static fields, and prepare adds the fragment; the work then happens in
 * onActivityCreated. Every permission asked for is recorded in the SharedPreferences file "cxy",
 * so across runs each one is asked at most once. Results go first to SDKCXY and then to the stored
 * callback. Results saved with addUnnoticedPermission are replayed through CXYSDK by
 * noticedPermission.
 */
package com.drarinor.integrate.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.drarinor.integrate.CXYSDK;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.PermissionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionFragment extends Fragment {

	// 权限申请码
	public static final int CXY_REQUEST_PERMISSION_CODE = 11;

	/**
	 * These are static, so every instance shares them, and the most recent getInstance call
	 * overwrites them.
	 */
	private static OnPermission mCall;
	private static Activity mActivity;
	private static String[] mPermissions;
	
	public static ArrayList<PermissionBean> mUnnoticedPermissions;

	public static PermissionFragment getInstance(Activity activity, OnPermission call) {
		return getInstance(activity, null, call);
	}

	public static PermissionFragment getInstance(Activity activity, String[] permissions, OnPermission call) {
		// Passing a null call keeps the callback set by an earlier call.
		if (call != null) {
			mCall = call;
		}
		mActivity = activity;
		// Null means that every permission declared in the manifest is checked later.
		mPermissions = permissions;
		return new PermissionFragment();
	}

	/**
	 * 在 AndroidManifest.xml 文件里配置的所有权限信息
	 *
	 * @return
	 */
	private String[] getManifestPermissions() {
		try {
			// GET_PERMISSIONS fills requestedPermissions; if the package lookup fails, null is
			// returned and nothing is requested.
			PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
			List<String> permissions = Arrays.asList(packageInfo.requestedPermissions);
			return permissions.toArray(new String[permissions.size() - 1]);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public void prepare() {
		// The empty tag leaves the fragment headless, and commitAllowingStateLoss lets the add go
		// through even after the activity has saved its state.
		mActivity.getFragmentManager().beginTransaction().add(this, "").commitAllowingStateLoss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (mPermissions == null) {
			mPermissions = getManifestPermissions();
		}
		if (mPermissions == null) {
			return;
		}
		List<String> mPermissionList = new ArrayList<>();
		List<String> mRemovePermissionList = new ArrayList<>();
		for (String perms : mPermissions) {
			// Only permissions not yet granted are kept as candidates.
			if (ContextCompat.checkSelfPermission(getActivity(), perms) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(perms);
			}
		}
		// 遍历权限，判断是否申请过
		for (String permission : mPermissionList) {
			// 记录已申请过的权限
			if (!CanRequest(permission)) {
				mRemovePermissionList.add(permission);
			}
            savePermissionRequest(permission);
		}
		Log.i("CXY_SDK", "request permissions :  " + mPermissionList.toString());
		Log.i("CXY_SDK", "duplicate permissions :  " + mRemovePermissionList.toString());
		// 删除已申请过的权限
		mPermissionList.removeAll(mRemovePermissionList);
		// 存在未申请过的权限时发起申请
		if (mPermissionList.size() > 0) {
			// Runtime requests exist only from API 23; below that, the list is neither requested
			// nor reported to mCall.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				printInfo(mPermissionList);
				requestPermissions(mPermissionList.toArray(new String[mPermissionList.size() - 1]), CXY_REQUEST_PERMISSION_CODE);
			}
		} else {
			Log.i("CXY_SDK", "list is empty don't request");
			// When nothing is left to ask for, empty arrays are still reported, so the caller
			// always receives a result on this path.
			mCall.onPermissionResult(CXY_REQUEST_PERMISSION_CODE, new String[]{}, new int[]{});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// The SDK is told before the stored callback.
		SDKCXY.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		Log.i("CXY_SDK", "result:  " + Arrays.toString(grantResults));
		Log.i("CXY_SDK", "------- requestPermissions end -------");
		mCall.onPermissionResult(requestCode, permissions, grantResults);
	}

	/**
	 * debug 权限申请信息
	 *
	 * @param mPermissionList
	 */
	private void printInfo(List<String> mPermissionList) {
		Log.i("CXY_SDK", "------- requestPermissions start -------");
		for (String s : mPermissionList) {
			Log.i("CXY_SDK", s);
		}
	}

	
	/**
	 * callback 为 null 时，添加需要通知的 permission 响应
	 * @param permissionBean
	 */
	public static void addUnnoticedPermission(PermissionBean permissionBean) {
		// The list is created even when the argument is null; null beans are simply not added.
		if (mUnnoticedPermissions == null) {
			mUnnoticedPermissions = new ArrayList<PermissionBean>();
		}
		if (permissionBean != null) {
			Log.i("CXY_SDK", "callback is null , save Permission info: " + permissionBean.toString());
			mUnnoticedPermissions.add(permissionBean);
		}
	}

	/**
	 * 通知发送过 permission 请求的项目
	 */
	public static void noticedPermission() {
		if (mUnnoticedPermissions != null && mUnnoticedPermissions.size() > 0) {
			Log.i("CXY_SDK", "notice Permission info size\uff1a "+ mUnnoticedPermissions.size());
			// Results are replayed in insertion order, then cleared so each one is delivered only
			// once.
			for (PermissionBean permissionBean : mUnnoticedPermissions) {
				CXYSDK.onRequestPermissionsResult(permissionBean.requestCode, permissionBean.permissions, permissionBean.grantResults);
			}
			mUnnoticedPermissions.clear();
		}
	}

	/**
	 * 保存对于项目的权限申请
	 *
	 * @param permission
	 */
	private void savePermissionRequest(String permission) {
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("cxy", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The record is one string with no separators: recording "A" and then "B" gives "AB".
		String permissionRecord = sharedPreferences.getString("permissionRecord", "");
		if (permissionRecord.indexOf(permission) == -1) {
			editor.putString("permissionRecord", permissionRecord + permission);
			Log.i("CXY_SDK", "savePermissionRequest\uff1a " + permission);
		}
		// apply writes asynchronously and does not report failure.
		editor.apply();
	}

	/**
	 * 检查权限可重复申请
	 *
	 * @param permission
	 * @return
	 */
	private boolean CanRequest(String permission) {
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("cxy", 0);
		String permissionRecord = sharedPreferences.getString("permissionRecord", "");
		// A plain substring search; -1 means the permission text was never recorded.
		int i = permissionRecord.indexOf(permission);
		Log.i("CXY_SDK", "CanRequest " + permission + ": " + (i == -1));
		return i == -1;
	}
}
