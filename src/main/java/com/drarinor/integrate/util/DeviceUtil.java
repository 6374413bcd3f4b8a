/*
 * Static lookups that read device and app facts on each call with nothing cached: screen metrics
 * and orientation from the context's resources, package version, Android ID, Wi-Fi MAC and local
 * IPv4. Most failures become "" or 0 instead of exceptions. getScreenWidthAndHeight and
 * isScreenLandscape are what the red packet windows and DlgRectCal use to size themselves.
 */
package com.drarinor.integrate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 设备信息工具类: screen, app version and device ids. getDeviceId(Context) is also called by
 * reflection from gamecenter ReportUtil, so it stays public static with that exact signature.
 */
public class DeviceUtil {

    /**
     * 设备id: the Android ID of the device, or "" when there is none.
     */
    public static String getDeviceId(Context context) {
        String deviceId = getAndroidId(context);
        // Settings.Secure.getString gives null when no value exists; it is mapped to "" so callers
        // need no null check.
        return deviceId == null ? "" : deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The OAID that gamecenter SdkManager.initOaid read through OaidHelper, or "" before that.
     */
    public static String getOaid() {
        return CxyCommonInfo.getCommonInfo().getOaid();
    }

    /**
     * 游戏版本名 (versionName), or "" when the package info cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 游戏版本号 (versionCode), or 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The Wi-Fi MAC address, or "" without Wi-Fi. Newer Android versions report
     * 02:00:00:00:00:00 here.
     */
    public static String getLocalMacAddress(Context context) {
        // The application context is used for the service lookup so the WifiManager is not tied to
        // a shorter-lived context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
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
     * 分辨率, width*height in pixels, for example "1080*1920".
     */
    public static String getDisplayInformation(Context context) {
        int[] wh = getScreenWidthAndHeight(context);
        return wh[0] + "*" + wh[1];
    }

    /**
     * 运营商: the SIM operator code (MCC+MNC), see NetWorkUtil.getMobileOperators.
     */
    public static String getCarrier(Context context) {
        return NetWorkUtil.getMobileOperators(context);
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or "" when there is none.
     */
    public static String getIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces are walked in system order and the first non-loopback IPv4 address wins,
            // so with several networks up the result depends on that order. IPv6 addresses are
            // skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while walking the interfaces ends the search, and the method returns
            // "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * dp to px with the system display density, so no context is needed.
     */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 35dp at density
        // 2.75 is 96.25, plus 0.5 is 96.75, giving 96.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高: {width, height} in pixels of the current orientation.
     */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height swap when the device rotates, since they follow the current
        // configuration.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 是否横屏
     */
    public static boolean isScreenLandscape(Context context) {
        // Any orientation other than landscape, including undefined, is handled as portrait by the
        // callers here.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
