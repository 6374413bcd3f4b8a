/*
 * Dialog that asks a logged-in user to bind a phone number before login is reported as complete.
 * onCreate reads the user from the arguments, and onCreateView wires the click listeners.
 * Requesting a code checks the number's format, sends an SMS request and, once the server accepts
 * it, starts a 60-second countdown that locks the code button. Confirming sends the number, the
 * code, the user id and the token to bind; on success it reports login and closes every dialog. A
 * skip path, shown for one bind configuration only, reports login without binding.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

public class BindPhoneDlg extends BaseDialogFragment {
    private TextView mSkipTv;
    private TextView mConfirmTv;

    private TextView mGetCodeTv;
    private EditText mPhoneEt;
    private EditText mCodeEt;

    private UserInfo userInfo;

    /**
     * Hides the soft keyboard when a finger goes down anywhere on the dialog window's decor view.
     * Returning false leaves the touch unconsumed, so child views still receive it.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (manager.isActive() && v != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    /**
     * Runs for 60 seconds in 1-second ticks after a code has been sent. The code button stays
     * unclickable while it runs, and onFinish restores it.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60L, 1000L) {
        @SuppressLint("DefaultLocale")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so at 59400 ms left the label reads 剩余59秒 (59 seconds
            // remaining).
            mGetCodeTv.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            mGetCodeTv.setClickable(true);
            mGetCodeTv.setText("获取验证码");

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Callers must supply a serializable UserInfo under the "userInfo" key, because the bind
        // and skip paths both use it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);

        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }


        View view = inflater.inflate(ResourceUtil.getLayout("cxy_bind_phone_dlg"), container);
        mConfirmTv = view.findViewById(ResourceUtil.getId("cxy_bind_phone_confirm"));
        // Only the value 2 shows and wires the skip button. For any other value mSkipTv is never
        // looked up and stays null.
        int bindConfig = CxySdkConfig.getInstance().getBindConfig();
        if (bindConfig == 2) {
            mSkipTv = view.findViewById(ResourceUtil.getId("cxy_bind_phone_skip"));
            mSkipTv.setVisibility(View.VISIBLE);
            mSkipTv.setOnClickListener(skipListener);
        }
        mGetCodeTv = view.findViewById(ResourceUtil.getId("cxy_bind_phone_number_getcode"));

        mPhoneEt = view.findViewById(ResourceUtil.getId("cxy_bind_phone_number"));
        mCodeEt = view.findViewById(ResourceUtil.getId("cxy_bind_phone_number_code"));


        // The listener fields are initialized when the instance is constructed, so they are
        // already non-null by the time onCreateView runs.
        mGetCodeTv.setOnClickListener(getCodeListener);
        mConfirmTv.setOnClickListener(bindListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that onTick and onFinish do not write to the code button after
        // the dialog is destroyed.
        timer.cancel();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument and always passes false, so a back press or a tap outside cannot
        // close the dialog.
        super.setCancelable(false);
    }

    /**
     * 获取验证码
     */
    View.OnClickListener getCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String number = mPhoneEt.getText().toString().trim();
            // An invalid number shows a format error toast and sends no request.
            if (!SdkUtil.isPhoneNumber(number)) {
                String error = getActivity().getString(ResourceUtil.getString("cxy_web_mobleformat_error"));
                SdkUtil.toast(getActivity(), error);
                return;
            }

            UserAction.sendSmsVerifyCode(3, number, new UserActionListener() {
                @Override
                public void onSuccess(Object arg0) {
                    // The button is locked only after the server accepts the request, so a failed
                    // send can be retried at once.
                    mGetCodeTv.setClickable(false);
                    timer.start();
                }

                @Override
                public void onFailed(Object arg0) {
                    SdkUtil.toast(getActivity(), (String) arg0);
                }
            });
        }
    };

    /**
     * 绑定
     */
    View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String code = mCodeEt.getText().toString().trim();
            String number = mPhoneEt.getText().toString().trim();
            // Only the code is checked for emptiness here. The phone number is sent as typed,
            // without the format check that is used when requesting a code.
            if (TextUtils.isEmpty(code)) {
                SdkUtil.toast(getActivity(), "请输入验证码");
            } else {
                // Both callbacks dismiss the progress dialog.
                CxyProgressDialogUtil.showProgressDialogUtil(getActivity());
                UserAction.doBindPhone(userInfo.getUserId(), userInfo.getAccountToken(), number, code, new UserActionListener() {
                    @Override
                    public void onSuccess(Object arg0) {
                        SdkDottingTool.getInstance().report(47);
                        CxyProgressDialogUtil.dismissDialog();
                        SdkManager.notifyLoginSuccess(getActivity(), userInfo);
                        // Closes all dialogs held by this fragment manager, not just this one,
                        // once the bind has succeeded.
                        FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                    }

                    @Override
                    public void onFailed(Object arg0) {
                        SdkDottingTool.getInstance().report(48, (String) arg0);
                        CxyProgressDialogUtil.dismissDialog();
                        SdkUtil.toast(getActivity(), (String) arg0);
                    }
                });
            }
        }
    };


    /**
     * skip
     */
    View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SdkDottingTool.getInstance().report(46);
            // Reports login with the same user info as a successful bind, but no number is bound.
            SdkManager.notifyLoginSuccess(getActivity(), userInfo);
            BindPhoneDlg.this.dismissAllowingStateLoss();
        }
    };

}
