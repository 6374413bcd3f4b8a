/*
 * Stores an IP string in the private "cxy" SharedPreferences under the key "ip" and reads it back;
 * saveIp and getIp must use the same file and key. apply() writes to disk asynchronously, but a
 * following getIp in the same process already sees the new value.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户端IP：保存服务器（/v1/doIp.php）返回的IP，上报时读取
 */
public class IpUtil {

    public static void saveIp(Context context, String ip) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putString("ip", ip);
        sp.apply();
    }

    /**
     * 最近一次保存的IP，没有保存过时为""
     */
    public static String getIp(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        return sharedPreferences.getString("ip", "");
    }
}
