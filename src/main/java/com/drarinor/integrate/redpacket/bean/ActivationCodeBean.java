/*
 * Gson model of one activation code, with helpers to show its cost in yuan and a shortened reward
 * text.
 */
package com.drarinor.integrate.redpacket.bean;

import java.math.BigDecimal;

/**
 * 激活码
 */
public class ActivationCodeBean {

    /**
     * 简要描述的最大长度，超出部分显示为"..."
     */
    private static final int BRIEF_LENGTH = 20;

    private int id;
    /**
     * 激活码，未兑换的为空
     */
    private String code;
    /**
     * 兑换需要消耗的红包金额（分）
     */
    private int money;
    /**
     * 奖励描述
     */
    private String description;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getMoney() {
        return money;
    }

    /**
     * 金额（元），例如550分为"5.5"
     */
    public String getMoneyYuan() {
        // Moves the decimal point two places and strips zeros: 550 becomes 5.50 then "5.5", 500
        // becomes "5", and 1000 strips to 1E+1, which toPlainString prints as "10".
        return new BigDecimal(money).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    public String getDescription() {
        return description;
    }

    /**
     * 奖励描述过长时截断并以"..."结尾，列表中据此显示“更多”
     */
    public String getBriefDescription() {
        // Uses a strict greater-than: a 20-character text is returned as is, while a 25-character
        // one becomes its first 20 characters plus "...", 23 in all. The description must be
        // non-null here.
        if (description.length() > BRIEF_LENGTH) {
            return description.substring(0, BRIEF_LENGTH) + "...";
        }
        return description;
    }
}
