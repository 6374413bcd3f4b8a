/*
 * Copies the four order fields a plugin needs out of PayParams at construction, so plugins never
 * receive the full payment object.
 */
package com.drarinor.integrate.plugin;

import com.drarinor.integrate.bean.PayParams;

/**
 * 传给插件的订单信息，金额以元为单位
 */
public class PluginPayParams {

	private String orderId;
	private String productId;
	private String productName;
	private String money;

	/**
	 * Values are read once here, so later changes to the source PayParams are not seen by plugins.
	 */
	public PluginPayParams(PayParams params) {
		this.orderId = params.getOrderId();
		this.productId = params.getProductId();
		this.productName = params.getProductName();
		this.money = params.getMoney();
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getMoney() {
		return money;
	}
}
