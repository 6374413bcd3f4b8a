/*
 * Queries the system connectivity and telephony services to report whether the active network is
 * connected, whether Wi-Fi is connected, and the SIM operator code.
 */
package com.drarinor.integrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

	/**
	 * @Title: isNetworkConnect
	 * @Description: 判断网络是否可用
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetworkConnect(Context context) {
		
		ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
		// A state such as CONNECTING passes the first test but fails the second, so only CONNECTED
		// returns true; no active network returns false.
		if (activeNetworkInfo != null && activeNetworkInfo.getState() != NetworkInfo.State.DISCONNECTED) {
			if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isWifiConnect(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            return true;
        }
        return false;
    }
	
	public static String getMobileOperators(Context context){

		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Stays null when the telephony service is unavailable.
		String operator = null;
		if(telManager != null){
			operator = telManager.getSimOperator();
		}
		return operator;
	}
}
