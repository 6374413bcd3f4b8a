/*
 * Plain holder for one payment request that the game builds and passes to SDKCXY.startPay, which
 * hands it to PluginPayParams and CXYPyComponent. Every field is a String, including amount,
 * product id and levels, so nothing here checks formats or converts units. Each getter returns
 * exactly what its setter last stored, or null if it was never set.
 */
package com.drarinor.integrate.bean;

/**
 * 游戏传入的支付参数，金额以元为单位
 */
public class PayParams {

    /**
     * The game supplies it; nothing in this class checks that it is unique.
     */
    private String orderId; // 游戏订单号
    /**
     * Kept as text even though it holds an integer, so any parsing is left to whoever reads it.
     */
    private String productId; // 商品ID，整数
    private String productName; // 商品名称
    private String productDesc; // 商品描述
    /**
     * A yuan amount as text, such as "6.00"; no conversion to cents happens here.
     */
    private String money; // 金额（元）
    private String channelProductId; // 渠道商品ID，可为空
    /**
     * The server and role fields mirror SubmitExtraDataParams, where the camp field is called
     * society instead of roleParty.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVIPLevel;
    private String roleParty; // 角色阵营
    private String roleBalance; // 角色游戏币余额

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVIPLevel() {
        return roleVIPLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, one labelled line each with no trailing newline;
        // unset fields print as "null" through string concatenation.
        return "订单号：" + orderId + "\n"
                + "商品ID：" + productId + "\n"
                + "商品名称：" + productName + "\n"
                + "商品描述：" + productDesc + "\n"
                + "金额（元）：" + money + "\n"
                + "渠道商品ID：" + channelProductId + "\n"
                + "服务器ID：" + serverId + "\n"
                + "服务器名称：" + serverName + "\n"
                + "角色ID：" + roleId + "\n"
                + "角色名：" + roleName + "\n"
                + "角色等级：" + roleLevel + "\n"
                + "角色VIP等级：" + roleVIPLevel + "\n"
                + "角色阵营：" + roleParty + "\n"
                + "角色游戏币余额：" + roleBalance;
    }
}
