/*
 * Shows a welcome-back dialog that logs a saved account in automatically after a short countdown,
 * unless the user taps the switch-account text first. The name, password and verify token come
 * from the fragment arguments in onCreate. The timer is built there, started in onCreateView once
 * the switch text exists for onTick to update, and cancelled on dismiss. When it runs out,
 * normalLogin sends the name and token through UserAction under a progress dialog. On success it
 * stores the returned account and reports the login to SdkManager. On failure it clears that
 * account's token, logs all accounts out and reopens the normal login. Tapping switch closes the
 * open dialogs and opens the account screen in normal-login mode.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.MyCountDownTimer;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.gamecenter.sdk.view.account.AccountOperateDialog;

import org.json.JSONException;

/**
 * 自动登录界面
 */
public class AutoLoginDlg extends BaseDialogFragment {

    private ImageView mLoggingIcon;

    private TextView mUserInfoTv;
    private TextView mSwitchTv;

    /**
     * Total countdown in milliseconds; with the one-second interval below, whole seconds are shown
     * in the switch label.
     */
    private static final long COUNT_DOWN_TIME = 3000;
    private MyCountDownTimer timer;

    private String name;
    private String pwd;
    private String verifyToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        pwd = bundle.getString("pwd");
        verifyToken = bundle.getString("verifyToken");

        timer = new MyCountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 2999 ms shows as 2, and anything
                // under 1000 ms shows as 0, which triggers the login at once.
                long second = millisUntilFinished / 1000;
                mSwitchTv.setText("切换账号(" + second + ")");
                if (second == 0) {
                    // The countdown stops here, so the timer's own finish does not log in again.
                    cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                normalLogin();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        View view = inflater.inflate(ResourceUtil.getLayout(
                "cxy_auto_login_dlg", getActivity()), container);
        mLoggingIcon = (ImageView) view.findViewById(ResourceUtil.getId("cxy_auto_login_icon"));

        Glide.with(getActivity()).load(Integer.valueOf(ResourceUtil.getMipmap("cxy_logging"))).into(mLoggingIcon);

        mUserInfoTv = (TextView) view
                .findViewById(ResourceUtil.getId("cxy_auto_login_info"));
        mUserInfoTv.setText("欢迎回来， " + name);
        mSwitchTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_auto_login_switch"));
        mSwitchTv.setOnClickListener(onClickListener);
        // Starting here rather than in onCreate means onTick never runs before mSwitchTv is
        // assigned.
        timer.start();
        return view;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 关闭对话框
            FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            AccountOperateDialog accountOperateDialog = new AccountOperateDialog();
            Bundle bundle = new Bundle();
            bundle.putString("TAG", AccountOperateDialog.TAG_NORMAL_LOGIN);
            accountOperateDialog.setArguments(bundle);
            FragmentManagerDlgUtils.showDialog(getActivity().getFragmentManager(),
                    accountOperateDialog,
                    "AccountOperateDialog");
        }
    };

    private void normalLogin() {
        CxyProgressDialogUtil.showProgressDialogUtil(getActivity());

        UserAction.doAutoLogin(name, verifyToken, new UserActionListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    CxyProgressDialogUtil.dismissDialog();
                    UserInfo userInfo = (UserInfo) result;

                    // 返回的账号没有密码时，沿用本地保存的密码
                    if (TextUtils.isEmpty(userInfo.getPwd())) {
                        userInfo.setPwd(pwd);
                    }

                    // 保存玩家账号
                    UserAccountUtil.setLoginAccount(userInfo);
                    // 登录成功回调
                    SdkManager.onUserLoginSuccess(CxySdkMatrix.getActivity(), userInfo, false);
                    // 关闭对话框
                    dismissAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Object error) {
                try {
                    CxyProgressDialogUtil.dismissDialog();
                    SdkUtil.toast(CxySdkMatrix.getActivity(), "自动登录失败，请重新登录~");
                    // The account is removed and re-added with an empty verify token, so the saved
                    // entry keeps its other data but loses the token that just failed.
                    UserInfo userInfo = UserAccountUtil.getAccountByName(name);
                    UserAccountUtil.removeJSON(userInfo);
                    userInfo.setVerifyToken("");
                    UserAccountUtil.addAccount(userInfo);
                    // After every account is logged out, the SDK's login entry is opened again so
                    // the player can sign in by hand.
                    UserAccountUtil.logoutAllAccount();
                    SdkManager.login(CxySdkMatrix.getActivity());
                    dismissAllowingStateLoss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling on every dismissal, whether after a successful or a failed login, keeps the
        // timer from calling normalLogin once the dialog is gone.
        timer.cancel();
    }
}
