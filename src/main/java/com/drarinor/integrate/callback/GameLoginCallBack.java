/*
 * Receives the login or account-switch result, with the user ID and a token for the game server to
 * check.
 */
package com.drarinor.integrate.callback;

/**
 * 登录结果回调（登录、切换账号）
 */
public interface GameLoginCallBack {

    /**
     * @param userId 用户ID
     * @param token  登录凭证，JSON：user_id、index、tokens，由游戏服务端校验
     */
    void onSuccess(String userId, String token);

    void onFailed();
}
