/*
 * Receives a rewarded video outcome, where success means the reward may be granted.
 */
package com.drarinor.integrate.callback;

/**
 * 激励视频广告回调，onSuccess 表示播放完成可发放奖励
 */
public interface CxyVideoAdCallback {

    void onSuccess();

    void onFailed();
}
