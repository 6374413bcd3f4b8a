/*
 * A sample PluginInterface that only logs each event under the tag "CXY_SDK" and ignores every
 * argument. Naming it as a className in the plugin config lets you confirm that PluginManager
 * dispatches each event.
 */
package com.drarinor.integrate.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class TestPlugin implements PluginInterface {

	private static final String tag = "CXY_SDK";

	/**
	 * 初始化
	 */
	@Override
	public void onInit(Activity activity, Map<String, String> maps) {
		// The activity and the config map are not read, so init has no side effects beyond the log
		// line.
		Log.i(tag, "TestPlugin init");
	}

	/**
	 * onResume 回调
	 */
	@Override
	public void onResume() {
		Log.i(tag, "TestPlugin onResume");
	}

	/**
	 * 充值成功
	 */
	@Override
	public void onPaySucess(PluginPayParams payParams) {
		// payParams is not read; only the fact that the event arrived is logged.
		Log.i(tag, "TestPlugin onPaySuccess");
	}

	/**
	 * onPause 回调
	 */
	@Override
	public void onPause() {
		Log.i(tag, "TestPlugin onPause");
	}

	/**
	 * 注册
	 */
	@Override
	public void onRegister() {
		Log.i(tag, "TestPlugin onRegister");
	}

	/**
	 * 创建订单
	 */
	@Override
	public void onCreateOrder(PluginPayParams payParams) {
		Log.i(tag, "TestPlugin onCreateOrder");
	}

	/**
	 * 登录成功
	 */
	@Override
	public void onLoginSuccess(String uid) {
		// The uid is not logged, only the event name.
		Log.i(tag, "TestPlugin onLoginSuccess");
	}

	/**
	 * 创建角色
	 */
	@Override
	public void onRoleCreate(PluginRoleParams roleParams) {
		// roleParams is not read here or in onRoleUpgrade.
		Log.i(tag, "TestPlugin onRoleCreate");
	}

	/**
	 * 角色升级
	 */
	@Override
	public void onRoleUpgrade(PluginRoleParams roleParams) {
		Log.i(tag, "TestPlugin onRoleUpgrade");
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void onExitApp() {
		// Logs only; nothing is released on exit.
		Log.i(tag, "TestPlugin onExitApp");
	}
}
