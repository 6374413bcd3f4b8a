/*
 * Holds the id of the user who last logged in: login parses the channel's token JSON, records the
 * id in SharedPreferences to decide whether this device has seen the user before, then reports
 * success or failure through SDKHelper. isRegister and getUserId expose the outcome of the latest
 * login.
 */
package com.drarinor.integrate.api;

import android.app.Activity;
import android.content.SharedPreferences;

import com.drarinor.integrate.helper.SDKHelper;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户。ReportUtil 通过反射调用 getInstance() 和 getUserId()
 */
public class UserManager {

    private static UserManager instance;

    /**
     * Empty until a successful parse; a JSON lacking user_id also yields an empty id, because
     * optString returns "" for a missing key.
     */
    private String userId = "";
    private boolean isRegister;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 渠道登录成功
     *
     * @param tokenJson SDKImpl 生成的JSON：user_id、index、tokens，原样交给游戏
     */
    public void login(String tokenJson, Activity context) {
        try {
            JSONObject jsonObject = new JSONObject(tokenJson);
            userId = jsonObject.optString("user_id");
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the previous userId and isRegister are kept and nothing is saved.
            SDKHelper.loginFail();
            return;
        }
        isRegister = saveLoginUser(context, userId);
        SDKHelper.loginSuccess(userId, tokenJson);
    }

    /**
     * 记录在本机登录过的用户，第一次登录返回true
     */
    private boolean saveLoginUser(Activity context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("cxy", 0);
        // Copies the stored set, because the set returned by getStringSet must not be modified in
        // place.
        Set<String> users = new HashSet<>(sp.getStringSet("loginUsers", new HashSet<String>()));
        if (users.contains(userId)) {
            return false;
        }
        users.add(userId);
        sp.edit().putStringSet("loginUsers", users).apply();
        return true;
    }

    /**
     * 本次登录的用户是否为新注册用户（在本机第一次登录）
     */
    public boolean isRegister() {
        return isRegister;
    }

    public String getUserId() {
        return userId;
    }
}
