/*
 * Read-only record of four strings; money and status stay strings, so callers parse or compare
 * them as text.
 */
package com.drarinor.gamecenter.sdk.envelopes.bean;

/**
 * 红包记录（red_packet_log 中的一项）
 */
public class RedPacketLog {

    private String title;
    private String create_time;
    private String money;
    private String status;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
