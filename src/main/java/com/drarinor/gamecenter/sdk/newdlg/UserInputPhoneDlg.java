/*
 * Serves as an entry dialog with three ways forward. Confirming a valid phone number requests an
 * SMS code and opens UserPhoneRegisterDlg with that number and the server's reply. The guest
 * button may first pass through VerificationCodeDlg, then registers a guest account and closes all
 * dialogs on success. The register button opens NewUserRegisterDlg. The privacy box must be ticked
 * on the SMS and guest paths; the register button opens its dialog without that check.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.drarinor.gamecenter.sdk.listener.CxyVerificationCodeListener;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.PrivacyConfirmView;

public class UserInputPhoneDlg extends BaseDialogFragment {
	private EditText etPhone;
	private Button btnGuest;
	private String phone;
	private PrivacyConfirmView privacyConfirmView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
		View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_sdk_input_phone"), container);
		privacyConfirmView = (PrivacyConfirmView)view.findViewById(ResourceUtil.getId("cxy_privacy_layout"));
		privacyConfirmView.setTag("UserInputPhoneDlg");
		ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil
				.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		Button btnSure = (Button) view.findViewById(ResourceUtil
				.getId("btn_sure"));
		btnSure.setOnClickListener(sureClickListener);
		etPhone =  (EditText) view.findViewById(ResourceUtil
				.getId("et_phone"));
		btnGuest  = (Button) view.findViewById(ResourceUtil
				.getId("btn_guest_login"));
		btnGuest.setOnClickListener(guestRegisterListener);
		View btnUserRegister = view.findViewById(ResourceUtil
				.getId("btn_user_register"));
		btnUserRegister.setOnClickListener(userRegisterListener);
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil
				.getId("rl_dlg"));
		// Landscape puts the box 72 dp below the top instead of centring it; portrait centres it.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT);
		if (SdkUtil.isScreenLandscape(getActivity())) {
			layoutParams.setMargins(0, SdkUtil.dip2px(getActivity(), 72), 0, 0);
		} else {
			layoutParams.gravity = Gravity.CENTER;
		}
		relativeLayout.setLayoutParams(layoutParams);
		return view;
	}
	OnTouchListener onTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager im = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (im.isActive() && getView() != null) {
					im.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
			return false;
		}
	};
	
	OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	OnClickListener sureClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			phone = etPhone.getText().toString().trim();
			if (SdkUtil.isPhoneNumber(phone)) {
				verifyCode();
			} else {
				String msg = getActivity().getString(ResourceUtil.getString("cxy_web_mobleformat_error"));
				SdkUtil.toast(getActivity(), msg);
			}
		}
	};
	
	private void verifyCode() {
		// Runs after the phone check, so a malformed number is reported before the privacy prompt.
		if (!privacyConfirmView.isChecked()) {
			PrivacyConfirmView.showConfirmTips();
			return;
		}
		UserAction.sendSmsVerifyCode(1, phone, new UserActionListener() {
			
			@Override
			public void onSuccess(Object obj) {
				UserPhoneRegisterDlg verifyCodeDlg = new UserPhoneRegisterDlg();
				verifyCodeDlg.setPhone(phone);
				// The success object is handed on as a String to the next dialog.
				verifyCodeDlg.setmRefisterVerify((String) obj);
				FragmentManagerDlgUtils.showDialog(getFragmentManager(), verifyCodeDlg, "verifyCodeDlg");
			}
			
			@Override
			public void onFailed(Object obj) {
				SdkUtil.toast(getActivity(), (String) obj);
			}
		});
	}
	
	OnClickListener guestRegisterListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// DataUtil decides whether a code check must come first; guest registration only
			// happens after that dialog reports success, and a failure is only logged.
			if (DataUtil.shouldVerifyCode(getActivity())) {
				VerificationCodeDlg codeDlg = new VerificationCodeDlg();
				codeDlg.setCodeListener(new CxyVerificationCodeListener() {

					@Override
					public void onSuccess() {
						guestRegister();		
					}

					@Override
					public void onFailed() {
						SdkUtil.log("back from verify dlg");
					}
				});
				FragmentManagerDlgUtils.showDialog(getFragmentManager(), codeDlg, "codeDlg");
			} else {
				guestRegister();
			}
		}
	};
	
	private void guestRegister() {
		if (!privacyConfirmView.isChecked()) {
			PrivacyConfirmView.showConfirmTips();
			return;
		}
		// Locked while the request is pending so repeated taps send only one registration; both
		// callbacks unlock it.
		btnGuest.setClickable(false);
		CxyProgressDialogUtil.showProgressDialogUtil(getActivity());
		UserAction.doRegister(3, "", "", "", new UserActionListener() {
			
			@Override
			public void onSuccess(Object obj) {
				btnGuest.setClickable(true);
				// Logs in with the UserInfo returned by the server, unlike the bind dialog, which
				// reuses its stored account.
				SdkManager.onUserLoginSuccess(getActivity(), (UserInfo)obj);
				CxyProgressDialogUtil.dismissDialog();
				FragmentManagerDlgUtils.dismissAll(getFragmentManager());
			}
			
			@Override
			public void onFailed(Object obj) {
				btnGuest.setClickable(true);
				CxyProgressDialogUtil.dismissDialog();
				SdkUtil.toast(getActivity(), (String) obj);
			}
		});
	}
	
	OnClickListener userRegisterListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the account registration dialog on top of this one without closing it.
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), new NewUserRegisterDlg(), "userRegisterDlg");
		}
	};
}
