/*
 * Receives the request code, the permissions and the grant results of a permission request.
 */
package com.drarinor.integrate.permission;

/**
 *  权限申请结果回调接口
 */
public interface OnPermission {

	public void onPermissionResult(int requestCode, String[] permissions,  int[] grantResults);
}
