/*
 * Gson-mapped model of the user-center configuration: one CxyUcUser plus the top and banner button
 * lists, with JSON keys bound by @SerializedName.
 */
package com.drarinor.gamecenter.sdk.usercenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CxyUcConfigBean {

    private CxyUcUser user;
    @SerializedName("top_button")
    private List<CxyUcButton> topButton;
    /**
     * The annotation value, not the field name, must equal the incoming JSON key "bannar_button";
     * renaming the field alone is harmless.
     */
    @SerializedName("bannar_button")
    private List<CxyUcButton> bannerButton;

    public CxyUcUser getUser() {
        return user;
    }

    public void setUser(CxyUcUser user) {
        this.user = user;
    }

    /**
     * Gson leaves a missing key unset, so either list getter can return null.
     */
    public List<CxyUcButton> getTopButton() {
        return topButton;
    }

    public void setTopButton(List<CxyUcButton> topButton) {
        this.topButton = topButton;
    }

    public List<CxyUcButton> getBannerButton() {
        return bannerButton;
    }

    public void setBannerButton(List<CxyUcButton> bannerButton) {
        this.bannerButton = bannerButton;
    }

    @Override
    public String toString() {
        return "CxyUcConfigBean{" +
                "user=" + user +
                ", topButton=" + topButton +
                ", bannerButton=" + bannerButton +
                '}';
    }
}
