/*
 * Reports a paid order to an ad-tracking endpoint and forwards analytics points to an optional
 * reporting tool. submitAd asks getTrackData for a device-and-order payload built from SDK config
 * values. It signs that payload together with the order id and a configured secret, then posts it
 * asynchronously and only logs the response. getTrackData uses yuanToFen to express the order
 * amount in whole fen. dotting works on its own and reaches its reporting class by reflection, so
 * it runs only when that class is present and the config flag is on.
 */
package com.drarinor.integrate.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.utils.CxyAdUtils;
import com.drarinor.integrate.ComponentFactory;
import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.bean.SDKConfigData;
import com.drarinor.integrate.bean.SubmitAdBean;
import com.drarinor.integrate.network.HttpConnectionUtil;
import com.drarinor.integrate.network.HttpUrl;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubmitUtil {

    /**
     * 上报广告数据
     */
    public static void submitAd(final Activity activity, PayParams payParams) {
        SDKConfigData sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(activity);
        String url = HttpUrl.getInstance().getUrl() + "data/ADManageSubmit";
        String logSecret = sdkConfigData.getValue("logSecret");
        String orderId = payParams.getOrderId();
        //获取追踪数据
        String trackData = getTrackData(activity, payParams);
        // getTrackData returns "" when either ad parameter is missing, so no request is sent and
        // no callback ever runs.
        if (TextUtils.isEmpty(trackData)) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        // The signature input is the plain concatenation trackData + orderId + logSecret, in that
        // order and with no separators; any change to the order changes the MD5 that is sent.
        stringBuffer.append(trackData).append(orderId).append(logSecret);
        String md5String = CryptogramUtil.encryptMD5(stringBuffer.toString());

        // These three keys are the POST form fields; the callback only logs, so a failed report is
        // never retried or passed back to the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("transactionId", orderId);
        map.put("exInfo", trackData);
        map.put("sign", md5String);
        LogUtil.i("transactionId=" + orderId + "&exInfo=" + trackData + "&sign=" + md5String);

        // 发起http通信
        HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {
                LogUtil.i("AdManageSubmit response：" + response);
                try {
                    // A body that is not JSON, or that lacks "code" (or "error_msg" on a non-200
                    // code), throws into the catch below and logs the same failure text as
                    // onFault.
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.getInt("code");
                    if (200 == code) {
                        LogUtil.i("上报支付数据成功");
                        return;
                    }
                    String msg = jsonObj.getString("error_msg");
                    LogUtil.e("上报支付数据失败!" + "msg=" + msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("上报支付数据失败!");
                }
            }

            @Override
            public void onFault() {
                LogUtil.e("上报支付数据失败!");
            }
        });
    }

    private static String getTrackData(Activity activity, PayParams payParams) {
        SDKConfigData sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(activity);
        String adGameId = sdkConfigData.getValue("cxy_ad_game_id");
        if (TextUtils.isEmpty(adGameId)) {
            LogUtil.e("没有配置广告参数:cxy_ad_game_id，不上报H5支付");
            // submitAd posts nothing for "".
            return "";
        }
        String adAppKey = sdkConfigData.getValue("cxy_ad_app_key");
        if (TextUtils.isEmpty(adAppKey)) {
            LogUtil.e("没有配置广告参数:cxy_ad_app_key，不上报H5支付");
            return "";
        }
        SubmitAdBean submitAdBean = new SubmitAdBean();
        submitAdBean.setGameId(adGameId);
        submitAdBean.setAppKey(adAppKey);
        submitAdBean.setPackageName(activity.getPackageName());
        submitAdBean.setDevice1(DeviceUtil.getAndroidId(activity));
        submitAdBean.setDevice2(DeviceUtil.getDeviceId(activity));
        submitAdBean.setDevice3(DeviceUtil.getLocalMacAddress(activity));
        submitAdBean.setOaid(DeviceUtil.getOaid());
        submitAdBean.setOsVersion(DeviceUtil.getVersion(activity));
        submitAdBean.setResolution(DeviceUtil.getDisplayInformation(activity));
        submitAdBean.setManufacturer(Build.BRAND);
        submitAdBean.setDeviceType(Build.MODEL);
        submitAdBean.setCarrier(DeviceUtil.getCarrier(activity));
        submitAdBean.setNetworkType(CxyAdUtils.getNetworkType(activity));
        submitAdBean.setIp(DeviceUtil.getIp());
        // Epoch time in whole seconds, for example 12345678 ms becomes "12345".
        submitAdBean.setTime((System.currentTimeMillis() / 1000L) + "");
        // getMoney is read as yuan; yuanToFen throws on null or non-numeric text, and nothing here
        // catches it, so the exception leaves submitAd before any request is made.
        submitAdBean.setRmb(yuanToFen(payParams.getMoney()));
        submitAdBean.setOrderNumber(payParams.getOrderId());
        return submitAdBean.getTrackData();
    }

    private static String yuanToFen(String yuan) {
        // For example, "6" becomes "600" and "6.5" becomes "650". An empty string or null
        // throws.
        int fen = new BigDecimal(yuan).movePointRight(2).intValue();
        return String.valueOf(fen);
    }

    public static void dotting(Context ctx, int point, String content) {
        String value = ComponentFactory.getInstance().getSDKConfigData(ctx).getValue("CXY_OPEN_DOTTING");
        // parseBoolean is true only for "true" in any letter case, so a missing (null) value or
        // any other text leaves dotting off.
        boolean dottingOff = !Boolean.parseBoolean(value);
        if (dottingOff) {
            return;
        }
        // 数据打点
        try {
            String sdkDottingTool = "com.drarinor.gamecenter.sdk.utils.SdkDottingTool";
            Class<?> clazz = Class.forName(sdkDottingTool);
            Method method = clazz.getMethod("getInstance", Context.class);
            // getInstance is static, so the receiver argument is ignored; the returned instance is
            // the target that report is invoked on next.
            Object dottingTool = method.invoke(clazz, ctx);
            Method mReport = clazz.getMethod("report", int.class, String.class);
            mReport.invoke(dottingTool, point, content);
        } catch (Exception e) {
            // A missing class or method, or an exception thrown inside report, is printed and
            // swallowed, so dotting never throws to its caller.
            e.printStackTrace();
        }
    }
}
