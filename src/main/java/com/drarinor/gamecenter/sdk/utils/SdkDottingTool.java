/*
 * Posts numbered tracking events to the log server's submit/eventTrack endpoint when the
 * integration config turns dotting on. The singleton is created and initialised once from a
 * context. init reads the switch and, only when it is on, the server URL, app id, key and
 * channels. report builds a signed form from those values plus device details and sends it on an
 * AsyncTask, ignoring the reply. When the switch is off or init received a null context, both
 * report overloads return at once.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.net.Http;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SdkDottingTool {
	private static SdkDottingTool mInstance;
	private String mUrl;
	private String mAppId;
	private String mAppKey;
	private String mAdvChannel;
	private String mAdvSubChannel;
	private Context mContext;

    private String mDeviceId;

	private boolean isAvailable;

	private ArrayList<String> toDoActions;

	private SdkDottingTool() {

	}

	/**
	 * init runs only on the first call. If that context was null, isAvailable stays false, later
	 * calls cannot re-initialise, and dotting stays off.
	 */
	public static SdkDottingTool getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SdkDottingTool();
			mInstance.init(context);
		}

		return mInstance;
	}

	public static SdkDottingTool getInstance() {
		return getInstance(CxySdkMatrix.getActivity());
	}

	public void init(Context context) {
		if (context == null) {
			System.out.println("SdkDottingTool context is null");
			return;
		}

		mContext = context;
		// parseBoolean gives true only for the text true, in any letter case, so a missing or
		// empty value turns dotting off.
		isAvailable = Boolean.parseBoolean(getRhParam("CXY_OPEN_DOTTING"));
		if (isAvailable) {
			mUrl = getRhParam("logUrl");
			mAppId = getRhParam("appId");
			mAppKey = getRhParam("logKey");
			mAdvChannel = getRhParam("advChannel");
			mAdvSubChannel = getRhParam("subChannel");
			// Without a subChannel value, the main advertising channel is also sent as the
			// sub-channel.
			if (TextUtils.isEmpty(mAdvSubChannel)) {
				mAdvSubChannel = mAdvChannel;
			}

            mDeviceId = CxyCommonInfo.getCommonInfo().getDeviceId();
		}
	}

    /**
     * 上报打点事件
     * @param code
     */
	public void report(int code, String msg) {
		if (!isAvailable) {
			return;
		}

		String url = mUrl + "submit/eventTrack";
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("appId", mAppId);
		map.put("advChannel", mAdvChannel);
		map.put("packageName", mContext.getPackageName());
		map.put("device", mDeviceId);
		map.put("code", code);
		// The sign covers only the fields put before this line, in insertion order. Fields added
		// after it are sent unsigned, and moving a put across this line changes the signature.
		map.put("sign", this.getSign(map));

		map.put("cxyChannel", CxyCommonInfo.getCommonInfo().getChannel());
		map.put("cxySubChannel", CxyCommonInfo.getCommonInfo().getSubChannel());
		map.put("cxyAppId", CxyCommonInfo.getCommonInfo().getAppId());
		map.put("extendInfo", msg);

		map.put("advSubChannel", mAdvSubChannel);
		map.put("model", Build.MODEL);
		map.put("operatorOs", Build.VERSION.RELEASE);		//Android操作系统版本  如: 5.1.1
		map.put("network", "0");	            //网络类型
		map.put("version", SdkUtil.getAndroidId());
		map.put("sdkVersion", mContext.getResources().getString(ResourceUtil.getString("cxy_sdk_version")));	//SDK版本号 String

		String urlOrParams = Http.buildUrlOrParams("", map);
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPostExecute(String result) {

			}

			@Override
			protected String doInBackground(String... params) {
				return Http.doPostRequest(params[0], params[1]);
			}
		}.execute(url, urlOrParams);
	}

	public void report(int code) {
		if (!isAvailable) {
			return;
		}

		report(code, "");
	}

	// 按插入顺序拼接参数值，末尾追加密钥后取MD5
	private String getSign(LinkedHashMap<String, Object> map) {
		// Example: with appId a, advChannel b, package p, device d, code 7 and key k, the text
		// hashed is abpd7k. A null value appends the text null.
		StringBuilder sb = new StringBuilder();
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			sb.append(map.get(iterator.next()));
		}
		sb.append(mAppKey);
		return CxyAdUtils.encodeByMD5(sb.toString());
	}

	private String getRhParam(String key) {
		try {
			Class<?> clazz = Class.forName("com.drarinor.integrate.ComponentFactory");
			Method getInstance = clazz.getMethod("getInstance");
			Object factory = getInstance.invoke(new Object());
			Method getSDKConfigData = clazz.getMethod("getSDKConfigData", Context.class);
			Object configData = getSDKConfigData.invoke(factory, mContext);
			Method getValue = configData.getClass().getMethod("getValue", String.class);
			return (String) getValue.invoke(configData, key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
