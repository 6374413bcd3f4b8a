/*
 * Persists SDK settings in SharedPreferences: an image path in the "userdefine" file reached
 * through CxySdkMatrix's current activity, and everything else in the "cxy" file reached through
 * the caller's context. Each setter writes with apply, so the disk write is asynchronous while the
 * in-memory value updates at once. The register record is a small JSON string holding firstTime
 * and times; saveRegisterNum updates it and shouldVerifyCode reads it together with the
 * showVerifyCode flag, and both compare against whatever saveServerTime last stored.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    private static final String USERDEFINE_FILE = "userdefine";

    /**
     * Needs a non-null CxySdkMatrix activity; returns null when no image path has been saved.
     */
    public static String getLastImg() {
        Activity mActivity = CxySdkMatrix.getActivity();
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(USERDEFINE_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString("img_file", null);//默认值为null
    }

    /**
     * Writes through the same activity-derived preferences as getLastImg, so it also needs a
     * non-null activity.
     */
    public static void saveNewImg(String imgFile) {
        Activity mActivity = CxySdkMatrix.getActivity();
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(USERDEFINE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putString("img_file", imgFile);
        sp.apply();
    }

    /**
     * Keeps a per-day count in the "register" entry: a new day or no record restarts it at 1, and
     * the same day adds one up to a cap of 10.
     */
    public static void saveRegisterNum(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        String registerNumStr = sharedPreferences.getString("register", "");
        SdkUtil.log("注册信息=" + registerNumStr);

        SharedPreferences.Editor sp = sharedPreferences.edit();

        String nowDateTime = getServerTime(context);
        if(TextUtils.isEmpty(registerNumStr)){//以前没有保存过数据
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("firstTime", nowDateTime);
                jsonObject.put("times", 1);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = jsonObject.toString();
            SdkUtil.log("第一次注册=" + json);
            sp.putString("register", json);
            sp.apply();
        }else {
            try {
                JSONObject jsonObject = new JSONObject(registerNumStr);
                int times = jsonObject.getInt("times");
                String firstTime = jsonObject.getString("firstTime");
                // Same day means the stored server-time text is exactly equal to firstTime; e.g.
                // times 9 becomes 10, and 10 stays 10.
                if(TextUtils.equals(nowDateTime, firstTime)){
                    //说明是同一天，时间只加1
                    if(times<10){
                        times = times + 1;
                    }
                    jsonObject.put("times",times);
                }else {
                    //说明不是同一天，就把原来的覆盖
                    jsonObject.put("firstTime", nowDateTime);
                    jsonObject.put("times", 1);
                }
                String json = jsonObject.toString();
                SdkUtil.log("保存信息=" + json);
                sp.putString("register", json);
                sp.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when the showVerifyCode flag is on and the register record has reached 10 on the
     * current server day; e.g. flag on, same day, times 10 gives true, while times 9 gives false.
     */
    public static boolean shouldVerifyCode(Context context){
        boolean showVerifyCode = getShowVerifyCode(context);
        if(!showVerifyCode){
            return showVerifyCode;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        String nowDateTime = getServerTime(context);
        String registerNumStr = sharedPreferences.getString("register", "");
        SdkUtil.log("是否显示验证码,读取注册信息=" + registerNumStr);
        try {
            // An empty or malformed record throws JSONException here, which the catch turns into
            // false.
            JSONObject jsonObject = new JSONObject(registerNumStr);
            String firstTime = jsonObject.getString("firstTime");
            int times = jsonObject.getInt("times");
            if(TextUtils.equals(firstTime, nowDateTime)){//说明是同一天
                if(times<10){
                    showVerifyCode = false;
                }else {
                    showVerifyCode = true;
                }
            }else {//不是同一天
                showVerifyCode = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showVerifyCode = false;
        }
        return showVerifyCode;
    }

    public static void saveServerTime(Context context, String serverTime){
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putString("serverTime", serverTime);
        sp.apply();
    }

    /**
     * Returns "" when nothing was saved, and that value is what saveRegisterNum and
     * shouldVerifyCode compare against.
     */
    public static String getServerTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        String serverTime = sharedPreferences.getString("serverTime", "");
        return serverTime;
    }

    public static void saveShowVerifyCode(Context context, boolean showVerifyCode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putBoolean("showVerifyCode", showVerifyCode);
        sp.apply();
    }

    /**
     * All boolean getters here default to false when the key was never written.
     */
    public static boolean getShowVerifyCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        boolean showVerifyCode = sharedPreferences.getBoolean("showVerifyCode", false);
        return showVerifyCode;
    }

    public static void saveShowFloatWindow(Context context, boolean openFloatWindow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putBoolean("openFloatWindow", openFloatWindow);
        sp.apply();
    }

    public static boolean getOpenFloatWindow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        boolean openFloatWindow = sharedPreferences.getBoolean("openFloatWindow", false);
        return openFloatWindow;
    }

    public static void saveDebugMode(Context context, boolean debugMode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putBoolean("debugMode", debugMode);
        sp.apply();
    }

    public static boolean getDebugMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        boolean debugMode = sharedPreferences.getBoolean("debugMode", false);
        return debugMode;
    }

    public static void saveAuth(Context context, boolean auth) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = sharedPreferences.edit();
        sp.putBoolean("auth", auth);
        sp.apply();
    }

    public static boolean getAuth(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        boolean auth = sharedPreferences.getBoolean("auth", false);
        return auth;
    }

    /**
     * Removes each character in the class below plus plain spaces (U+0020 only, not tabs); str
     * must be non-null or matcher throws NullPointerException.
     */
    public static String StringFilter(String str) {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$^&*+|''<>/?~！@#￥%……&*（）——+|【】‘；”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String newStr = m.replaceAll("").replace(" ", "");

        return newStr;
    }

    /**
     * Stores the config only when it contains a "1" anywhere; e.g. "0__1__0" is saved, while
     * "0__0__0" just turns the float window off and leaves any earlier config in place.
     */
    public static void saveFloatWindowConfig(Context context, String floatWindowConfig) {
        if(!floatWindowConfig.contains("1")){
            //说明没有选项是1, 则不需要显示浮窗
            DataUtil.saveShowFloatWindow(context, false);
        }else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
            SharedPreferences.Editor sp = sharedPreferences.edit();
            // Saving a config here does not set openFloatWindow to true; that flag changes only
            // through saveShowFloatWindow.
            sp.putString("floatWindowConfig", floatWindowConfig);
            sp.apply();
        }
    }

    public static String getFloatWindowConfig(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        // Returned when no config was ever stored, including when every save so far lacked a "1".
        String floatWindowConfig = sharedPreferences.getString("floatWindowConfig", "0__0__0");
        return floatWindowConfig;
    }
}
