/*
 * Builds application-level plugins in attachBaseContext: it reads the descriptors from XMLParser,
 * instantiates each applicationName class by reflection as PluginAplInterface, and passes it the
 * base context and its config map. onCreate then forwards onProxyCreate to each instance that was
 * built. attachBaseContext must run first, because mListeners is created there.
 */
package com.drarinor.integrate.plugin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PluginApplication {
	private List<PluginBean> mPlugins;
	private static PluginApplication mInstance;

	private List<PluginAplInterface> mListeners;

	private PluginApplication() {
	}

	public static PluginApplication getInstance() {
		if (mInstance == null) {
			mInstance = new PluginApplication();
		}
		return mInstance;
	}

	public void onCreate() {
		Log.i("CXY_SDK", "PluginApplication onCreate");
		for (PluginAplInterface pluginListener : mListeners) {
			if (pluginListener != null) {
				pluginListener.onProxyCreate();
			}
		}
	}

	/**
	 * 
	 * @param base
	 */
	public void attachBaseContext(Context base) {
		Log.i("CXY_SDK", "PluginApplication attachBaseContext");
		mPlugins = XMLParser.getPluginConfig(base);
		mListeners = new ArrayList<PluginAplInterface>();
		// 创建类的对象，实例具体的插件
		for (int i = 0; i < mPlugins.size(); i++) {
			PluginBean plugin = mPlugins.get(i);
			try {
				Class<?> pluginClass = Class.forName(plugin.getApplicationName());
				// Requires an accessible no-argument constructor. A class that is missing, cannot
				// be built or is not a PluginAplInterface is logged and skipped.
				PluginAplInterface pluginListener = (PluginAplInterface) pluginClass.newInstance();
				mListeners.add(pluginListener);

				pluginListener.onProxyAttachBaseContext(base, plugin.getMaps());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
