/*
 * Application-level plugin hooks: attach with a base context and a config map, then create.
 */
package com.drarinor.integrate.plugin;

import android.content.Context;

import java.util.Map;

public interface PluginAplInterface {

	public void onProxyCreate();

	public void onProxyAttachBaseContext(Context base, Map<String, String> map);
	
}
