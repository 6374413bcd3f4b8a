/*
 * Builds a query string from path, subpath and the TreeMap entries in ascending key order,
 * skipping some keys and empty values, and returns DigestUtil.digest of that string.
 */
package com.sdk.tencent.sign;

import com.sdk.tencent.base.SdkBase;
import com.sdk.tencent.config.SdkConfig;
import com.sdk.tencent.log.Logger;
import com.sdk.tencent.util.DigestUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 网络路径请求关联校验方法
 */
public class UrlSigner extends SdkBase {

	public static final String TAG = "com.sdk.tencent.r.a";

	public static boolean debugEnabled = SdkConfig.debug;

	/**
	 * 根据请求参数拼接url，返回其hash签名；出错时返回null
	 */
	public static String buildSignedUrl(final String path, final String subpath, final TreeMap<String, Object> params) {
		String signed = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append(path).append(subpath).append('?');
			for (Map.Entry<String, Object> param : params.entrySet()) {
				String key = param.getKey();
				String value = param.getValue() + "";
				// Keeps an entry only if its value is non-null and prints as neither empty nor
				// "null", and its key is not "sign" or "file" and has no leading "_"; e.g. {a=1,
				// _t=2, b=null} appends only "a=1&".
				if (param.getValue() != null && value.length() > 0 && !"null".equals(value)
						&& !"sign".equals(key) && !key.startsWith("_") && !"file".equals(key)) {
					sb.append(key).append('=').append(param.getValue()).append('&');
				}
			}
			// Drops the final '&'; if no entry was kept, the string still ends with '?'.
			if (sb.charAt(sb.length() - 1) == '&') {
				sb.deleteCharAt(sb.length() - 1);
			}
			signed = DigestUtil.digest(sb.toString());
		} catch (Exception ex) {
			Logger.log(TAG, ex.getMessage(), debugEnabled);
			signed = null;
		}
		return signed;
	}

}
