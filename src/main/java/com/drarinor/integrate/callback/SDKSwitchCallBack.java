package com.drarinor.integrate.callback;

/**
 * 切换账号监听：SDK内（如用户中心）注销了账号，游戏需回到登录
 */
public interface SDKSwitchCallBack {

    void onSwitchAccount();
}
