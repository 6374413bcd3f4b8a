/*
 * Abstract base for user components that gives every IUser method a default, so a subclass
 * overrides only what its SDK supports. Most defaults do nothing or report no support for QQ
 * login, forums and real-name features. checkWxAuth instead reports a failure through SDKHelper.
 */
package com.drarinor.integrate.adapter;

import android.app.Activity;

import com.drarinor.integrate.api.IUser;
import com.drarinor.integrate.bean.SubmitExtraDataParams;
import com.drarinor.integrate.helper.SDKHelper;

import java.util.LinkedHashMap;

public abstract class CXYUserAdapter implements IUser {

    /**
     * Set once by the constructor. The default methods take their activity as a parameter rather
     * than reading this field.
     */
    public Activity context;

    public CXYUserAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 是否通过QQ登陆
     */
    @Override
    public boolean isLoginByQQ() {
        return false;
    }

    public void init(Activity context) {}
    @Override
    public void login(Activity context, String forced){}
    @Override
    public void switchAccount(Activity context){}
    @Override
    public void exit(Activity context){}
    @Override
    public void logout(Activity context) {}
    @Override
    public void submitExtraData(Activity context, SubmitExtraDataParams param){}
    @Override
    public void setData(Activity context, SubmitExtraDataParams param){}
    @Override
    public void antiAddiction(Activity context){}
    @Override
    public void setFloatVisible(boolean visible){}

    @Override
    public boolean isSupportForum(){ return false;}
    public void openForum(Activity context){}

    //默认按微信授权失败处理
    public void checkWxAuth(){
        // A subclass that does not override this method reports every authorization check as
        // failed through SDKHelper.
        SDKHelper.checkWxAuthFailed();
    }

    /** 自定义事件上报
     * @param activity:接入的游戏activity
     * @param eventName:事件名称,用于标识事件
     * @param eventParams :上报参数值,key:参数名称,value:参数值
     */
    public void reportCustomEvent(Activity activity, String eventName, LinkedHashMap<String, String> eventParams) {}

    //暂时不支持实名认证 注册相关接口
    @Override
    public boolean isSupportRealName() {
        // Returning false reports real-name registration as unavailable, which matches the empty
        // getRealNameInfo and registerRealName methods below.
        return false;
    }

    public void getRealNameInfo(Activity context){}
    public void registerRealName(Activity context){}

}
