/*
 * Gson model that reads three award categories from the JSON keys "1" (level), "2" (first
 * recharge) and "3" (task). getAwardConfigs collects them into the ordered list that the award
 * pages are built from.
 */
package com.drarinor.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 红包配置
 */
public class MoneyConfigBean {

    @SerializedName("1")
    private AwardConfigBean levelAwardConfig;//等级红包
    @SerializedName("2")
    private AwardConfigBean rechargeAwardConfig;//首笔充值红包
    @SerializedName("3")
    private AwardConfigBean taskAwardConfig;//任务红包

    /**
     * Not read from JSON. It stays null unless setAwardConfigs is called, and while it is null
     * getAwardConfigs builds its list from the three fields.
     */
    private ArrayList<AwardConfigBean> awardConfigs;

    public MoneyConfigBean() {
    }

    public AwardConfigBean getLevelAwardConfig() {
        return levelAwardConfig;
    }

    public void setLevelAwardConfig(AwardConfigBean levelAwardConfig) {
        this.levelAwardConfig = levelAwardConfig;
    }

    public AwardConfigBean getRechargeAwardConfig() {
        return rechargeAwardConfig;
    }

    public void setRechargeAwardConfig(AwardConfigBean rechargeAwardConfig) {
        this.rechargeAwardConfig = rechargeAwardConfig;
    }

    public AwardConfigBean getTaskAwardConfig() {
        return taskAwardConfig;
    }

    public void setTaskAwardConfig(AwardConfigBean taskAwardConfig) {
        this.taskAwardConfig = taskAwardConfig;
    }

    public ArrayList<AwardConfigBean> getAwardConfigs() {
        // Without an explicit list, a new list is built on every call and is not stored. It keeps
        // the order level, recharge, task and skips any missing category. If only "1" and "3" were
        // present, the result is [level, task], so index 1 holds the task category.
        if (awardConfigs == null) {
            ArrayList<AwardConfigBean> awardConfigBeans = new ArrayList<>();
            if (levelAwardConfig != null) {
                awardConfigBeans.add(levelAwardConfig);
            }
            if (rechargeAwardConfig != null) {
                awardConfigBeans.add(rechargeAwardConfig);
            }
            if (taskAwardConfig != null) {
                awardConfigBeans.add(taskAwardConfig);
            }
            return awardConfigBeans;
        }
        return awardConfigs;
    }

    public void setAwardConfigs(ArrayList<AwardConfigBean> awardConfigs) {
        this.awardConfigs = awardConfigs;
    }
}
