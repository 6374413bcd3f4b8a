/*
 * Connects the game-facing user calls to the SDK. Each method forwards directly to the SDKImpl
 * singleton with the caller's activity, and the constructor only stores the activity in the base
 * class. init is the only method that supplies SDKCXY's parameters, through SDKImpl.initSDK.
 * submitExtraData and setData both route to SDKImpl.setData, so they behave identically.
 */
package com.drarinor.integrate;

import android.app.Activity;

import com.drarinor.integrate.adapter.CXYUserAdapter;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.sdk.SDKImpl;

import java.util.LinkedHashMap;

//以下为sdk用户相关方法
public class UserComponentImpl extends CXYUserAdapter {

    public UserComponentImpl(Activity context) {
        super(context);
    }

    public void init(Activity context){
        SDKImpl.getInstance().initSDK(context, SDKCXY.getInstance().getSDKParams()) ;
    }

    public void login(Activity context, String forced){
        // The forced argument is not passed on, so login behaves the same whatever value it holds.
        SDKImpl.getInstance().login(context);
    }

    public void switchAccount(Activity context){
        SDKImpl.getInstance().switchAccount(context);
    }

    public void exit(Activity context){
        SDKImpl.getInstance().sdkExit(context);
    }

    public void submitExtraData(Activity context, SubmitExtraDataParams param){
        SDKImpl.getInstance().setData(context, param);
    }

    public void setData(Activity context, SubmitExtraDataParams param){
        SDKImpl.getInstance().setData(context, param);
    }

    public void logout(Activity context){
        SDKImpl.getInstance().sdkLogout(context);
    }

    public void setFloatVisible(boolean visible){
        SDKImpl.getInstance().setFloatVisible(visible);
    }

    public boolean isSupportForum() {
        return SDKImpl.getInstance().isSupportForum();
    }

    public void openForum(Activity context){
        SDKImpl.getInstance().openForum(context);
    }

    //检查微信授权
    public void checkWxAuth(){
        // Replaces the base default, which reports the check as failed, with the SDK's own
        // authorization check.
        SDKImpl.getInstance().checkWxAuth();
    }

    /** 自定义事件上报
     *@param activity:接入的游戏activity
     *@param eventName:事件名称,用于标识事件
     *@param eventParams :上报参数值,key:参数名称,value:参数值
     */
    public void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> eventParams) {
        SDKImpl.getInstance().reportCustomEvent(activity, eventName, eventParams);
    }
}
