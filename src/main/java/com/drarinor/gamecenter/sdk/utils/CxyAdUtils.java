/*
 * Static helpers that gather device and environment values for reporting: time in seconds, MD5 hex
 * digests, IMEI, network type, Wi-Fi MAC, screen size and SIM operator. Unreadable values come
 * back as an empty string instead of null. getWifiMac reaches the Activity through
 * CxySdkMatrix.getActivity(), so that Activity must be set first; the others use the context
 * passed in.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.drarinor.gamecenter.sdk.bean.SubmitDataBean;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;

import java.security.MessageDigest;

/**
 * 上报用的设备信息与签名工具
 */
public class CxyAdUtils {

    /**
     * 当前时间，单位秒
     */
    public static String getTime() {
        // Integer division drops the milliseconds, e.g. 12345 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * MD5，32位小写十六进制
     */
    public static String encodeByMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0-255, and %02x pads it to two
                // digits. E.g. byte -1 becomes "ff" and 10 becomes "0a", so the 16-byte digest
                // gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when MD5 or UTF-8 is unavailable or str is null; the resulting
        // NullPointerException is caught too.
        return "";
    }

    /**
     * IMEI，没有READ_PHONE_STATE权限或系统不允许读取时为""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Activity activity) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 and older versions use getDeviceId. A missing permission
            // throws SecurityException, which is caught and logged, leaving imei null.
            if (Build.VERSION.SDK_INT >= 26) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.i("getImei: " + e.getMessage());
        }
        return imei == null ? "" : imei;
    }

    /**
     * 网络类型：SubmitDataBean.WIFI、GPRS 或 OTHER，无网络时为""
     */
    public static String getNetworkType(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A known but disconnected network counts the same as no network.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return SubmitDataBean.WIFI;
        }
        // Any connected type other than Wi-Fi and mobile maps to OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? SubmitDataBean.GPRS : SubmitDataBean.OTHER;
    }

    /**
     * WIFI的MAC地址，取不到时为""（新系统返回02:00:00:00:00:00）
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMac() {
        WifiManager wifi = (WifiManager) CxySdkMatrix.getActivity().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    /**
     * 分辨率，宽*高，例如"1080*1920"
     */
    public static String getDisplayInformation(Context context) {
        int[] wh = SdkUtil.getScreenWidthAndHeight(context);
        // Width and height follow the current orientation, so the same device reports width first
        // as the larger number when landscape.
        return wh[0] + "*" + wh[1];
    }

    /**
     * 运营商：SIM卡的MCC+MNC，没有时为""
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimOperator() == null) {
            return "";
        }
        return tm.getSimOperator();
    }
}
