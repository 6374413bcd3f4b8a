/*
 * Mutable holder for the nickname and avatar address shown in the user-center header.
 */
package com.drarinor.gamecenter.sdk.usercenter.bean;

/**
 * 用户中心顶部的用户信息：昵称和头像地址
 */
public class CxyUcUser {

    private String nickname;
    private String icon;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
