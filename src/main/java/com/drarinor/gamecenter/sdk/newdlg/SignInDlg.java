/*
 * Shows the saved account name with a countdown, then logs in automatically with the name and
 * password from the dialog's arguments. onCreate builds the timer, onCreateView starts it and
 * onDismiss cancels it. The switch button, whose label shows the seconds left, closes every dialog
 * and opens NewUserLoginDlg instead. When the countdown ends, normalLogin calls the server. On
 * success it either opens a bind-tip dialog for an unbound account or reports the login and closes
 * every dialog; on failure it shows the error and dismisses this dialog.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.MyCountDownTimer;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;

/**
 * 登录前显示倒计时，倒计时结束自动登录，可切换账号
 */
public class SignInDlg extends BaseDialogFragment {

    private TextView tvUser;
    private Button btnSwitch;
    /**
     * Fallback countdown in milliseconds, used only when the cxy_count_down_time integer resource
     * cannot be found.
     */
    private static final long COUNT_DOWN_TIME = 4000;

    private String name, pwd;
    private MyCountDownTimer timer;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), new NewUserLoginDlg(), "userLoginDlg");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments carrying "name" and "pwd" must be set before the dialog is created, because
        // both strings are read here.
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        pwd = bundle.getString("pwd");
        long countDownTime;
        try {
            // getInteger throws Resources.NotFoundException for a missing resource. The catch
            // below switches to the four-second default.
            countDownTime = getResources().getInteger(ResourceUtil.getInt("cxy_count_down_time"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            countDownTime = COUNT_DOWN_TIME;
        }
        // The timer ticks every 1000 ms, and integer division gives the whole seconds left. For
        // example, 3999 ms left shows 3, and any value under 1000 shows 0, which is when the login
        // starts.
        timer = new MyCountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                btnSwitch.setText("切换账号(" + s + ")");
                if (s == 0) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(ResourceUtil.getLayout("dyg_user_sign_in", getActivity()), container);
        tvUser = (TextView) view.findViewById(ResourceUtil.getId("tv_user"));
        tvUser.setText("账号:" + name);
        btnSwitch = (Button) view.findViewById(ResourceUtil.getId("btn_switch"));
        btnSwitch.setOnClickListener(onClickListener);
        // The timer starts here rather than in onCreate, after btnSwitch has been assigned,
        // because onTick writes to the button.
        timer.start();
        return view;
    }

    private void normalLogin() {
        // A progress dialog covers the server call and is dismissed in both callbacks.
        CxyProgressDialogUtil.showProgressDialogUtil(getActivity());
        UserAction.doLoginServer(name, pwd, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                CxyProgressDialogUtil.dismissDialog();
                UserInfo userInfo = (UserInfo) obj;
                // Binding is checked by account name. An unbound account gets the bind-tip dialog
                // with isFirstLogin set to false and the UserInfo passed along, and this branch
                // does not report the login to SdkManager.
                if (!UserAccountUtil.isLoginAccountBinding(name)) {
                    NewUserBindTipDlg userBindTipDlg = new NewUserBindTipDlg();
                    userBindTipDlg.setCancelable(false);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("pwd", pwd);
                    bundle.putBoolean("isFirstLogin", false);
                    bundle.putSerializable("userInfo", userInfo);
                    userBindTipDlg.setArguments(bundle);
                    FragmentManagerDlgUtils.showDialog(getFragmentManager(), userBindTipDlg, "userBindTipDlg");
                    // Only this dialog is dismissed, so the bind-tip dialog that was just shown
                    // stays open.
                    dismissAllowingStateLoss();
                }else {
                    SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
                    FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                }
            }

            @Override
            public void onFailed(Object obj) {
                // getActivity() is null once the fragment is detached, so the toast is skipped in
                // that case.
                if (getActivity() != null) {
                    SdkUtil.toast(getActivity(), (String) obj);
                }
                CxyProgressDialogUtil.dismissDialog();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling here stops later ticks from writing to the button or starting a login once
        // the dialog is gone, including after the switch button's dismissAll.
        timer.cancel();
    }
}
