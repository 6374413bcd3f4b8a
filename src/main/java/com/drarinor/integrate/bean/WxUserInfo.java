/*
 * Plain data holder for WeChat-authorized profile data that does no parsing itself; a new instance
 * has null strings and sex 0.
 */
package com.drarinor.integrate.bean;

/**
 * 微信授权用户信息，返回给游戏
 */
public class WxUserInfo {

    private String nickname;
    private String headImgUrl;
    private String city;
    private String country;
    /**
     * Stays 0 when never set, which is neither of the two listed codes.
     */
    private int sex; // 1 男，2 女

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

}
