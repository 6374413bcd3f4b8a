/*
 * A sample application-level plugin. onProxyAttachBaseContext attaches the given base context to
 * this Application object and keeps the config map; onProxyCreate runs Application.onCreate and
 * logs the application context.
 */
package com.drarinor.integrate.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TestPluginApplication extends Application implements PluginAplInterface {

	private static final String tag = "CXY_SDK";
	private Map<String, String> map;
	
	@Override
	public void onProxyCreate() {
		super.onCreate();
		Log.i(tag, "TestPluginApplication onCreate");
		Log.i(tag, "TestPluginApplication context=" + getApplicationContext().toString());
	}

	@Override
	public void onProxyAttachBaseContext(Context base, Map<String, String> map) {
		// This must run before onProxyCreate, because getApplicationContext there needs this base
		// context.
		super.attachBaseContext(base);
		this.map = map;
	}

}
