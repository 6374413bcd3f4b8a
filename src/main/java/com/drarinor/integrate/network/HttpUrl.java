/*
 * Keeps one lazily created, process-wide URL override; while it is unset or empty, getUrl falls
 * back to the SDK parameter "logUrl".
 */
package com.drarinor.integrate.network;

import android.text.TextUtils;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.util.LogUtil;

public class HttpUrl {
	
	private static HttpUrl instance;
	
	private String url;
	
	private HttpUrl() {
	}
	
	public static synchronized HttpUrl getInstance() {
		if (instance == null) {
			instance = new HttpUrl();
		}
		return instance;
	}
	
	public String getUrl() {
		if (TextUtils.isEmpty(url)) {
			return SDKCXY.getInstance().getSDKParams().getValue("logUrl");
		}
		return url;
	}

	public void setUrl(String url) {
		LogUtil.d("setUrl="+url);
		// A null argument is stored as "", which makes getUrl return to the "logUrl" fallback.
		this.url = url == null ? "" : url;
	}

}
