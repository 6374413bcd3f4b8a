/*
 * Serializable holder for one payment's order, role, device and channel data, with no logic beyond
 * getters and setters. Every field is a String or an int, so default Java serialization covers the
 * whole object. payName can only be set here, while name can be both read and written.
 */
package com.drarinor.gamecenter.sdk.bean;

import java.io.Serializable;

/**
 * 支付信息：游戏传入的订单数据和SDK补充的设备、渠道、支付方式
 */
public class CxyPayInfo implements Serializable {

    private String name; //用户名
    private String payName; //支付方式名称
    private String payWay; //支付方式ID
    private int productId; //商品ID
    private String productName; //商品名称
    /**
     * As an int in the smallest unit, 1999 means 19.99, and the largest int caps a single order at
     * 21474836.47.
     */
    private int money; //金额，单位：分
    private String orderId; //游戏订单号
    /**
     * Held as an int count of seconds, not milliseconds; a millisecond value would not fit in an
     * int.
     */
    private int orderCreateTime; //下单时间，单位：秒
    private String gameNotify; //游戏支付回调地址
    private String callbackInfo; //游戏透传参数
    private String serverId; //区服ID
    private String roleId; //角色ID
    private String roleName; //角色名
    private String deviceId; //设备ID
    private String channel; //渠道
    private String subChannel; //子渠道
    /**
     * Starts as "" rather than null, so getCouponId returns "" when no coupon was set.
     */
    private String couponId = ""; //优惠券ID，未使用优惠券时为""

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getMoney() {
        return money;
    }

    /**
     * No range check is made; zero or negative values are stored as given.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(int orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getGameNotify() {
        return gameNotify;
    }

    public void setGameNotify(String gameNotify) {
        this.gameNotify = gameNotify;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
