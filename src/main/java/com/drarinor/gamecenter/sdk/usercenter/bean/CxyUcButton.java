/*
 * Data holder for one user-center button. Only title and selected have setters, so code can
 * relabel a button or mark it selected. desc, icon, over_icon and url have getters only.
 */
package com.drarinor.gamecenter.sdk.usercenter.bean;

/**
 * 用户中心的按钮：标题、说明、图标、选中时的图标、跳转地址，以及是否选中
 */
public class CxyUcButton {

    private String title;
    private String desc;
    private String icon;
    private String over_icon;
    private String url;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getOver_icon() {
        return over_icon;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
