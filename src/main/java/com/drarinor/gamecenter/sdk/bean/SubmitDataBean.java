/*
 * Collects the fields of one reported event, such as activation, registration, login, role
 * progress, payment or a custom event, together with device and app details. The caller sets
 * event-specific values such as order, role and event data through setters. Device and environment
 * values (Android id, device id, Wi-Fi MAC, network type, OS version, resolution, carrier, IP,
 * package name and app version) are computed by their getters at call time. They come from the
 * Activity returned by CxySdkMatrix.getActivity() and from helper classes. Those getters therefore
 * need that Activity whenever they are called, and two calls can return different values if the
 * device state changes in between.
 */
package com.drarinor.gamecenter.sdk.bean;

import android.os.Build;

import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.CxyAdUtils;
import com.drarinor.gamecenter.sdk.utils.IpUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

public class SubmitDataBean {

    /**
     * These strings are the identifiers themselves: renaming a constant changes nothing outside
     * Java, but changing its value changes the identifier produced.
     */
    public static final String ACTIVATE = "ACTIVATE";
    public static final String REG = "REG";
    public static final String LOGIN = "LOGIN";
    public static final String ENTER_GAME = "ENTER_GAME";
    public static final String CREATE_ROLE = "CREATE_ROLE";
    public static final String LEVEL_UP = "LEVEL_UP";
    public static final String PAY = "PAY";
    public static final String EXIT = "EXIT";
    public static final String EVENT = "EVENT";
    // 广告归因
    public static final String AD_ACTIVATE = "MOBILEAPP_ACTIVITE";
    public static final String AD_REG = "MOBILEAPP_REG";
    public static final String AD_LOGIN = "MOBILEAPP_LOGIN";
    public static final String AD_EXIT = "MOBILEAPP_EXIT";
    public static final String AD_PAY = "MOBILEAPP_COST";


    public static final String WIFI = "wifi";
    public static final String GPRS = "gprs";
    public static final String OTHER = "other";

    // 额外事件上报
    public static final String NODE_PLACE_ORDER = "ORDERED";

    /**
     * The SUCCESS constants for placing an order and for showing the pay dialog hold the same
     * text, and so do the two FAIL constants. A result value alone therefore does not say which
     * node it belongs to and has to be paired with its node constant.
     */
    public static final String EXTAR_PLACE_ORDER_SUCCESS = "OK";

    public static final String EXTAR_PLACE_ORDER_FAILD = "FAIL";

    // 唤起支付数据上传
    public static final String NODE_SHOW_PAY_DLG = "OPEN_PAY_CHOOSE";

    public static final String EXTAR_SHOW_PAY_DLG_SUCCESS = "OK";

    public static final String EXTAR_SHOW_PAY_DLG_FAILD = "FAIL";

    // 选择支付方式
    public static final String NODE_SELECT_PAY_WAY = "CHOOSE_PAY";

    /**
     * These three extras go with NODE_SELECT_PAY_WAY: one per pay way, and EXTAR_PAY_CANCEL when
     * the choice is closed.
     */
    public static final String EXTAR_PAY_WX = "WXPAY";

    public static final String EXTAR_PAY_ALI = "ALIPAY";

    public static final String EXTAR_PAY_CANCEL = "CLOSE";

    // 激活
    private String appId;
    private int time;
    private String channel;
    private String subChannel;
    private String version;
    private String subType;
    private String device1;
    private String device2;
    private String device3;
    private String ip;
    private String networkType;
    private String osVersion;
    private String resolution;
    private String deviceType;
    private String packageName;
    private String appVersion;
    private String appType;

    // 支付
    private String orderId;
    private String gameOrderId;
    private int orderMoney;
    /**
     * Starts as RMB and has no setter, so getCurrency returns that value on every instance.
     */
    private String currency = "RMB";
    private String paymentType;

    private String productName;
    private String productDes;
    private String callBackInfo;
    private String extraInfo;
    private String sign;
    private String userId;
    private int gameCoin;
    private int platformCoin;

    // 角色上报
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVip;
    private String roleMoney;
    private String roleParty;

    /**
     * Both setters accept any string; nothing here checks eventType or eventExtraInfo against the
     * constants above.
     */
    private String eventType;
    private String eventExtraInfo;

    public String getEventExtraInfo() {
        return eventExtraInfo;
    }

    public void setEventExtraInfo(String eventExtraInfo) {
        this.eventExtraInfo = eventExtraInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSubchannel() {
        return subChannel;
    }

    public void setSubchannel(String subchannel) {
        this.subChannel = subchannel;
    }

    public String getSdkVersion() {
        // Looks up the cxy_sdk_version string resource through ResourceUtil on the current
        // Activity each time. The value stored by setVersion plays no part in what this returns.
        return CxySdkMatrix.getActivity().getResources().getString(ResourceUtil.getString("cxy_sdk_version"));
    }

    public void setVersion(String sdkVersion) {
        this.version = sdkVersion;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Like the other device getters, this computes its value on every call rather than reading a
     * stored field, so the device1 to device3 fields do not affect the result.
     */
    public String getDevice1() {
        return SdkUtil.getAndroidId();
    }


    public String getDevice2() {
        return CxyCommonInfo.getCommonInfo().getDeviceId();
    }

    public String getDevice3() {
        return CxyAdUtils.getWifiMac();
    }

    public String getAppType() {
        // A fixed value, independent of any field or device state.
        return "android";
    }

    public String getOaid() {
        // A null oaid from the common info becomes an empty string, so this getter does not return
        // null. A non-null value, including an empty one, is passed through unchanged.
        String oaid = CxyCommonInfo.getCommonInfo().getOaid();
        if (oaid == null) {
            oaid = "";
        }
        return oaid;
    }

    public String getNetworkType() {
        return CxyAdUtils.getNetworkType(CxySdkMatrix.getActivity());
    }

    public String getOsVersion() {
        // The user-visible release string, for example 13, not the numeric API level.
        return android.os.Build.VERSION.RELEASE;
    }

    public String getResolution() {
        return CxyAdUtils.getDisplayInformation(CxySdkMatrix.getActivity());
    }

    public String getManufacturer() {
        // Returns Build.BRAND, the consumer-facing brand, not Build.MANUFACTURER.
        return Build.BRAND;
    }

    public String getDeviceType() {
        return Build.MODEL;
    }

    public String getCarrier() {
        return CxyAdUtils.getCarrier(CxySdkMatrix.getActivity());
    }

    public String getIp() {
        return IpUtil.getIp(CxySdkMatrix.getActivity());
    }

    public String getPackageName() {
        // The package of the current Activity, that is, the host application's package name.
        return CxySdkMatrix.getActivity().getPackageName();
    }

    public String getAppVersion() {
        return SdkUtil.packageCode(CxySdkMatrix.getActivity());
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public int getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(int orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public int getGameCoin() {
        return gameCoin;
    }

    public void setGameCoin(int gameCoin) {
        this.gameCoin = gameCoin;
    }

    public int getPlatformCoin() {
        return platformCoin;
    }

    public void setPlatformCoin(int platformCoin) {
        this.platformCoin = platformCoin;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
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

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleMoney() {
        return roleMoney;
    }

    public void setRoleMoney(String roleMoney) {
        this.roleMoney = roleMoney;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }


    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReyunTrackingIOChannelId() {
        // Fetched from the shared common info on each call; nothing is cached in this bean.
        return CxyCommonInfo.getCommonInfo().getReYunTrackingIoChannelId();

    }

}
