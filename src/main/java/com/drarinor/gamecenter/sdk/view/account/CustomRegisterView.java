/*
 * Account-and-password registration form shown inside the account operation dialog. Tapping
 * confirm either registers directly or, when DataUtil says a verification code is needed, first
 * shows VerificationCodeDlg and registers only after it succeeds. register() runs its checks in a
 * fixed order: request-frequency limit, registration-count limit, account format, password format,
 * leading-zero rule and privacy confirmation. Any failed check stops before a request is sent. On
 * success the new user is logged in and the operation listener is told the action finished; the
 * login link switches the dialog to the normal login view.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.limit.register.RegisterAndLoginLimit;
import com.drarinor.gamecenter.sdk.limit.register.RegisterTimesLimit;
import com.drarinor.gamecenter.sdk.listener.CxyVerificationCodeListener;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.VerificationCodeDlg;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

public class CustomRegisterView extends BaseOperateView {
    private TextView mConfirmTv;
    private TextView mDoLogin;
    private EditText mUserNameEt;
    private EditText mPasswordEt;

    public CustomRegisterView(Activity ctx, AccountOperateListener listener) {
        super(ctx, listener);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mRootView = inflater.inflate(ResourceUtil.getLayout("cxy_custom_register_view", mContext), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(params);
        // In the layout editor preview only the inflated layout is added, and the view lookups and
        // listeners are skipped.
        if (isInEditMode()) {
            addView(mRootView);
            return;
        }
        mConfirmTv = mRootView.findViewById(ResourceUtil.getId("cxy_custom_register_confirm"));
        mDoLogin = mRootView.findViewById(ResourceUtil.getId("cxy_custom_register_login"));

        mUserNameEt = mRootView.findViewById(ResourceUtil.getId("cxy_custom_register_name"));
        mPasswordEt = mRootView.findViewById(ResourceUtil.getId("cxy_custom_register_password"));
        mDoLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyChangeView(AccountOperateDialog.TAG_NORMAL_LOGIN);
            }
        });
        mConfirmTv.setOnClickListener(registerListener);

        addView(mRootView);
    }

    View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When no code is required, registration runs at once. Otherwise it runs only from the
            // code dialog's success callback, and a failed check just logs.
            if (!DataUtil.shouldVerifyCode(mContext)) {
                register();
                return;
            }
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
            FragmentManagerDlgUtils.showDialog(mContext.getFragmentManager(), codeDlg, "codeDlg");
        }
    };

    /**
     * 注册
     */
    private void register() {
        String userName = mUserNameEt.getText().toString().trim();
        String pwd = mPasswordEt.getText().toString().trim();


        //注册/登录请求频率限制
        boolean canContinue = RegisterAndLoginLimit.getInstance().canContinue(CxySdkMatrix.getActivity());
        // The frequency and count limits are checked before the input is validated, so a blocked
        // user gets the limit tip even when the input is malformed.
        if (!canContinue) {
            SdkUtil.toast(mContext.getString(ResourceUtil.getString("cxy_request_too_often")));
            return;
        }

        //注册次数限制
        RegisterTimesLimit registerTimesLimit = CxyCommonInfo.getCommonInfo().getRegisterTimesLimit();
        boolean canRegister = registerTimesLimit.canRegister();
        if (!canRegister) {
            SdkUtil.toast(mContext.getString(ResourceUtil.getString("cxy_register_limit_tips")));
            return;
        }


        if (!SdkUtil.isAccount(userName)) {
            String error = mContext.getString(ResourceUtil.getString("cxy_web_account_error"));
            SdkUtil.toast(error);
            return;
        } else if (!SdkUtil.isPassWord(pwd)) {
            String error = mContext.getString(ResourceUtil.getString("cxy_web_passform_error"));
            SdkUtil.toast(error);
            return;
        } else if (pwd.startsWith("0")) {
            SdkUtil.toast(mContext.getString(ResourceUtil.getString("cxy_do_not_start_with_zero")));
            return;
        }

        // Privacy confirmation is checked last, so it is consulted only after every input check
        // passes.
        if (!isPrivacyConfirmed()) {
            return;
        }

        SdkDottingTool.getInstance().report(42);
        // Disabling confirm blocks a second submission while the request is outstanding. Both
        // callbacks re-enable it.
        mConfirmTv.setClickable(false);
        CxyProgressDialogUtil.showProgressDialogUtil(mContext);

        UserAction.doRegister(1, userName, pwd, "", new UserActionListener() {
            @Override
            public void onSuccess(Object arg0) {
                SdkDottingTool.getInstance().report(44);
                mConfirmTv.setClickable(true);
                CxyProgressDialogUtil.dismissDialog();
                // The success payload is cast to UserInfo and passed to SdkManager before the
                // listener closes the operation.
                SdkManager.onUserLoginSuccess(mContext, (UserInfo) arg0);
                mOperateListener.actionFinish();
            }

            @Override
            public void onFailed(Object arg0) {
                CxyProgressDialogUtil.dismissDialog();
                mConfirmTv.setClickable(true);
                SdkUtil.toast(mContext, (String) arg0);
            }
        });

    }

    @Override
    protected void clearInput() {
        // Extends the base class's clearing by emptying the name and password fields.
        super.clearInput();
        mUserNameEt.setText("");
        mPasswordEt.setText("");
    }
}
