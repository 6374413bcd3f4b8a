/*
 * Works out the sub-channel reported to the server, preferring a channel embedded in the APK and
 * otherwise using the configured value.
 */
package com.drarinor.integrate.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drarinor.integrate.ComponentFactory;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * 上报给融合服务端的渠道信息
 */
public class UploadServer {

    /**
     * 子渠道：优先取打包写入APK的渠道，没有时用配置的 subChannel
     */
    public static String getSubChannel(Context context) {
        String subChannel = ChannelReaderUtil.getChannel(context);
        // A null or empty embedded channel falls back to the subChannel key of the SDK config
        // data.
        if (TextUtils.isEmpty(subChannel)) {
            subChannel = ComponentFactory.getInstance().getSDKConfigData(context).getValue("subChannel");
        }
        return subChannel;
    }
}
