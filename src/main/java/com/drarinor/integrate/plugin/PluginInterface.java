package com.drarinor.integrate.plugin;

import android.app.Activity;

import java.util.Map;

/**
 * 三方平台集成接口
 */
public interface PluginInterface {

	/**
	 * 初始化
	 */
	public void onInit(Activity activity, Map<String, String> map);

	/**
	 * onResume 回调
	 */
	public void onResume();

	/**
	 * onPause 回调
	 */
	public void onPause();

	/**
	 * 支付成功，调用成功回调
	 */
	public void onPaySucess(PluginPayParams payParams);

	/**
	 * 注册
	 */
	public void onRegister();

	/**
	 * 创建订单
	 */
	public void onCreateOrder(PluginPayParams payParams);

	/**
	 * 登录成功
	 */
	public void onLoginSuccess(String uid);

	/**
	 * 创建角色
	 */
	public void onRoleCreate(PluginRoleParams roleParams);

	/**
	 * 角色升级
	 */
	public void onRoleUpgrade(PluginRoleParams roleParams);

	/**
	 * 退出游戏
	 */
	public void onExitApp();
}
