/*
 * Bundles one permission result so SDKCXY can hand it to PermissionUtils when no listener is
 * registered yet. The arrays are stored as given, not copied, and toString prints them through
 * Arrays.toString.
 */
package com.drarinor.integrate.bean;

import java.util.Arrays;

/**
 * 权限申请结果，没有回调接收时暂存，之后再通知
 */
public class PermissionBean {

    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    public PermissionBean(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public String toString() {
        return "requestCode=" + requestCode + ", permissions=" + Arrays.toString(permissions)
                + ", grantResults=" + Arrays.toString(grantResults);
    }
}
