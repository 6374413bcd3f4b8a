package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;

/**
 * All keys share the single PrivacyFile preferences file. A type passed to saveUserPrivacyState
 * named "isAgreePrivacy" or "dialogIsAgreePrivacy" would overwrite those flags.
 */
public class PrivacyStateUtil {
	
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
		// apply() writes to disk asynchronously, but reads in the same process see the new value
		// at once.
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
		// A type that was never saved reads as false.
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

		// When the dialog agreement setting is 0, the stored value is ignored. Saving false
		// through setDialogPrivacyState then has no effect on this result.
		if (CxySdkConfig.getInstance().getDialogAgreement() == 0) {
			return true;
		}

		return result;
	}

}
