/*
 * Keeps one shared progress dialog and the context it was built for, rebuilding it only when there
 * is none or the context has changed.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.content.Context;

import com.drarinor.gamecenter.sdk.view.CustomProgressDialog;

public class CxyProgressDialogUtil {

    private static CustomProgressDialog dialog;
    private static Context mContext;



    /**
     * 自定义进度条
     */
    public static void showProgressDialogUtil(Context mContext) {
        if(mContext == null){
            return;
        }
        // dismissDialog clears the stored context, so the next show always builds a new dialog
        // even for the same context.
        if(dialog == null || !mContext.equals(CxyProgressDialogUtil.mContext)){
            CxyProgressDialogUtil.mContext = mContext;
            dialog = new CustomProgressDialog(mContext, ResourceUtil.getStyle("CustomDialog"));
        }
        dialog.show();
    }

    public static void dismissDialog() {
        if(dialog != null){
            dialog.dismiss();
        }
        mContext = null;
    }
}
