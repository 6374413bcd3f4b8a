/*
 * A dialog for the last step of phone registration, where the user types the SMS code and a
 * password and submits them with UserAction.doRegister (type 2) for the stored phone number. A
 * 60-second CountDownTimer starts when the view is built and keeps the resend button disabled. Its
 * onFinish re-enables the button, and a successful resend through sendSmsVerifyCode starts the
 * timer again. The phone number comes from setPhone or from the fragment arguments. On a
 * successful registration the user is logged in through SdkManager and every dialog is closed, and
 * dismissing the dialog always cancels the timer.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 验证码dialog
 */
public class UserPhoneRegisterDlg extends BaseDialogFragment {
    /**
     * Set from the result of a successful SMS request, cast to String, or from setmRefisterVerify.
     */
    private String mRefisterVerify;
    private Button btnSure;
    private EditText etVerify, etPwd;
    private Button btnVerify;
    /**
     * Trimmed copies of the two inputs, captured by the confirm listener and then read by
     * register().
     */
    private String verifyCode, pwd;
    private CheckBox cbShowPwd;
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        // Restores the number that setPhone put into the arguments when the fragment is recreated;
        // with no arguments, phone keeps whatever value the field already holds.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_vertify_code"), container);
        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
        imgBack.setOnClickListener(backClickListener);
        btnSure = (Button) view.findViewById(ResourceUtil.getId("btn_sure"));
        btnSure.setOnClickListener(sureClickListener);
        etVerify = (EditText) view.findViewById(ResourceUtil.getId("et_verify"));
        etPwd = (EditText) view.findViewById(ResourceUtil.getId("et_pwd"));
        btnVerify = (Button) view.findViewById(ResourceUtil.getId("btn_identifying_code"));
        btnVerify.setOnClickListener(onVerifyCodeListener);
        // The button starts disabled and the countdown runs at once, so a resend is only possible
        // after onFinish makes it clickable again.
        btnVerify.setClickable(false);
        timer.start();
        cbShowPwd = (CheckBox) view.findViewById(ResourceUtil.getId("cb_show_pwd"));
        cbShowPwd.setOnCheckedChangeListener(onCheckedChangeListener);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
        // In portrait the root layout is stretched to full width with wrap-content height and
        // centred; in landscape it keeps the parameters from the inflated layout.
        if (!SdkUtil.isScreenLandscape(getActivity())) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * Hides the soft keyboard on every touch-down on the window's decor view; returning false lets
     * the touch go on to normal handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (inputMethodManager.isActive() && getView() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    /**
     * 返回按钮点击事件
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * The code is checked before the password, so only one toast shows; register() runs only when
     * both are non-empty after trimming, so an input of "  " counts as empty.
     */
    View.OnClickListener sureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            verifyCode = etVerify.getText().toString().trim();
            pwd = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                SdkUtil.toast(getActivity(), "请输入验证码");
            } else if (TextUtils.isEmpty(pwd)) {
                SdkUtil.toast(getActivity(), "请输入密码");
            } else {
                register();
            }
        }
    };

    View.OnClickListener onVerifyCodeListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 1 asks for the SMS to be sent to the same phone number that register() later
            // submits.
            UserAction.sendSmsVerifyCode(1, phone, new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    mRefisterVerify = (String) obj;
                    // The countdown restarts only when the button is clickable, which is only true
                    // after a previous countdown has finished; a success that arrives while the
                    // countdown runs leaves the timer alone.
                    if (btnVerify.isClickable()) {
                        timer.start();
                        btnVerify.setClickable(false);
                    }
                }

                @Override
                public void onFailed(Object obj) {
                    SdkUtil.toast(getActivity(), (String) obj);
                }
            });
        }

    };

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Flips between masked and plain text based on the field's current transformation
            // method, not on isChecked.
            if (etPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    };

    /**
     * Counts 60 s in 1 s steps, and onTick shows whole seconds by integer division: 59500 ms left
     * gives 59.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnVerify.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btnVerify.setText("获取验证码");
            if (!btnVerify.isClickable()) {
                btnVerify.setClickable(true);
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops onTick and onFinish from touching btnVerify after the dialog is
        // gone.
        timer.cancel();
    }

    /**
     * Used by both the SMS resend and register(), so it must be set before either runs. It is kept
     * in the arguments too, so a dialog the system recreates (e.g. on rotation) still has it.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        setArguments(bundle);
    }

    public void setmRefisterVerify(String verifyCode) {
        this.mRefisterVerify = verifyCode;
    }


    private void register() {
        // Blocks repeated submissions while the request is in flight; both callbacks make the
        // button clickable again.
        btnSure.setClickable(false);
        UserAction.doRegister(2, phone, pwd, verifyCode, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                btnSure.setClickable(true);
                UserInfo userInfo = (UserInfo) obj;
                SdkManager.onUserLoginSuccess(getActivity(), userInfo);
                // Closes every dialog held by the fragment manager, not just this one, because
                // login has finished.
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }

            @Override
            public void onFailed(Object obj) {
                btnSure.setClickable(true);
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }

}
