/*
 * Shows a non-cancelable AlertDialog built from the constructor's title, message and button texts,
 * and for pay-type dialogs turns the user's button choice into a pay callback. Callers construct
 * it, call setPayParams when the type is 5, then call show. The click listeners read mType,
 * mPayParams and mPayCallBack at click time, not when show runs.
 */
package com.drarinor.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drarinor.integrate.bean.PayParams;
import com.drarinor.integrate.callback.GameNewPayCallBack;

/**
 * 模拟接口弹窗（没有配置支付插件时代替支付）：显示传入的参数，确定按接口成功回调，取消按失败回调。
 * type 与 InterfaceRecordManager 的记录码一致，5 为支付。
 */
public class SimulateDialog {

    private Activity mActivity;
    private int mType;
    private String mTitle;
    private String mMessage;
    private String mPositive;
    private String mNegative;

    private PayParams mPayParams;
    private GameNewPayCallBack mPayCallBack;

    public SimulateDialog(Activity activity, int type, String title, String message, String positive, String negative) {
        this.mActivity = activity;
        this.mType = type;
        this.mTitle = title;
        this.mMessage = message;
        this.mPositive = positive;
        this.mNegative = negative;
    }

    /**
     * Both values are read only when a button is tapped, so setting them after show but before a
     * tap still takes effect.
     */
    public void setPayParams(PayParams payParams, GameNewPayCallBack callBack) {
        this.mPayParams = payParams;
        this.mPayCallBack = callBack;
    }

    public void show() {
        // Not cancelable, so neither back nor an outside tap can close it without one of the two
        // button handlers running.
        new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setCancelable(false)
                .setPositiveButton(mPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For any type other than 5, or with no callback set, a tap only closes
                        // the dialog.
                        if (mType == 5 && mPayCallBack != null) {
                            mPayCallBack.onSuccess(mPayParams);
                        }
                    }
                })
                .setNegativeButton(mNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mType == 5 && mPayCallBack != null) {
                            mPayCallBack.onFailed();
                        }
                    }
                })
                .show();
    }
}
