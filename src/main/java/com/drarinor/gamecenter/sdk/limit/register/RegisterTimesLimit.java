/*
 * Counts successful registrations per calendar day in SharedPreferences. When switched on with
 * setOpen, it refuses registration once the day's count reaches MAX_TIMES. The count and its day
 * are stored together in one JSON string, so an entry from an earlier day reads as zero with no
 * separate reset step.
 */
package com.drarinor.gamecenter.sdk.limit.register;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册次数限制：开启后每台设备每天最多注册 MAX_TIMES 次。
 * 次数保存为 JSON {"day": "yyyyMMdd", "times": n}，换了一天从 0 开始（同 DataUtil.saveRegisterNum）
 */
public class RegisterTimesLimit {

    public static final int MAX_TIMES = 5;
    private static final String SP_NAME = "cxy";
    private static final String KEY = "register_times";

    private Context mContext;
    /**
     * False by default, so a new instance allows every registration until setOpen(true) is called.
     */
    private boolean isOpen;

    public RegisterTimesLimit(Context context) {
        mContext = context;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * 未开启限制时总能注册；开启时当天注册次数小于 MAX_TIMES 才能注册
     */
    public boolean canRegister() {
        if (!isOpen) {
            return true;
        }
        // With MAX_TIMES at 5, four successes today still allow registration; five refuse it.
        return getTodayTimes() < MAX_TIMES;
    }

    /**
     * 注册成功后调用，当天次数加 1
     */
    public void registerSuccess() {
        // Counting happens even when the limit is off. If the stored entry is from an earlier day,
        // this writes times 1 for today and replaces the old entry.
        int times = getTodayTimes() + 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("day", today());
            jsonObject.put("times", times);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        LogUtil.i("注册次数=" + json);
        getSp().edit().putString(KEY, json).apply();
    }

    private int getTodayTimes() {
        String json = getSp().getString(KEY, "");
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An entry dated any other day counts as zero.
            if (TextUtils.equals(today(), jsonObject.getString("day"))) {
                return jsonObject.getInt("times");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private String today() {
        // The day string comes from the device clock in the default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    private SharedPreferences getSp() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
