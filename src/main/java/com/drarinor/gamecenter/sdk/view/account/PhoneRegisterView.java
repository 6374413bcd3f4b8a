/*
 * Builds a phone-number registration form inside the shared account dialog. The get-code button
 * checks the number, requests an SMS code, then locks itself behind a 60-second countdown. The
 * confirm button checks the three inputs and submits the registration. The get-code button's
 * clickable flag is the state that verifyCode and the timer share: a code request starts the
 * countdown only while the button is still clickable, and only the timer's finish makes it
 * clickable again. A successful registration logs the user in and tells the dialog listener the
 * operation is finished.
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
import android.widget.Toast;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

public class PhoneRegisterView extends BaseOperateView {

    private EditText mPhoneNumEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;
    private TextView mConfirmTv;
    private TextView mGetCodeTv;

    public PhoneRegisterView(Activity context,
                             AccountOperateListener changeViewListener) {
        super(context, changeViewListener);
        initView();
    }


    /**
     * Inflates the layout by resource name and wires the listeners. In the layout editor it only
     * attaches the inflated view and returns before looking up any child views.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_phone_register_view", mContext), null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (isInEditMode()) {
            addView(view);
            return;
        }
        // The listener fields are assigned by their initializers before the constructor body runs,
        // so they are already set when the constructor calls initView.
        mConfirmTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_phone_register_confirm"));
        mConfirmTv.setOnClickListener(confirmClickListener);

        mGetCodeTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_phone_register_getcode"));
        mGetCodeTv.setOnClickListener(getCodeListener);

        mPhoneNumEt = (EditText) view.findViewById(ResourceUtil.getId("cxy_phone_register_number"));
        mCodeEt = (EditText) view.findViewById(ResourceUtil.getId("cxy_phone_register_code"));
        mPasswordEt = (EditText) view.findViewById(ResourceUtil.getId("cxy_phone_register_password"));

        addView(view);
    }

    View.OnClickListener getCodeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The number is trimmed before the format check. An invalid number only shows a toast:
            // no request is sent and no countdown starts.
            if (!SdkUtil.isPhoneNumber(mPhoneNumEt.getText().toString().trim())) {
                //提示手机格式的错误
                String error = mContext.getString(ResourceUtil.getString("cxy_web_mobleformat_error"));
                SdkUtil.toast(mContext, error);
                return;
            }
            SdkDottingTool.getInstance().report(34);
            verifyCode();
        }
    };

    View.OnClickListener confirmClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final String verifyCode = mCodeEt.getText().toString().trim();
            final String pwd = mPasswordEt.getText().toString().trim();
            final String phone = mPhoneNumEt.getText().toString().trim();

            // Checks run in the order code, password, phone, and stop at the first empty field.
            // With every field blank, the user is only told to enter the code.
            if (TextUtils.isEmpty(verifyCode)){
                SdkUtil.toast(mContext, "请输入验证码");
                return;
            }

            if (TextUtils.isEmpty(pwd)){
                SdkUtil.toast(mContext, "请输入密码");
                return;
            }
            if (TextUtils.isEmpty(phone)){
                SdkUtil.toast(mContext, "请输入手机号");
                return;
            }
            // Registration is not attempted unless isPrivacyConfirmed() returns true. Nothing has
            // been disabled yet, so a refusal leaves the button usable.
            if (!isPrivacyConfirmed()) return;
            // Disabling confirm while the request is pending blocks duplicate submissions; both
            // callbacks below turn it back on.
            mConfirmTv.setClickable(false);
            UserAction.doRegister(2, phone, pwd, verifyCode, new UserActionListener() {
                @Override
                public void onSuccess(Object object) {
                    SdkDottingTool.getInstance().report(39);
                    mConfirmTv.setClickable(true);
                    // The success payload is taken as the logged-in UserInfo and handed to the SDK
                    // login flow before the dialog is told the action is finished.
                    SdkManager.onUserLoginSuccess(mContext, (UserInfo) object);
                    mOperateListener.actionFinish();
                }

                @Override
                public void onFailed(Object object) {
                    // The failure payload is treated as a String message, used both in the report
                    // and in the toast.
                    SdkDottingTool.getInstance().report(38, phone + "注册失败" + (String) object);

                    mConfirmTv.setClickable(true);
                    SdkUtil.toast(mContext, (String) object);
                }
            });
        }
    };

    /**
     * Runs for 60000 ms with a tick every 1000 ms and shows the remaining whole seconds on the
     * get-code button.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59400 ms left shows as 59 seconds.
            mGetCodeTv.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mGetCodeTv.setText("获取验证码");
            // Restoring clickability here is what lets verifyCode start the next countdown.
            if (!mGetCodeTv.isClickable()) {
                mGetCodeTv.setClickable(true);
            }
        }
    };

    /**
     * Sends the trimmed number, while the failure report below uses the untrimmed text.
     */
    private void verifyCode() {
        UserAction.sendSmsVerifyCode(1, mPhoneNumEt.getText().toString().trim(), new UserActionListener(){
            @Override
            public void onSuccess(Object object) {
                SdkDottingTool.getInstance().report(35);
                // The countdown starts only while the button is still clickable, so a success that
                // arrives after the button is locked does not restart the timer.
                if (mGetCodeTv.isClickable()) {
                    timer.start();
                    mGetCodeTv.setClickable(false);
                }
            }

            @Override
            public void onFailed(Object object) {
                SdkDottingTool.getInstance().report(36, mPhoneNumEt.getText().toString() + "获取验证码失败" + (String) object);

                SdkUtil.toast(mContext, (String) object);
            }
        });
    }

    private void onKeyFail() {
        Toast.makeText(mContext, "自动获取手机号失败，请手动注册！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the three inputs after the base reset; the countdown and the get-code button state
     * are left as they are.
     */
    @Override
    protected void clearInput() {
        super.clearInput();
        mPhoneNumEt.setText("");
        mCodeEt.setText("");
        mPasswordEt.setText("");
    }
}
