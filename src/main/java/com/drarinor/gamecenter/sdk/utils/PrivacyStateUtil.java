/*
 * Keeps the user's privacy choices in one private SharedPreferences file and fetches the server's
 * privacy configuration. Per-permission flags, the overall agreement flag and the dialog checkbox
 * state are each stored as a boolean under its own key, and every getter reads false when its key
 * was never written. getPrivacyConfig posts a signed request and lets parsePrivacyConfig fill the
 * shared PrivacyConfig singleton. It then reports success or failure to the listener on the main
 * thread, so PrivacyConfig is meant to be read after onSucceed.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.SDKConfigData;
import com.drarinor.integrate.helper.UploadServer;
import com.drarinor.integrate.network.HttpConnectionUtil;
import com.drarinor.integrate.network.HttpUrl;
import com.drarinor.integrate.privacy.PrivacyConfig;
import com.drarinor.integrate.privacy.PrivacyConfigListener;
import com.drarinor.integrate.util.CryptogramUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacyStateUtil {
	
	/**
	 * Every method here reads and writes this one file, so permission type keys share a namespace
	 * with the isAgreePrivacy and dialogIsAgreePrivacy keys.
	 */
	public static final String PrivacyFile = "PrivacyFile";

	/**
	 * 保存用户权限配置状态
	 * @param context
	 * @param type
	 * @param state
	 */
	public static void saveUserPrivacyState(Context context, String type, boolean state) {
		SharedPreferences sp = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(type, state);
		editor.apply();

		System.out.println("saveUserPrivacyState >> " + type + "__" + state);
	}
	
	/**
	 * 获取用户权限配置状态
	 * @param context
	 * @param type
	 * @return
	 */
	public static boolean getUserPrivacyState(Context context, String type) {
		SharedPreferences sp = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
		// A type that was never saved reads as false, meaning not granted.
		boolean result = sp.getBoolean(type, false);

		System.out.println("getUserPrivacyState >> " + type + "__" + result);
		return result;
	}
	
	/**
	 * 保存已同意隐私权限
	 * @param context
	 */
	public static void setAgreePrivacy(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAgreePrivacy", true);
		editor.apply();
	}
	
	/**
	 * 是否同意隐私权限
	 * @param context
	 * @return
	 */
	public static boolean isAgreePrivacy(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
		boolean result = sp.getBoolean("isAgreePrivacy", false);
		
		return result;
	}

	/**
	 * 保存对话框中是否同意隐私权限
	 * @param context
	 */
	public static void setDialogPrivacyState(Context context, boolean isChecked) {
		System.out.println("setDialogPrivacyState: " + isChecked);
		SharedPreferences sp = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("dialogIsAgreePrivacy", isChecked);
		editor.apply();
	}

	/**
	 * 获取对话框中是否同意隐私权限，未开启对话框协议时视为已同意
	 * @param context
	 * @return
	 */
	public static boolean getDialogPrivacyState(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
		boolean result = sp.getBoolean("dialogIsAgreePrivacy", false);

		// When the dialog agreement setting is 0, the stored checkbox value is ignored and true is
		// returned. Any other setting returns the stored value, which is false if it was never
		// set.
		if (CxySdkConfig.getInstance().getDialogAgreement() == 0) {
			return true;
		}

		return result;
	}

	/**
	 * 获取融合SDK的隐私协议配置（融合服务端 api/privacyConfig），存入 PrivacyConfig 后在主线程回调。
	 * SDK初始化前（还没有 SDKCXY 的参数）服务端地址取配置文件的 logUrl。
	 * @param context
	 * @param listener
	 */
	public static void getPrivacyConfig(Context context, final PrivacyConfigListener listener) {
		SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(context);
		// The HttpUrl host is used only once SDKCXY has its params; before that the config file's
		// logUrl is the base. In both cases the path is appended directly, so the base has to end
		// with a slash.
		String hostUrl = SDKCXY.getInstance().getSDKParams() == null ? configData.getValue("logUrl") : HttpUrl.getInstance().getUrl();
		String appId = configData.getValue("appId");
		String key = configData.getValue("logKey");
		String channel = configData.getValue("advChannel");
		Map<String, Object> params = new HashMap<>();
		params.put("appKey", key);
		params.put("advChannel", channel);
		params.put("advSubChannel", UploadServer.getSubChannel(context));
		params.put("packageName", context.getPackageName());
		// The sign is the MD5 of channel, appId, logKey and logSecret joined with no separators,
		// in that order. The order is part of the signed value.
		params.put("sign", CryptogramUtil.encryptMD5(channel + appId + key + configData.getValue("logSecret")));

		// The handler is bound to the main looper, so the listener runs on the main thread
		// whichever thread delivers onComplete.
		final Handler handler = new Handler(Looper.getMainLooper());
		HttpConnectionUtil.asyncConnect(hostUrl + "api/privacyConfig", params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onComplete(String response, Object custom) {
				// Parsing happens before the post, so PrivacyConfig is already filled when the
				// listener runs.
				final boolean success = parsePrivacyConfig(response);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							listener.onSucceed();
						} else {
							listener.onFailed();
						}
					}
				});
			}

			@Override
			public void onFault() {
			}
		}, false);
	}

	/**
	 * {"code":200,"data":{agreement, agreement_config{agreement_content, privacy_content}, power, power_config[{id, value, name, desc, icon}]}}
	 */
	private static boolean parsePrivacyConfig(String response) {
		try {
			JSONObject resp = new JSONObject(response);
			// Any code other than 200 returns false before PrivacyConfig is touched, which keeps
			// its previous values.
			if (resp.getInt("code") != 200) {
				return false;
			}
			JSONObject data = resp.getJSONObject("data");
			PrivacyConfig config = PrivacyConfig.getInstance();
			// Only a value of 1 enables the agreement; a missing field defaults to 0, which means
			// disabled.
			config.setAgreement(data.optInt("agreement", 0) == 1);
			JSONObject agreementConfig = data.optJSONObject("agreement_config");
			// Without agreement_config, the AgreementConfig already on the singleton is kept
			// rather than cleared.
			if (agreementConfig != null) {
				config.setAgreementConfig(new PrivacyConfig.AgreementConfig(agreementConfig.optString("agreement_content", ""),
						agreementConfig.optString("privacy_content", "")));
			}
			config.setPower(data.optInt("power", 0) == 1);
			ArrayList<PrivacyConfig.PowerConfig> powerConfigs = new ArrayList<>();
			// A missing power_config still replaces the earlier list, with an empty one.
			JSONArray powerArr = data.optJSONArray("power_config");
			if (powerArr != null) {
				for (int i = 0; i < powerArr.length(); i++) {
					JSONObject object = powerArr.getJSONObject(i);
					PrivacyConfig.PowerConfig powerConfig = new PrivacyConfig.PowerConfig();
					powerConfig.id = object.optInt("id");
					powerConfig.value = object.optInt("value");
					powerConfig.name = object.optString("name");
					powerConfig.desc = object.optString("desc");
					powerConfig.icon = object.optString("icon");
					powerConfigs.add(powerConfig);
				}
			}
			config.setPowerConfig(powerConfigs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
