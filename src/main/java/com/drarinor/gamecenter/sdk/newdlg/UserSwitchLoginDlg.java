/*
 * A chooser dialog with three entries: quick start, phone registration and ordinary registration.
 * Phone registration opens UserInputPhoneDlg and ordinary registration opens NewUserLoginDlg, both
 * through FragmentManagerDlgUtils. Quick start first asks DataUtil whether a local code check is
 * needed. If it is, quick start shows VerificationCodeDlg and goes on only from that dialog's
 * onSuccess callback. quickStartRegister then requires the privacy box to be checked before it
 * calls doRegister with type 3 and a progress dialog. On success it logs the user in and closes
 * this dialog.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.listener.CxyVerificationCodeListener;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.PrivacyConfirmView;

/**
 * 切换登录dialog
 */
public class UserSwitchLoginDlg extends BaseDialogFragment {
    private ImageView imgQuickStart;
    private ImageView imgPhoneRegister;
    private ImageView imgUserRegister;
    private PrivacyConfirmView privacyConfirmView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_sdk_switch_login"), container);
        privacyConfirmView = (PrivacyConfirmView) view.findViewById(ResourceUtil.getId("cxy_privacy_layout"));
        privacyConfirmView.setTag("UserSwitchLoginDlg");
        imgQuickStart = (ImageView) view.findViewById(ResourceUtil.getId("img_quick_start"));
        imgQuickStart.setOnClickListener(quickStartListener);
        imgPhoneRegister = (ImageView) view.findViewById(ResourceUtil.getId("img_phone_register"));
        imgPhoneRegister.setOnClickListener(phoneRegisterListener);
        imgUserRegister = (ImageView) view.findViewById(ResourceUtil.getId("img_user_register"));
        imgUserRegister.setOnClickListener(userRegisterListener);
        return view;
    }

    /**
     * 极速开始listener
     */
    View.OnClickListener quickStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When a check is required, registration happens only inside the code dialog's
            // onSuccess; otherwise it runs straight away.
            if (DataUtil.shouldVerifyCode(getActivity())) {
                VerificationCodeDlg codeDlg = new VerificationCodeDlg();
                codeDlg.setCodeListener(new CxyVerificationCodeListener() {
                    @Override
                    public void onSuccess() {
                        quickStartRegister();
                    }

                    @Override
                    public void onFailed() {
                        // Backing out of the code dialog only logs, and no registration is
                        // attempted.
                        SdkUtil.log("back from verify dlg");
                    }
                });
                FragmentManagerDlgUtils.showDialog(getFragmentManager(), codeDlg, "codeDlg");
            } else {
                quickStartRegister();
            }
        }
    };

    /**
     * 手机注册点击事件
     */
    View.OnClickListener phoneRegisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), new UserInputPhoneDlg(), "userInputPhoneDlg");
        }
    };

    /**
     * 普通注册点击事件
     */
    View.OnClickListener userRegisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), new NewUserLoginDlg(), "userLoginDlg");
        }
    };

    private void quickStartRegister() {
        // The privacy check sits here, so it applies on both paths, including after the code
        // dialog has succeeded; when the box is unchecked a tip is shown and nothing is sent.
        if (!privacyConfirmView.isChecked()) {
            PrivacyConfirmView.showConfirmTips();
            return;
        }
        // Disabled to stop a second tap from sending another request; both callbacks re-enable it
        // and dismiss the progress dialog.
        imgQuickStart.setClickable(false);
        CxyProgressDialogUtil.showProgressDialogUtil(getActivity());
        // Quick start sends type 3 with an empty phone, password and code, unlike the phone flow,
        // which sends all three.
        UserAction.doRegister(3, "", "", "", new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                imgQuickStart.setClickable(true);
                UserInfo userInfo = (UserInfo) obj;
                SdkManager.onUserLoginSuccess(getActivity(), userInfo);
                CxyProgressDialogUtil.dismissDialog();
                // Only this dialog is dismissed here, whereas the phone registration flow
                // dismisses every dialog.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailed(Object obj) {
                imgQuickStart.setClickable(true);
                CxyProgressDialogUtil.dismissDialog();
                SdkUtil.toast(getActivity(), (String) obj);
            }
        });
    }
}
