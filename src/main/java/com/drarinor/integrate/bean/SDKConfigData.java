/*
 * Read-only wrapper over a Properties object; getValue defers to Properties.getProperty, so any
 * defaults chained into that object are also consulted.
 */
package com.drarinor.integrate.bean;

import java.util.Properties;

/**
 * 游戏开发者配置信息，来自 assets/developer_config.properties（见 ComponentFactory.getSDKConfigData）
 */
public class SDKConfigData {

    private Properties properties;

    public SDKConfigData(Properties properties) {
        this.properties = properties;
    }

    /**
     * 获取配置值，没有该配置时返回null
     */
    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
