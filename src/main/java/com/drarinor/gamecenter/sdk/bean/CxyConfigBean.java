/*
 * Holds the bbs, img and link strings, each filled by its own setter; the class defines no
 * getters.
 */
package com.drarinor.gamecenter.sdk.bean;

/**
 * 广告配置：论坛地址、图片和链接（config_infos.php 的 ad_bbs、ad_img、ad_link）
 */
public class CxyConfigBean {

    private String bbs;
    private String img;
    private String link;

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
