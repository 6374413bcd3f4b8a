/*
 * Tells the game to close itself once the exit flow has finished.
 */
package com.drarinor.integrate.callback;

/**
 * 退出回调，收到后游戏自行退出
 */
public interface GameExitCallBack {

    void onExit();
}
