/*
 * Collects device, app and order details through setters and serializes them in one step with
 * getTrackData. There are no getters, so the JSON string is the only way to read the values back.
 * getTrackData builds a fresh object on every call, so it can be called any number of times and
 * always reflects the current values.
 */
package com.drarinor.integrate.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5支付广告上报的追踪数据（SubmitUtil.submitAd 的 exInfo）
 */
public class SubmitAdBean {

    /**
     * Every field is a String, including rmb and time, so the JSON carries them as strings rather
     * than numbers.
     */
    private String gameId;
    private String appKey;
    private String packageName;
    private String device1;
    private String device2;
    private String device3;
    private String oaid;
    private String osVersion;
    private String resolution;
    private String manufacturer;
    private String deviceType;
    private String carrier;
    private String networkType;
    private String ip;
    private String time;
    private String rmb;
    private String orderNumber;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDevice1(String device1) {
        this.device1 = device1;
    }

    public void setDevice2(String device2) {
        this.device2 = device2;
    }

    public void setDevice3(String device3) {
        this.device3 = device3;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * 追踪数据，JSON字符串
     */
    public String getTrackData() {
        JSONObject json = new JSONObject();
        try {
            // Fields left null are omitted, because JSONObject.put removes the key when the value
            // is null; for example, if only gameId and rmb were set, the result holds just game_id
            // and rmb.
            json.put("game_id", gameId);
            json.put("app_key", appKey);
            json.put("package_name", packageName);
            json.put("device1", device1);
            json.put("device2", device2);
            json.put("device3", device3);
            json.put("oaid", oaid);
            json.put("os_version", osVersion);
            json.put("resolution", resolution);
            json.put("manufacturer", manufacturer);
            json.put("device_type", deviceType);
            json.put("carrier", carrier);
            json.put("network_type", networkType);
            json.put("ip", ip);
            json.put("time", time);
            json.put("rmb", rmb);
            json.put("order_number", orderNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
