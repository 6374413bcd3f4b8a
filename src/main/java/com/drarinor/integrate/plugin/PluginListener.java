package com.drarinor.integrate.plugin;

/**
 * Generic result callback. The type of obj is set by each operation that uses it.
 */
public interface PluginListener {

	/**
	 * 操作成功
	 * 
	 * @param obj
	 */
	public void onSuccess(Object obj);

	/**
	 * 操作失败
	 * 
	 * @param obj
	 */
	public void onFailed(Object obj);
}
