/*
 * Gives the tool package the SDK's developer config by passing the caller's context to the
 * integrate ComponentFactory singleton and returning what it reads.
 */
package com.soldanex.tool.utils;

import android.content.Context;

import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.bean.SDKConfigData;

/**
 * Helpers for the tool package.
 */
public class Utils {

    /**
     * The developer config from assets/developer_config.properties, read by the integrate
     * ComponentFactory.
     */
    public SDKConfigData getSDKConfigData(Context context) {
        return ComponentFactory.getInstance().getSDKConfigData(context);
    }
}
