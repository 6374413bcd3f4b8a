/*
 * Holds user profile fields that Gson fills from a JSON response. Field names match the JSON keys,
 * except headImgUrl, which is mapped from headimgurl. There are only getters, so values come
 * solely from deserialization.
 */
package com.drarinor.gamecenter.sdk.oauth.wx;

import com.google.gson.annotations.SerializedName;

/**
 * 微信用户信息（Gson解析，字段名同微信接口）
 */
public class CxyWxUserInfo {

    private String nickname;
    @SerializedName("headimgurl")
    private String headImgUrl;
    private String city;
    private String country;
    private int sex; // 1 男，2 女，0 未知

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public int getSex() {
        return sex;
    }
}
