/*
 * Bean for one red packet inside an award category: id, amount, role level, day limit, creation
 * time, status, tip and title. AwardAdapter shows the title and tip and puts the id on the row's
 * button. It picks the button text, enabled state and image from the status.
 */
package com.drarinor.gamecenter.sdk.envelopes.bean;

/**
 * 红包配置liveBean
 */
public class RedPacketConfig {

    /**
     * 不可领取
     */
    public static final int STATUS_CAN_NOT = 0;
    /**
     * 可以兑换
     */
    public static final int STATUS_CAN = 1;
    /**
     * 已经兑换
     */
    public static final int STATUS_GOT = 2;
    /**
     * 已结束
     */
    public static final int STATUS_FINISH = 3;


    private String red_packet_id;
    /**
     * Kept as text. getMoney converts it on each call.
     */
    private String money;
    private String role_level;
    private String limit_day;//天数
    private String create_time;
    private int status;
    private String tip;

    private String title;//标题

    public void setRed_packet_id(String red_packet_id) {
        this.red_packet_id = red_packet_id;
    }

    public String getRed_packet_id() {
        return red_packet_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getMoney() {
        // Null or non-numeric text throws NumberFormatException.
        return Integer.parseInt(money);
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setLimit_day(String limit_day) {
        this.limit_day = limit_day;
    }

    public String getLimit_day() {
        return limit_day;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
