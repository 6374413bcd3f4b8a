/*
 * Runs the password-reset dialog: the user enters a phone number, requests an SMS code, then
 * enters the code and a new password. The code button's handler validates the number, stores it in
 * phone and, once the send succeeds, disables itself and starts a 60-second countdown that
 * re-enables it. The confirm handler checks the code, password and privacy box, then findPwd
 * submits the reset and, only if that succeeds, login signs in with the same phone and new
 * password. One progress dialog spans both requests, and dismissing the dialog cancels the
 * countdown.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.PrivacyConfirmView;

/**
 * 找回密码
 */
public class NewUserFindPwdDlg extends BaseDialogFragment
{
	private Button btnSure;
	private Button btnVerify;
	private EditText etPhone;
	private EditText etVerify;
	private EditText etPwd;
	private PrivacyConfirmView privacyConfirmView;
	/**
	 * Set only by the code button's handler, after the number passes SdkUtil.isPhoneNumber;
	 * findPwd and login read this field and never re-read etPhone, so they use the number the code
	 * was requested for.
	 */
	private String phone;
	private String verifyCode;
	private String pwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener); // 点击界面时关闭输入键盘

		View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_find_pwd"), container);
		
		ImageButton imgBack  = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		
		privacyConfirmView = (PrivacyConfirmView) view.findViewById(ResourceUtil.getId("cxy_privacy_layout"));
		privacyConfirmView.setTag("NewUserFindPwdDlg");
		
		btnSure = (Button) view.findViewById(ResourceUtil.getId("btn_sure"));
		btnSure.setOnClickListener(sureClickListener);
		
		etPhone = (EditText) view.findViewById(ResourceUtil.getId("et_phone"));
		etVerify = (EditText) view.findViewById(ResourceUtil.getId("et_verify"));
		etPwd = (EditText) view.findViewById(ResourceUtil.getId("et_pwd"));
		
		btnVerify = (Button) view.findViewById(ResourceUtil.getId("btn_identifying_code"));
		btnVerify.setOnClickListener(onVerifyCodeListener);
		
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
		// Landscape keeps the dialog at full width, pushed 40dp below the top; portrait centres it
		// instead, still filling the width and wrapping the height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		//横/竖屏适配
		if(SdkUtil.isScreenLandscape(getActivity())){
			params.setMargins(0, SdkUtil.dip2px(getActivity(), 40), 0, 0);  
		}else{
			params.gravity = Gravity.CENTER;
		}		
		relativeLayout.setLayoutParams(params);
		
		return view;
	}

	// 触摸非输入框时，关闭输入键盘
	View.OnTouchListener onTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 隐藏输入键盘
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (imm.isActive() && v != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}

			// Returning false leaves the touch unconsumed so the window still handles it; the
			// keyboard is hidden on ACTION_DOWN only, once per gesture.
			return false;
		}
	};
	
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	View.OnClickListener sureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			verifyCode = etVerify.getText().toString().trim();
			pwd = etPwd.getText().toString().trim();

			// Checks stop at the first failure, so an empty code is reported before an empty
			// password and the privacy box is checked last; the phone number is not validated
			// here.
			if (TextUtils.isEmpty(verifyCode)) {
				SdkUtil.toast(getActivity(), "请输入验证码");
				return;
			}

			if (TextUtils.isEmpty(pwd)) {
				SdkUtil.toast(getActivity(), "请输入密码");
				return;
			}
			
			if(!privacyConfirmView.isChecked()){
				PrivacyConfirmView.showConfirmTips();
				return;
			}

			findPwd();
		}
	};
	
	View.OnClickListener onVerifyCodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			phone = etPhone.getText().toString().trim();
			if (!SdkUtil.isPhoneNumber(phone)) {
				String str = getActivity().getString(ResourceUtil.getString("cxy_web_mobleformat_error"));
				SdkUtil.toast(getActivity(), str);
				return;
			}

			UserAction.sendSmsVerifyCode(4, phone,
					new UserActionListener() {

						@Override
						public void onSuccess(Object obj) {
							mRefisterVerify = (String) obj;
							// The clickable guard keeps a second successful send from restarting
							// the countdown while it runs; onFinish undoes both the disable and
							// the label.
							if (btnVerify.isClickable()) {
								btnVerify.setClickable(false);
								timer.start();
							}
						}

						@Override
						public void onFailed(Object obj) {
							String msg = (String) obj;
							SdkUtil.toast(getActivity(), msg);
						}
					});
		}
	};
	
	private String mRefisterVerify;
	/**
	 * Ticks once a second for 60 seconds; the label uses integer division, so 45500 ms left shows
	 * 剩余45秒.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			btnVerify.setText("剩余" + millisUntilFinished / 1000 + "秒");

		}

		@Override
		public void onFinish() {
			if (!btnVerify.isClickable()) {
				btnVerify.setClickable(true);
				btnVerify.setText("获取验证码");
			}
		}
	};
	
	private void findPwd() {
		CxyProgressDialogUtil.showProgressDialogUtil(getActivity());
		// Disabled to block a second submission while the request is outstanding, and re-enabled
		// in both callbacks; the progress dialog stays open on success because login closes it
		// after signing in.
		btnSure.setClickable(false);
		UserAction.doFindPassword("", phone, pwd, verifyCode,
				new UserActionListener() {

					@Override
					public void onSuccess(Object obj) {
						btnSure.setClickable(true);
						login();
					}

					@Override
					public void onFailed(Object obj) {
						CxyProgressDialogUtil.dismissDialog();
						btnSure.setClickable(true);
						String msg = (String) obj;
						SdkUtil.toast(getActivity(), msg);
					}
				});
	}

	private void login() {

		UserAction.doLoginServer(phone, pwd, new UserActionListener() {

			@Override
			public void onSuccess(Object obj) {
				CxyProgressDialogUtil.dismissDialog();
				UserInfo userInfo = (UserInfo) obj;

				// Every SDK dialog, this one included, is dismissed before SdkManager is told of
				// the login.
				FragmentManagerDlgUtils.dismissAll(getFragmentManager());
				SdkManager.onUserLoginSuccess(getActivity(), userInfo,false);
			}

			@Override
			public void onFailed(Object obj) {
				CxyProgressDialogUtil.dismissDialog();
				String msg = (String) obj;
				SdkUtil.toast(getActivity(), msg);
			}
		});
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cancelling stops further ticks from writing to btnVerify after the dialog is gone.
		timer.cancel();
		super.onDismiss(dialog);
	}
}
