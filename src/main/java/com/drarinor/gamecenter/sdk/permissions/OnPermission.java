package com.drarinor.gamecenter.sdk.permissions;

import java.util.List;

/**
 * 功能描述：权限结果回调
 */

public interface OnPermission {

    //有权限
    void hasPermission(List<String> granted, boolean isAll);

    //无权限
    void noPermission(List<String> denied, boolean quick);

}
