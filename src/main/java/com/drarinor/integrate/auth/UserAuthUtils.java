/*
 * A single static helper that forwards to DeviceUtil; it keeps no state and adds no logic of its
 * own.
 */
package com.drarinor.integrate.auth;

import android.content.Context;

import com.drarinor.integrate.util.DeviceUtil;

/**
 * Screen helpers for the update dialogs.
 */
public class UserAuthUtils {

    /**
     * 是否横屏, the same as DeviceUtil.isScreenLandscape.
     */
    public static boolean isScreenLandscape(Context context) {
        return DeviceUtil.isScreenLandscape(context);
    }
}
