/*
 * Logs under one tag and sends log text to a server. The d, e, i, w and v methods print only when
 * SDKCXY has params whose isDebug value parses as true; printLog prints regardless. reportLog
 * checks the reportLog flag in the config data from ComponentFactory before calling report. report
 * builds a form of app key, channel, sub-channel, SDK version, package name, device id and the
 * text, signs it with MD5, and posts it asynchronously to api/reportLog under the HttpUrl base.
 */
package com.drarinor.integrate.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.SDKConfigData;
import com.drarinor.integrate.helper.UploadServer;
import com.drarinor.integrate.network.HttpConnectionUtil;
import com.drarinor.integrate.network.HttpUrl;

import java.util.HashMap;

public class LogUtil {

	private static final String tag = "CXY_SDK" ;
	
	/**
	 * debug log
	 * @param log 要打印的信息
	 */
	public static void d(String log){

		SDKCXY sdkcxy = SDKCXY.getInstance();
		// Boolean.parseBoolean is true only for "true" in any letter case, so a missing value
		// keeps debug output off.
		if(sdkcxy.getSDKParams() != null && Boolean.parseBoolean(sdkcxy.getSDKParams().getValue("isDebug"))){
			Log.d(tag,log);
		}
	}

	public static void printLog(String log){
		Log.i(tag,log);
	}

	/**
	 * error log
	 * @param log 要打印的信息
	 */
	public static void e(String log){
		
		if(SDKCXY.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKCXY.getInstance().getSDKParams().getValue("isDebug")))
		Log.e(tag,log);
	}
	
	/**
	 * info log
	 * @param log 要打印的信息
	 */
	public static void i(String log){
		
		if(SDKCXY.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKCXY.getInstance().getSDKParams().getValue("isDebug")))
		Log.i(tag,log);
	}
	
	/**
	 * warning log
	 * @param log 要打印的信息
	 */
	public static void w(String log){
		
		if(SDKCXY.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKCXY.getInstance().getSDKParams().getValue("isDebug")))
		Log.w(tag,log);
	}
	
	/**
	 * verbose log
	 * @param log 要打印的信息
	 */
	public static void v(String log){
		
		if(SDKCXY.getInstance().getSDKParams() != null && Boolean.parseBoolean(SDKCXY.getInstance().getSDKParams().getValue("isDebug")))
		Log.v(tag,log);
	}

    /**
     * Posts to the UI thread so this can be called from any thread; the activity must be non-null.
     */
    public static void toast(final Activity activity, final String msg){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void reportLog(String log){
        if(Boolean.parseBoolean(ComponentFactory.getInstance().getSDKConfigData(SDKCXY.getInstance().getContext()).getValue("reportLog"))){
            report(log);
        }
    }

    public static void report(String log){
		// Without a context there is no package name or device id to send, so the report is
		// dropped with an error log.
		if(SDKCXY.getInstance().getContext() == null){
			Log.e(tag,"SDKCXY getContext=null");
			return;
		}
		SDKConfigData params = SDKCXY.getInstance().getSDKParams();
		String logUrl = HttpUrl.getInstance().getUrl();
		// The SDK params must already be set by now; only the context is checked above.
		String logKey = params.getValue("logKey");
		String sdkVersion = params.getValue("sdkVersion");
		String advChannel = params.getValue("advChannel");
		// The path is appended directly, so the base URL needs to end with a slash.
		logUrl = logUrl + "api/reportLog";
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("appKey", logKey);
		map.put("advChannel", advChannel);
		// 子渠道类型
		map.put("advSubChannel", UploadServer.getSubChannel(SDKCXY.getInstance().getContext()));
		// SDK版本
		map.put("sdkVersion", sdkVersion);
		// 包名
		map.put("package_name", SDKCXY.getInstance().getContext().getPackageName());
		// 上传设备信息
		map.put("device", DeviceUtil.getDeviceId(SDKCXY.getInstance().getContext()));
		String submitType = "EVENT";
		map.put("submit_type", submitType);
		map.put("content",log);
		String gameVersion = DeviceUtil.getVersion(SDKCXY.getInstance().getContext());
		// The signature is the MD5 of game version, channel and key, concatenated in that order.
		String sign = CryptogramUtil.encryptMD5(gameVersion+advChannel+logKey);
		map.put("sign",sign);

		// Both callbacks only log, so a failed report is not retried and the caller never learns
		// the result.
		HttpConnectionUtil.asyncConnect(logUrl, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

			@Override
			public void onFault() {
				Log.e(tag, "report log failed");
			}

			@Override
			public void onComplete(String result, Object custom) {

				Log.i(tag, "report log="+result);
			}
		},false);
    }
}
