/*
 * Finds the MAC address of the network interface named wlan0 by going through all interfaces and
 * formatting its hardware address as lowercase hex pairs joined by colons.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.Activity;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * MAC地址工具
 */
public class MacUtil {

    /**
     * wlan0网卡的MAC地址（形如aa:bb:cc:dd:ee:ff），取不到时为""
     */
    public static String getMac(Activity activity) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // Stops at the first wlan0 even when it has no hardware address; other
                    // interfaces are not tried.
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte gets a trailing colon, e.g. {0xAA, 0x0B} gives "aa:0b:", and the
                    // last colon is removed below.
                    sb.append(String.format("%02x:", b & 0xff));
                }
                // Guards the delete for an empty address array, which then yields "".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
