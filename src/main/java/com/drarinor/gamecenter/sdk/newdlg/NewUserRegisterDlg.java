/*
 * Shows an account registration form in a dialog and checks the input before sending a
 * registration request. A tap on the register button first opens a VerificationCodeDlg when
 * DataUtil.shouldVerifyCode says so, and register() then runs only from that dialog's success
 * callback; otherwise register() runs at once. register() reads the three text fields and checks
 * privacy consent, the request-rate and registration-count limits, the account and password
 * formats, and the passwords against each other. On success it passes the returned UserInfo to
 * SdkManager as a login and closes every dialog. A press anywhere on the dialog window hides the
 * soft keyboard.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.limit.register.RegisterAndLoginLimit;
import com.drarinor.gamecenter.sdk.limit.register.RegisterTimesLimit;
import com.drarinor.gamecenter.sdk.listener.CxyVerificationCodeListener;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.PrivacyConfirmView;

public class NewUserRegisterDlg extends BaseDialogFragment {
    private EditText etUserName, etPwd, etPwdConfirm;
    private Button btnRegister;
    private PrivacyConfirmView privacyConfirmView;

    /**
     * Hides the keyboard when a press starts on the decor view. It returns false, so the touch is
     * not consumed and the text fields and buttons underneath still get it.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() is null before onCreateView returns and after the view is destroyed. The
            // guard skips hiding the keyboard in those cases instead of asking a missing view for
            // its window token.
            if (event.getAction() == MotionEvent.ACTION_DOWN && inputMethodManager.isActive() && getView() != null)
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            return false;
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewUserRegisterDlg.this.dismiss();
        }
    };

    /*注册*/
    View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When verification is required, registration waits for the code dialog. onSuccess
            // calls register(), while onFailed only logs, so the form stays open and the user can
            // tap register again.
            if (DataUtil.shouldVerifyCode(getActivity())){
                VerificationCodeDlg codeDlg = new VerificationCodeDlg();
                codeDlg.setCodeListener(new CxyVerificationCodeListener() {
                    @Override
                    public void onSuccess() {
                        register();
                    }

                    @Override
                    public void onFailed() {
                        SdkUtil.log("back from verify dlg");
                    }
                });
                FragmentManagerDlgUtils.showDialog(getFragmentManager(),codeDlg,"codeDlg");
            }else {
                register();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window changes are made on the dialog before the content view is inflated, because a
        // window feature must be requested before content is added to the window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);

        // The layout and every view ID are looked up by resource name through ResourceUtil, so
        // renaming a resource means changing these strings as well.
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_sdk_new_register"), container);
        ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
        imgBack.setOnClickListener(backClickListener);
        privacyConfirmView = (PrivacyConfirmView) view.findViewById(ResourceUtil.getId("cxy_privacy_layout"));
        privacyConfirmView.setTag("NewUserLoginDlg");
        etUserName = (EditText) view.findViewById(ResourceUtil.getId("et_user_name"));
        etPwd = (EditText) view.findViewById(ResourceUtil.getId("et_pwd"));
        etPwdConfirm = (EditText) view.findViewById(ResourceUtil.getId("et_pwd_confirm"));
        btnRegister = (Button) view.findViewById(ResourceUtil.getId("btn_register"));
        btnRegister.setOnClickListener(registerListener);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
        // In portrait, the panel gets FrameLayout parameters that fill the width, wrap the height
        // and centre it. In landscape, the layout's own parameters are kept.
        if (!SdkUtil.isScreenLandscape(getActivity())) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows a single toast and returns.
     * The order is: privacy box, request frequency, registration count, account format, password
     * format for both fields, equality, and a leading zero. For example, two matching passwords
     * that both start with 0 pass every earlier check and are still rejected by the last one.
     * Input is trimmed, so leading and trailing spaces never count toward any check.
     */
    private void register() {
        /*用户点击注册按钮后，进行注册操作*/
        String userName = etUserName.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String pwdConfirm = etPwdConfirm.getText().toString().trim();
        // Consent is checked before the limits, so an unticked box returns before either limiter
        // is consulted.
        if (!privacyConfirmView.isChecked()) {
            PrivacyConfirmView.showConfirmTips();
            return;
        }
        // The rate limiter is given CxySdkMatrix's activity rather than this fragment's activity.
        if (!RegisterAndLoginLimit.getInstance().canContinue(CxySdkMatrix.
                getActivity())) {
            SdkUtil.toast(getActivity(), getActivity().getString(ResourceUtil.getString(
                    "cxy_request_too_often")));
            return;
        }
        RegisterTimesLimit registerTimesLimit = CxyCommonInfo.getCommonInfo().getRegisterTimesLimit();
        if (!registerTimesLimit.canRegister()){
            int s = ResourceUtil.getString("cxy_register_limit_tips");
            SdkUtil.toast(getActivity(), CxySdkMatrix.getActivity().getString(s));
            return;
        }
        if (!SdkUtil.isAccount(userName)) {
            SdkUtil.toast(getActivity(), getActivity().getString(ResourceUtil.
                    getString("cxy_web_account_error")));
            return;
        }
        if (!SdkUtil.isPassWord(pwd) || !SdkUtil.isPassWord(pwdConfirm)) {
            SdkUtil.toast(getActivity(), getActivity().getString(ResourceUtil.
                    getString("cxy_web_passform_error")));
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            SdkUtil.toast(getActivity(), getActivity().getString(ResourceUtil.
                    getString("cxy_web_passform_not_same")));
            return;
        }
        if (pwd.startsWith("0")) {
            SdkUtil.toast(getActivity(), getActivity().getString(ResourceUtil.
                    getString("cxy_do_not_start_with_zero")));
            return;
        }
        // The button cannot be clicked while the request is in flight, which stops repeated taps
        // from sending a second registration. Both callbacks make it clickable again.
        btnRegister.setClickable(false);
        // On success, the result object is cast to UserInfo and handled as a login, and then every
        // dialog on the fragment manager is closed. On failure, the object is cast to String and
        // shown as a toast, and the form stays open.
        UserAction.doRegister(1, userName, pwd, "", new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                btnRegister.setClickable(true);
                /*注册成功，进行登录后操作*/
                SdkManager.onUserLoginSuccess(getActivity(), (UserInfo) obj);
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }

            @Override
            public void onFailed(Object obj) {
                btnRegister.setClickable(true);
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }
}
