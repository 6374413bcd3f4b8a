/*
 * Both callbacks run on the UI thread when called from onPostExecute.
 */
package com.drarinor.gamecenter.sdk.action;

/**
 * 网络请求回调：成功时传回解析结果，失败时传回错误提示（String）
 */
public interface UserActionListener {

    void onSuccess(Object obj);

    void onFailed(Object obj);
}
