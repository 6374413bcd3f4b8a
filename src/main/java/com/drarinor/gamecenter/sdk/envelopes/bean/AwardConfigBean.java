/*
 * Gson model for one category of red packets: a title plus the packet list read from the JSON key
 * "list". The getter hands out a reordered copy that moves received packets to the end.
 */
package com.drarinor.gamecenter.sdk.envelopes.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 一类红包的配置
 */
public class AwardConfigBean {

    private String name;//标题
    @SerializedName("list")
    private ArrayList<RedPacketConfig> redPacketConfigs;

    public AwardConfigBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<RedPacketConfig> getRedPacketConfigs() {
        // A stable split: both groups keep their original order. For statuses [2,1,0,2] the result
        // is [1,0,2,2]. The stored list must be non-null, because the loop dereferences it.
        ArrayList<RedPacketConfig> receivedConfigs = new ArrayList<>();
        ArrayList<RedPacketConfig> newConfigs = new ArrayList<>();
        for (RedPacketConfig cfg : redPacketConfigs) {
            if (cfg.getStatus() == RedPacketConfig.STATUS_GOT) {
                receivedConfigs.add(cfg);
            } else {
                newConfigs.add(cfg);
            }
        }
        //已领取放到最后面
        if (receivedConfigs.size() > 0) {
            newConfigs.addAll(receivedConfigs);
        }
        return newConfigs;
    }

    public void setRedPacketConfigs(ArrayList<RedPacketConfig> redPacketConfigs) {
        this.redPacketConfigs = redPacketConfigs;
    }
}
