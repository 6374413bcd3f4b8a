/*
 * Gson model of the red packet config data. Snake-case fields match the JSON keys directly, and
 * SerializedName maps the camel-case ones. A key missing from the JSON leaves 0 for numbers and
 * null for objects and lists. getRemainTime combines the two server times, and the setters for
 * binding, profile and balance update the stored instance in place.
 */
package com.drarinor.integrate.redpacket.bean;

import com.drarinor.gamecenter.sdk.envelopes.bean.OauthConfig;
import com.drarinor.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型：红包配置（api/redPacketConfig返回的data）
 */
public class EnvConfigBean {

    /**
     * 活动说明
     */
    private String tip;
    /**
     * 活动结束时间（秒）
     */
    private long end_time;
    /**
     * 服务器当前时间（秒），剩余时间按它计算，不用本机时间
     */
    private long current_time;
    /**
     * Text of the activity rules as sent by the server.
     */
    private String rule;
    /**
     * Share link and share QR code data, kept as sent by the server.
     */
    private String share_url;
    private String share_qr_code;
    /**
     * 0-未绑定，1-已绑定（微信或支付宝）
     */
    private int is_wechat_bind;
    /**
     * Nickname and avatar of the bound account, which can be changed in place through the setters.
     */
    private String nick_name;
    private String head_image;
    /**
     * 余额（分）
     */
    private int user_money;
    /**
     * 可兑换的金额（元）
     */
    private ArrayList<String> cash_out_moneys;
    /**
     * 兑换提示
     */
    @SerializedName("cash_out_text")
    private String cashOutText;
    /**
     * 激活码兑换规则
     */
    @SerializedName("activation_rule")
    private String activationRule;

    /**
     * Maps the JSON key oauth_config onto the camel-case field.
     */
    @SerializedName("oauth_config")
    private OauthConfig oauthConfig;

    /**
     * 红包记录
     */
    private List<RedPacketLog> red_packet_log;

    public String getTip() {
        return tip;
    }

    /**
     * 剩余时间（秒），已结束时小于等于0
     */
    public long getRemainTime() {
        // Both values are server seconds: end 1000 and current 400 give 600; if both are missing,
        // the result is 0, which counts as ended.
        return end_time - current_time;
    }

    public String getRule() {
        return rule;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_qr_code() {
        return share_qr_code;
    }

    public int getIs_wechat_bind() {
        return is_wechat_bind;
    }

    /**
     * Setters here and below change the stored config in place, so readers of EnvelopesRoleBean
     * see the new values without another request.
     */
    public void setIs_wechat_bind(int is_wechat_bind) {
        this.is_wechat_bind = is_wechat_bind;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public int getUser_money() {
        return user_money;
    }

    public void setUser_money(int user_money) {
        this.user_money = user_money;
    }

    public ArrayList<String> getCash_out_moneys() {
        // Amounts are yuan strings, while user_money and cash-out requests use fen.
        return cash_out_moneys;
    }

    public String getCashOutText() {
        return cashOutText;
    }

    public String getActivationRule() {
        return activationRule;
    }

    public OauthConfig getOauthConfig() {
        return oauthConfig;
    }

    public List<RedPacketLog> getRed_packet_log() {
        return red_packet_log;
    }
}
