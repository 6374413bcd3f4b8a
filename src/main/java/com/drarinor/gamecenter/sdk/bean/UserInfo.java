/*
 * Serializable holder for one signed-in account: two numeric ids, name, password, binding flag,
 * login time, several token strings, user type and two login-state flags. It only stores values
 * through getters and setters. The one rule it applies itself is that a new instance is stamped
 * with the current time in seconds.
 */
package com.drarinor.gamecenter.sdk.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {


    /**
     * 标准用户
     */
    public static int TYPE_NORMAL = 1;
    /**
     * 游客
     */
    public static int TYPE_GUEST = 2;

    /**
     * user_id and id are separate fields with separate accessors; setting one never changes the
     * other.
     */
    private long user_id;
    private long id;
    private String name;
    private String pwd;


    /**
     * Kept as an int rather than a boolean, so callers compare numeric values instead of testing
     * true/false.
     */
    private int isBinding;
    private long loginTime;
    private String tokens;

    /**
     * The class defines TYPE_NORMAL (1) and TYPE_GUEST (2) as the named values for this field. The
     * setter does not check the argument, so any int is stored.
     */
    private int user_type;
    private boolean isRegister;
    private boolean isNewLogin;
    private String accountToken;
    private String verifyToken;

    public UserInfo() {
        // Epoch seconds, not milliseconds: integer division drops the remainder, so 5,999 ms
        // becomes 5. A caller that fills the object from stored data can overwrite this with
        // setLoginTime.
        this.loginTime = System.currentTimeMillis() / 1000;
    }


    public long getUserId() {
        return user_id;
    }


    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserType() {
        return user_type;
    }

    public void setUserType(int userType) {
        this.user_type = userType;
    }


    public void setTokens(String token) {
        this.tokens = token;
    }

    public String getTokens() {
        return tokens;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }


    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public boolean isRegister() {
        return isRegister;
    }

    /**
     * Bean-style naming: the field isRegister is read through isRegister() and written here.
     */
    public void setRegister(boolean register) {
        isRegister = register;
    }


    public boolean isNewLogin() {
        return isNewLogin;
    }

    public void setNewLogin(boolean newLogin) {
        isNewLogin = newLogin;
    }
}
