/*
 * Keeps up to five remembered accounts as a JSON array, saved as one string in the private
 * SharedPreferences file "CxyAccount" under the same key. init loads that array into mAccountsArr;
 * every change edits the in-memory copy, and writeAccounts then saves the whole array again. The
 * isLogining field marks which entry is current. logoutAllAccount sets it to 0 on all entries
 * before the newly added or logged-in entry is stored with 1, so exactly one entry carries 1 after
 * each add or login. Some readers use the in-memory array and others reread the preferences, and
 * all of them need init to have set mContext first.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drarinor.gamecenter.sdk.bean.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountUtil {

    /**
     * Stored under KEY_LOGIN: 0 for every entry that is not current, 1 for the entry currently
     * logged in.
     */
    private final static int LOGINED = 0;
    private final static int LOGING = 1;
    private static final String KEY_ID = "id";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NAME = "name";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_TYPE = "type";
    private static final String KEY_IS_BINDING = "isBinding";  //0:未绑定， 1：已绑定
    private static final String KEY_LOGIN = "isLogining"; //0:已登陆, 1：正在登陆， --> 保存值对应以上常量
    private static final String KEY_LOGIN_TIME = "loginTime";
    private static final String KEY_ACCOUNT_TOKEN = "accountToken";
    private static final String KEY_VERIFY_TOKEN = "verifyToken";
    /**
     * Used both as the preferences file name and as the key holding the serialised array.
     */
    private static final String fileAndKeyName = "CxyAccount";
    /**
     * addAccount evicts one entry once the array holds this many, so adding keeps it at five;
     * setLoginAccount does not check the limit.
     */
    private static final int MAX_NUM = 5;
    /**
     * Null until init, and stays null if the stored text fails to parse; only logoutAllAccount and
     * getLoginAccount check for null.
     */
    private static JSONArray mAccountsArr;
    private static Context mContext;

    private UserAccountUtil() {

    }

    public static void init(Context context) {
        mContext = context;
        try {
            mAccountsArr = readAccounts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存UserInfo到本地缓存的JSON中
     */
    public static void addAccount(UserInfo userInfo) {
        // The new entry is marked current before it is stored, and the user type and binding flag
        // are saved along with it.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, userInfo.getId());
            json.put(KEY_USER_ID, userInfo.getUserId());
            json.put(KEY_NAME, userInfo.getName());
            json.put(KEY_PWD, userInfo.getPwd());
            json.put(KEY_TYPE, userInfo.getUserType());
            json.put(KEY_IS_BINDING, userInfo.getIsBinding());
            json.put(KEY_LOGIN, LOGING);
            json.put(KEY_LOGIN_TIME, userInfo.getLoginTime());
            json.put(KEY_ACCOUNT_TOKEN, userInfo.getAccountToken());
            json.put(KEY_VERIFY_TOKEN, userInfo.getVerifyToken());
            addAccount(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on name only and removes the first cached entry with that name, then saves.
     */
    public static void removeJSON(UserInfo loginAccount) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", loginAccount.getName());
        rmAccount(jsonObject);
    }

    /**
     * 所有账号均退出
     */
    public static void logoutAllAccount() {
        if (mAccountsArr != null) {
            for (int i = 0; i < mAccountsArr.length(); i++) {
                try {
                    JSONObject json = mAccountsArr.getJSONObject(i);
                    json.put(KEY_LOGIN, LOGINED);
                    mAccountsArr.put(i, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        writeAccounts();
    }

    /**
     * Evicts the entry with the smallest loginTime when the array is full and clears the current
     * flag on all entries. It then appends the new entry at the end without checking for a
     * duplicate name, and saves.
     */
    private static void addAccount(JSONObject jsonObject) {
        if (mAccountsArr.length() >= MAX_NUM) {
            // 移除最早登录的账号（setLoginAccount 会把最近登录的放到第0位）
            int oldest = 0;
            for (int i = 1; i < mAccountsArr.length(); i++) {
                // With <= a later index wins ties, and a missing loginTime reads as 0. Example:
                // times 300, 100, 100, 200, 50 pick index 4; times 300, 100, 100, 200, 400 pick
                // index 2.
                if (mAccountsArr.optJSONObject(i).optLong(KEY_LOGIN_TIME) <= mAccountsArr.optJSONObject(oldest).optLong(KEY_LOGIN_TIME)) {
                    oldest = i;
                }
            }
            // This removal saves on its own before the new entry is added and saved again.
            rmAccount(oldest);
        }
        logoutAllAccount();
        mAccountsArr.put(jsonObject);
        writeAccounts();
    }

    private static void rmAccount(JSONObject jsonObject) {
        JSONObject json;
        for (int i = 0; i < mAccountsArr.length(); i++) {
            try {
                json = mAccountsArr.getJSONObject(i);
                // getString throws when an entry has no name; the catch logs it and the loop moves
                // on to the next entry.
                if (!TextUtils.equals(json.getString("name"), jsonObject.optString("name"))) {
                    continue;
                }
                // Only the first match is removed; if nothing matches, the array is still saved
                // unchanged.
                mAccountsArr.remove(i);
                break;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        writeAccounts();
    }

    /**
     * 移除指定位置的账号
     */
    private static void rmAccount(int index) {
        // Same as removing the entry at index when it is in range; an out-of-range index removes
        // nothing, yet the array is still saved.
        for (int i = 0; i < mAccountsArr.length(); i++) {
            if (i == index) {
                mAccountsArr.remove(i);
                break;
            }
        }
        writeAccounts();
    }

    private static void writeAccounts() {
        LogUtil.i("writeAccounts size = " + mAccountsArr.length());
        SharedPreferences preferences = mContext.getSharedPreferences(fileAndKeyName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(fileAndKeyName, mAccountsArr.toString());
        // apply writes to disk in the background but updates the preferences in memory at once, so
        // a readAccounts call right after sees the new array.
        editor.apply();
    }

    //读取缓存的账号数组
    private static JSONArray readAccounts() throws JSONException {
        SharedPreferences preferences = mContext.getSharedPreferences(fileAndKeyName, Context.MODE_PRIVATE);
        // A missing value yields an empty array; stored text that is not a JSON array throws to
        // the caller.
        return new JSONArray(preferences.getString(fileAndKeyName, "[]"));
    }

    /**
     * 根据账号判断是否绑定
     */
    public static boolean isLoginAccountBinding(String userName) {
        // Reads from preferences rather than mAccountsArr. The first entry with that name decides,
        // giving true only when isBinding is 1; a missing field or parse error gives false.
        try {
            JSONArray readAccounts = readAccounts();
            for (int i = 0; i < readAccounts.length(); i++) {
                JSONObject json = readAccounts.getJSONObject(i);
                if (TextUtils.equals(json.getString("name"), userName)) {
                    return json.getInt(KEY_IS_BINDING) == 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取账号类型
    public static int getUserType(String name) {
        // Returns 0 when no entry has that name or a field cannot be read.
        int userType = 0;
        try {
            for (int i = 0; i < mAccountsArr.length(); i++) {
                JSONObject json = mAccountsArr.getJSONObject(i);
                if (TextUtils.equals(json.getString("name"), name)) {
                    userType = json.getInt(KEY_TYPE);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userType;
    }


    /**
     * 获取当前登录的账户
     */
    public static UserInfo getLoginAccount() {
        // Returns the first entry whose isLogining is 1, or a UserInfo with no fields set when
        // there is none or mAccountsArr is null. The user type and binding flag are not copied.
        UserInfo userInfo = new UserInfo();
        if (mAccountsArr != null) {
            try {
                for (int i = 0; i < mAccountsArr.length(); i++) {
                    JSONObject jsonObject = mAccountsArr.getJSONObject(i);
                    if (jsonObject.optInt(KEY_LOGIN) == LOGING) {
                        userInfo.setId(jsonObject.optLong(KEY_ID));
                        userInfo.setUserId(jsonObject.optLong(KEY_USER_ID));
                        userInfo.setName(jsonObject.optString(KEY_NAME));
                        userInfo.setPwd(jsonObject.optString(KEY_PWD));
                        userInfo.setLoginTime(jsonObject.optLong(KEY_LOGIN_TIME));
                        userInfo.setAccountToken(jsonObject.optString(KEY_ACCOUNT_TOKEN));
                        userInfo.setVerifyToken(jsonObject.optString(KEY_VERIFY_TOKEN));
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * 根据帐号 获取缓存的账号
     */

    public static UserInfo getAccountByName(String name) {
        // Scans the in-memory array for the first entry with that name; an unknown name gives a
        // UserInfo with no fields set.
        UserInfo userInfo = new UserInfo();
        try {
            for (int i = 0; i < mAccountsArr.length(); i++) {
                JSONObject jsonObject = mAccountsArr.getJSONObject(i);
                if (jsonObject.optString(KEY_NAME).equals(name)) {
                    userInfo.setId(jsonObject.optLong(KEY_ID));
                    userInfo.setUserId(jsonObject.optLong(KEY_USER_ID));
                    userInfo.setName(jsonObject.optString(KEY_NAME));
                    userInfo.setPwd(jsonObject.optString(KEY_PWD));
                    userInfo.setLoginTime(jsonObject.optLong(KEY_LOGIN_TIME));
                    userInfo.setAccountToken(jsonObject.optString(KEY_ACCOUNT_TOKEN));
                    userInfo.setVerifyToken(jsonObject.optString(KEY_VERIFY_TOKEN));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Clears every current flag (and saves), then lets updateAccount place the entry, flagged
     * current, and saves again; no MAX_NUM limit applies here.
     */
    public static void setLoginAccount(UserInfo loginAccount) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_ID, loginAccount.getId());
        jsonObject.put(KEY_USER_ID, loginAccount.getUserId());
        jsonObject.put(KEY_NAME, loginAccount.getName());
        jsonObject.put(KEY_PWD, loginAccount.getPwd());
        jsonObject.put(KEY_TYPE, loginAccount.getUserType());
        jsonObject.put(KEY_IS_BINDING, loginAccount.getIsBinding());
        jsonObject.put(KEY_LOGIN, LOGING);
        jsonObject.put(KEY_LOGIN_TIME, loginAccount.getLoginTime());
        jsonObject.put(KEY_ACCOUNT_TOKEN, loginAccount.getAccountToken());
        jsonObject.put(KEY_VERIFY_TOKEN, loginAccount.getVerifyToken());
        logoutAllAccount();
        updateAccount(jsonObject);
        writeAccounts();
    }

    /**
     * Moves the matching entry to the front and pushes the old first entry to the end. Example:
     * [A, B, C] with B' gives remove index 1 → [A, C], put B' at 0 → [B', C], append A → [B', C,
     * A]. A match at index 0 is replaced in place, and an unknown name is appended at the end, not
     * the front.
     */
    private static void updateAccount(JSONObject jsonObject) {
        JSONObject json;
        JSONObject first = null;
        boolean hasAccount = false;
        try {
            for (int i = 0; i < mAccountsArr.length(); i++) {
                json = mAccountsArr.getJSONObject(i);
                if (i == 0) {
                    // first is captured before any replacement, so it is the entry that held index
                    // 0 when the loop began.
                    first = json;
                }
                if (TextUtils.equals(json.getString(KEY_NAME), jsonObject.getString(KEY_NAME))) {
                    hasAccount = true;
                    if (i == 0) {
                        mAccountsArr.put(i, jsonObject);
                    } else {
                        mAccountsArr.remove(i);
                        mAccountsArr.put(0, jsonObject);
                        mAccountsArr.put(mAccountsArr.length(), first);
                    }
                }
            }
            if (!hasAccount) {
                mAccountsArr.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads from preferences, copies every field except the binding flag, and returns the list
     * newest login first.
     */
    public static ArrayList<UserInfo> getAccounts() {
        ArrayList<UserInfo> arr = new ArrayList<>();
        try {
            JSONArray jsonArray = readAccounts();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                UserInfo userInfo = new UserInfo();
                userInfo.setId(jsonObject.optLong(KEY_ID));
                userInfo.setUserId(jsonObject.optLong(KEY_USER_ID));
                userInfo.setName(jsonObject.optString(KEY_NAME));
                userInfo.setPwd(jsonObject.optString(KEY_PWD));
                userInfo.setUserType(jsonObject.optInt(KEY_TYPE));
                userInfo.setLoginTime(jsonObject.optLong(KEY_LOGIN_TIME));
                userInfo.setAccountToken(jsonObject.optString(KEY_ACCOUNT_TOKEN));
                userInfo.setVerifyToken(jsonObject.optString(KEY_VERIFY_TOKEN));

                arr.add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sortByTime(arr);
    }

    /**
     * Returns the entry with the greatest loginTime, or null when nothing is cached.
     */
    public static UserInfo getLastLoginAccount() {
        ArrayList<UserInfo> accounts = getAccounts();
        if (accounts != null && accounts.size() > 0) {
            return accounts.get(0);
        } else {
            return null;
        }
    }

    /**
     * Insertion sort by loginTime, newest first. An entry equal to existing ones goes after them,
     * so ties keep their stored order. Example: times 100, 300, 200 build [100], then [300, 100],
     * then [300, 200, 100].
     */
    private static ArrayList<UserInfo> sortByTime(ArrayList<UserInfo> arr) {
        ArrayList<UserInfo> sortByTimelist = new ArrayList<>();
        for (UserInfo userInfo : arr) {
            if (sortByTimelist.isEmpty()) {
                sortByTimelist.add(userInfo);
                continue;
            }
            for (int i = 0; i < sortByTimelist.size(); i++) {
                if (userInfo.getLoginTime() > sortByTimelist.get(i).getLoginTime()) { //当前登录的比遍历的时间大
                    sortByTimelist.add(i, userInfo);
                    break;
                } else if (i == sortByTimelist.size() - 1) { //到最后一个
                    sortByTimelist.add(sortByTimelist.size(), userInfo);
                    break;
                }
            }
        }
        return sortByTimelist;
    }

    /**
     * 当前缓存的账号数量
     */
    public static int getAccountsNum() {
        // Counts the stored entries, or returns 0 when the saved text cannot be parsed.
        try {
            JSONArray read = readAccounts();
            return read.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
