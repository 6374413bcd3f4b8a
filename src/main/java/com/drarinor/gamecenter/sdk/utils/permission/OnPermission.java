package com.drarinor.gamecenter.sdk.utils.permission;

/**
 * desc: 权限返回处理类
 */
public interface OnPermission {

    /**
     * Request permissions result callback.
     *
     * @param requestCode  申请的 request Code, 全局不能和别的权限申请重复
     * @param permissions  申请的权限列表
     * @param grantResults 与权限列表对应的状态
     */
    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);

}
