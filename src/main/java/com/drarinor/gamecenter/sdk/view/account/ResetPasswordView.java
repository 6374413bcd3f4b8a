/*
 * Password reset screen. It inflates its layout into this view and checks the phone number before
 * asking UserAction to send an SMS code. On success it locks the get-code button behind a
 * 60-second countdown, which unlocks the button again when it ends. The confirm button checks that
 * code, password and phone are non-empty, then disables itself and shows a progress dialog while
 * UserAction.doFindPassword runs. It re-enables itself on either result and switches to the normal
 * login view on success; clearInput empties all three fields.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 找回密码页面
 */

public class ResetPasswordView extends BaseOperateView {
    /**
     * initView runs after super() returns, when the listener and timer field initializers have
     * already run, so the listeners it attaches are non-null.
     */
    public ResetPasswordView(Activity context, AccountOperateListener changeViewListener) {
        super(context, changeViewListener);
        initView();
    }

    private EditText mPhoneNumEt, mCodeEt, mPasswordEt;
    private TextView mGetCodeTv, mConfirmTv;

    /**
     * Inflates the layout with no parent and fills the width. In the layout editor it adds the
     * view and returns before any lookups, so the widget fields stay null there.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_reset_password_view", mContext), null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (isInEditMode()) {
            addView(view);
            return;
        }
        mConfirmTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_reset_password_confirm"));
        mConfirmTv.setOnClickListener(confirmClickListener);
        mGetCodeTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_reset_password_getcode"));
        mGetCodeTv.setOnClickListener(getCodeListener);

        mPhoneNumEt = (EditText) view.findViewById(ResourceUtil.getId("cxy_reset_password_number"));
        mCodeEt = (EditText) view.findViewById(ResourceUtil.getId("cxy_reset_password_code"));
        mPasswordEt = (EditText) view.findViewById(ResourceUtil.getId("cxy_reset_password_password"));

        addView(view);
    }

    View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The number is trimmed before validation, and the same trimmed text is what
            // verifyCode sends. An invalid number only shows a toast and sends nothing.
            if (!SdkUtil.isPhoneNumber(mPhoneNumEt.getText().toString().trim())) {
                String error = mContext.getString(ResourceUtil.getString("cxy_web_mobleformat_error"));
                SdkUtil.toast(error);
            } else {
                verifyCode();
            }
        }
    };

    private void verifyCode() {
        UserAction.sendSmsVerifyCode(4, mPhoneNumEt.getText().toString().trim(), new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                // The countdown starts only while the button is still clickable, so a success that
                // arrives during a running countdown does not restart it. The button stays
                // unclickable until onFinish.
                if (mGetCodeTv.isClickable()) {
                    timer.start();
                    mGetCodeTv.setClickable(false);
                }
            }

            @Override
            public void onFailed(Object error) {
                // The failure payload is cast to String and shown as the toast text.
                SdkUtil.toast((String) error);
            }
        });
    }

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String verifyCode = mCodeEt.getText().toString().trim();
            String pwd = mPasswordEt.getText().toString().trim();
            String phone = mPhoneNumEt.getText().toString().trim();
            // Fields are checked in the order code, password, phone, and only the first empty one
            // is reported. Because the text is trimmed, a field holding only spaces counts as
            // empty.
            if (TextUtils.isEmpty(verifyCode)) {
                SdkUtil.toast("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                SdkUtil.toast("请输入密码");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                SdkUtil.toast("请输入手机号");
                return;
            }
            // 请求过程中禁止重复点击
            mConfirmTv.setClickable(false);
            CxyProgressDialogUtil.showProgressDialogUtil(mContext);
            // Confirm is disabled and the dialog shown before the request, so a second tap cannot
            // send a duplicate reset. Both callbacks dismiss the dialog and make confirm clickable
            // again.
            UserAction.doFindPassword("", phone, pwd, verifyCode, new UserActionListener() {
                @Override
                public void onSuccess(Object data) {
                    CxyProgressDialogUtil.dismissDialog();
                    SdkUtil.toast("修改成功，请使用新密码登录");
                    // 还原可以重新点击
                    mConfirmTv.setClickable(true);
                    //修改成功跳转登录页
                    mOperateListener.changeViewByTag(AccountOperateDialog.TAG_NORMAL_LOGIN);
                }

                @Override
                public void onFailed(Object error) {
                    CxyProgressDialogUtil.dismissDialog();
                    // 还原可以重新点击
                    mConfirmTv.setClickable(true);
                    SdkUtil.toast((String) error);
                }
            });
        }
    };

    /**
     * 定时器
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        // Integer division floors the remaining time: 45300 ms left shows 45 seconds. Ticks come
        // about once per 1000 ms across the 60000 ms run.
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeTv.setText("剩余" + millisUntilFinished / 1000 + "秒");

        }

        // Restores the button label and its clickability so that a new code can be requested.
        @Override
        public void onFinish() {
            mGetCodeTv.setText("获取验证码");
            if (!mGetCodeTv.isClickable())
                mGetCodeTv.setClickable(true);
        }
    };

    /**
     * Clears the base class input first, then this view's three fields, which must already have
     * been bound by initView.
     */
    @Override
    protected void clearInput() {
        super.clearInput();
        mPasswordEt.setText("");
        mPhoneNumEt.setText("");
        mCodeEt.setText("");
    }


}
