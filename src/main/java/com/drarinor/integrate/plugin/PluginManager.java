/*
 * Loads the plugin descriptors at construction and instantiates each className by reflection as a
 * PluginInterface. Each instance is mapped to its descriptor. Every public method forwards one
 * event to each mapped instance, and init also passes each plugin its own config map. A class that
 * fails to load is never mapped, so it never receives events. Because the map is a HashMap,
 * plugins are called in an unspecified order, which need not match the order in the config file.
 */
package com.drarinor.integrate.plugin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

	private List<PluginBean> mPlugins;

	private List<PluginInterface> mListeners;

	/**
	 * Dispatch goes through this map, which holds only the plugins that were instantiated
	 * successfully.
	 */
	private Map<PluginBean, PluginInterface> map;

	public PluginManager(Activity activity) {
		// Loading happens in the constructor, so the instances exist before init or any other
		// event is sent.
		mPlugins = XMLParser.getPluginConfig(activity);
		initInterface();
	}

	/**
	 * 插件初始化
	 */
	public void init(Activity activity) {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			// Each plugin receives the config map that was parsed from its own configs element.
			pluginListener.onInit(activity, plugin.getMaps());
		}
	}

	/**
	 * onResume 回调
	 */
	public void onResume() {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onResume();
		}
	}

	/**
	 * 充值成功回调
	 */
	public void onPaySuccess(PluginPayParams payParams) {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			// Every plugin receives the same payParams object.
			pluginListener.onPaySucess(payParams);
		}
	}
	
	/**
	 * onPause 回调
	 */
	public void onPause() {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onPause();
		}
	}
	
	/**
	 * 用户注册
	 */
	public void onRegister() {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onRegister();
		}
	}

	/**
	 * 登录成功
	 * @param uid:登录成功后的用户名UID
	 */
	public void onLoginSuccess(String uid) {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onLoginSuccess(uid);
		}
	}
	
	/**
	 * 创建订单
	 */
	public void onCreateOrder(PluginPayParams payParams) {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onCreateOrder(payParams);
		}
	}
	
	/**
	 * 创建角色
	 */
	public void onRoleCreate(PluginRoleParams roleParams) {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onRoleCreate(roleParams);
		}
	}
	
	/**
	 * 角色升级
	 */
	public void onRoleUpgrade(PluginRoleParams roleParams) {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onRoleUpgrade(roleParams);
		}
	}
	
	/**
	 * 退出游戏
	 */
	public void onExitApp() {
		if (mPlugins == null) {
			return;
		}
		for (PluginBean plugin : map.keySet()) {
			PluginInterface pluginListener = map.get(plugin);
			pluginListener.onExitApp();
		}
	}
	
	/**
	 * 初始化插件
	 */
	private void initInterface() {
		this.mListeners = new ArrayList<PluginInterface>();
		map = new HashMap<PluginBean, PluginInterface>();
		// 创建类的对象，实例具体的插件
		for (int i = 0; i < mPlugins.size(); i++) {
			PluginBean plugin = mPlugins.get(i);
			try {
				// Requires an accessible no-argument constructor. A ClassCastException for a class
				// that is not a PluginInterface is caught here, and that plugin is skipped.
				Class<?> pluginClass = Class.forName(plugin.getClassName());
				PluginInterface pluginListener = (PluginInterface) pluginClass.newInstance();
				mListeners.add(pluginListener);
				map.put(plugin, pluginListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
