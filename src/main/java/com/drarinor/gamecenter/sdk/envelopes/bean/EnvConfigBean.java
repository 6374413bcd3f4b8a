/*
 * Gson model for the red-envelope activity as sent by the server. It carries text and contact
 * fields, sharing links, activity times, WeChat binding state, money figures, nested OAuth and
 * per-category packet settings, and the packet log. Only getLeftTime derives anything: it measures
 * the activity's end against the server-supplied current time.
 */
package com.drarinor.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型：接收json数据的javabean
 */
public class EnvConfigBean {

    /**
     * 未绑定
     */
    public static final int STATUS_NOT_BIND = 0;
    /**
     * 已绑定
     */
    public static final int STATUS_BINDED = 1;

    private String config_id;
    private String tip;
    private String rule;
    private String share_url;
    private String share_qr_code;
    private String qq;
    private String customer_service;
    /**
     * Unlike the int constants above, this status is kept as raw text.
     */
    private String status;
    private String start_time;
    private String end_time;
    /**
     * Server-side current time. getLeftTime measures against it rather than the device clock.
     */
    private long current_time;
    private String create_time;


    /**
     * Read from the JSON key "is_bind". The documented values 0 and 1 match STATUS_NOT_BIND and
     * STATUS_BINDED.
     */
    @SerializedName("is_bind")
    private int is_wechat_bind;//0-未绑定微信，1-已绑定
    private int total_money;//总金额

    /**
     * Read from the JSON key "cash_out_moneys", a list of whole-number amounts.
     */
    @SerializedName("cash_out_moneys")
    private ArrayList<Integer> cashOutMoneys;
    private String nick_name;
    private String head_image;

    /**
     * Read from the JSON key "oauth_config".
     */
    @SerializedName("oauth_config")
    private OauthConfig oauthConfig;
    /**
     * Read from the JSON key "user_money". It is separate from total_money, which keeps its own
     * JSON name.
     */
    @SerializedName("user_money")
    private int userMoney;//总余额

    /**
     * 红包配置
     */
    @SerializedName("config")
    private MoneyConfigBean moneyConfigBean;

    /**
     * 红包记录
     */
    private List<RedPacketLog> red_packet_log;

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    public void setCashOutMoneys(ArrayList<Integer> cashOutMoneys) {
        this.cashOutMoneys = cashOutMoneys;
    }

    public ArrayList<Integer> getCashOutMoneys() {
        return cashOutMoneys;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRule() {
        return rule;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_qr_code(String share_qr_code) {
        this.share_qr_code = share_qr_code;
    }

    public String getShare_qr_code() {
        return share_qr_code;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * end_time has no plain getter and is read only through getLeftTime.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getLeftTime() {
        // end_time is parsed and current_time subtracted, so the result is in whatever unit the
        // two share. For example, "1000" minus 400 gives 600, and a negative result means the end
        // has passed. A null or non-numeric end_time makes Long.valueOf throw
        // NumberFormatException.
        return Long.valueOf(end_time) - getCurrent_time();
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setTotal_money(int total_money) {
        this.total_money = total_money;
    }

    public int getTotal_money() {
        return total_money;
    }

    public void setUserMoney(int userMoney) {
        this.userMoney = userMoney;
    }

    public int getUserMoney() {
        return userMoney;
    }


    public void setRed_packet_log(List<RedPacketLog> red_packet_log) {
        this.red_packet_log = red_packet_log;
    }

    public List<RedPacketLog> getRed_packet_log() {
        return red_packet_log;
    }


    public int getIs_wechat_bind() {
        return is_wechat_bind;
    }

    public void setIs_wechat_bind(int is_wechat_bind) {
        this.is_wechat_bind = is_wechat_bind;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public OauthConfig getOauthConfig() {
        return oauthConfig;
    }

    public void setOauthConfig(OauthConfig oauthConfig) {
        this.oauthConfig = oauthConfig;
    }

    /**
     * The per-category packet settings read from the JSON key "config".
     */
    public MoneyConfigBean getMoneyConfigBean() {
        return moneyConfigBean;
    }

    public void setMoneyConfigBean(MoneyConfigBean moneyConfigBean) {
        this.moneyConfigBean = moneyConfigBean;
    }
}
