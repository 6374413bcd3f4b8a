/*
 * Static helpers that each build and show one preset tips popup below a parent view. Each helper
 * picks its title, message and button labels by resource name, gives the cancel button a null
 * listener so it only dismisses, and hands the caller's listener to the positive button. That
 * listener receives the popup and has to dismiss it itself.
 */
package com.drarinor.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.view.View;

import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

/**
 * 复杂重复的对话框生成单独写，简化代码编写复杂度
 */
public class EnvTipsDlgBuilder {

    /**
     * 切换账号
     */
    public static void showSwitchAccountDlg(Context context, View parent,  OnDialogClickListener okListener){
        // 切换账户对话框
        new EnvTipsDlg.Builder(context).
                setTitle(ResourceUtil.getString("switch_account")).
                setMessage(ResourceUtil.getString("switch_account_tips")).
                setNegativeButton(ResourceUtil.getString("cxy_cancel"), null).
                setPositiveButton(ResourceUtil.getString("cxy_sure"), okListener).
                showAsDropDown(parent);
    }

    /**
     * 打开QQ提示
     */
    public static void showOpenQqDlg(Context context, View parent,  OnDialogClickListener okListener){
        // Customer-service prompt whose positive button uses the shared "open" label; the caller's
        // listener decides what opening does.
        new EnvTipsDlg.Builder(context).
                setTitle(ResourceUtil.getString("connect_customer_service")).
                setMessage(ResourceUtil.getString("open_qq_tips")).
                setNegativeButton(ResourceUtil.getString("cxy_cancel"), null).
                setPositiveButton(ResourceUtil.getString("cxy_open"), okListener).
                showAsDropDown(parent);
    }

    /**
     * 打开微信提示
     */
    public static void showOpenWxDlg(Context context, View parent,  OnDialogClickListener okListener){
        // Same shape as the QQ prompt, but with the WeChat binding title and message.
        new EnvTipsDlg.Builder(context).
                setTitle(ResourceUtil.getString("bind_wx")).
                setMessage(ResourceUtil.getString("open_wx_tips")).
                setNegativeButton(ResourceUtil.getString("cxy_cancel"), null).
                setPositiveButton(ResourceUtil.getString("cxy_open"), okListener).
                showAsDropDown(parent);
    }

    /**
     * 绑定微信提示
     */
    public static void showBindingWxDlg(Context context, View parent,  OnDialogClickListener okListener){
        // Uses the general notification title with a "binding" positive label, unlike the open
        // prompts.
        new EnvTipsDlg.Builder(context).
                setTitle(ResourceUtil.getString("cxy_notification")).
                setMessage(ResourceUtil.getString("please_bind_wx")).
                setNegativeButton(ResourceUtil.getString("cxy_cancel"), null).
                setPositiveButton(ResourceUtil.getString("cxy_binding"), okListener).
                showAsDropDown(parent);
    }

    /**
     * 打开支付宝提示
     */
    public static void showOpenAliPayDlg(Context context, View parent, OnDialogClickListener okListener){
        // Alipay counterpart of the WeChat open prompt, also using the "open" label.
        new EnvTipsDlg.Builder(context).
                setTitle(ResourceUtil.getString("bind_alipay")).
                setMessage(ResourceUtil.getString("open_alipay_tips")).
                setNegativeButton(ResourceUtil.getString("cxy_cancel"), null).
                setPositiveButton(ResourceUtil.getString("cxy_open"), okListener).
                showAsDropDown(parent);
    }

    /**
     * 绑定支付宝提示
     */
    public static void showBindingAlipayDlg(Context context, View parent, OnDialogClickListener okListener){
        // Alipay counterpart of the WeChat binding prompt; it shares the notification title and
        // the binding label.
        new EnvTipsDlg.Builder(context).
                setTitle(ResourceUtil.getString("cxy_notification")).
                setMessage(ResourceUtil.getString("please_bind_alipay")).
                setNegativeButton(ResourceUtil.getString("cxy_cancel"), null).
                setPositiveButton(ResourceUtil.getString("cxy_binding"), okListener).
                showAsDropDown(parent);
    }
}
