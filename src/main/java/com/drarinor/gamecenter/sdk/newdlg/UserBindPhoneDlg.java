/*
 * Binds a phone number to an account that is already signed in. setUserInfo supplies the account,
 * and onResume shows its name. The code button checks the phone and name, asks for an SMS code,
 * and locks itself for a 60-second countdown. The submit button checks the code and the privacy
 * box, then sends the bind request with the account's id and token. On success it reports the
 * login through SdkManager and closes every dialog in the fragment manager. The phone field is
 * written by the code click and read by the submit click, so a code must be requested before
 * submitting.
 */
package com.drarinor.gamecenter.sdk.newdlg;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 绑定手机对话框
 */
public class UserBindPhoneDlg extends BaseDialogFragment {
	private UserInfo userInfo;
	private TextView etUserName;
	private EditText etPhone;
	private EditText etVerify;
	private Button btnLogin;
	private PopupWindow userWindow;
	private Button btnVerify;
	private ImageView imgUserList;
	/**
	 * Holds the number from the last successful-or-not code click; the bind request sends this
	 * value, not whatever the phone box holds at submit time.
	 */
	private String phone;
	private String name;
	private LinearLayout rlUser;
	private String verifyCode;
	private PrivacyConfirmView privacyConfirmView;

	/**
	 * Must be called before the dialog is shown. onResume reads the name from it, and the bind
	 * request sends its user id and token. It is kept in the arguments too, so a dialog the system
	 * recreates (e.g. on rotation) still has it.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", userInfo);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature has to be requested before the dialog gets its content view, which
		// happens after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Touches anywhere in the dialog window dismiss the soft keyboard through onTouchListener.
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
		// Every id, layout and string lookup below goes through ResourceUtil, so it is initialised
		// from this activity when it has no context yet.
		if(ResourceUtil.getContext()==null){
			ResourceUtil.init(getActivity());
		}
		if (getArguments() != null) {
			userInfo = (UserInfo) getArguments().getSerializable("userInfo");
		}
		View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_bind_phone"), container);
		rlUser = (LinearLayout) view.findViewById(ResourceUtil.getId("rl_user"));
		privacyConfirmView = (PrivacyConfirmView)view.findViewById(ResourceUtil.getId("cxy_privacy_layout"));
		privacyConfirmView.setTag("NewUserLoginDlg");
		ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil
				.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		imgUserList = (ImageView) view.findViewById(ResourceUtil
				.getId("img_user_list"));
		imgUserList.setOnClickListener(userListListener);
		etUserName = (TextView) view.findViewById(ResourceUtil.getId("et_user_name"));
		etPhone = (EditText) view.findViewById(ResourceUtil
				.getId("et_phone"));
		etVerify = (EditText) view.findViewById(ResourceUtil
				.getId("et_verify"));
		btnVerify = (Button) view.findViewById(ResourceUtil
				.getId("btn_identifying_code"));
		btnVerify.setOnClickListener(verifyListener);
		btnLogin = (Button) view.findViewById(ResourceUtil
				.getId("btn_register"));
		btnLogin.setOnClickListener(loginListener);
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(ResourceUtil.getId("rl_dlg"));
		// In portrait the dialog box stretches to full width and is centred; in landscape it keeps
		// the layout file's own parameters.
		if (!SdkUtil.isScreenLandscape(getActivity())) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			relativeLayout.setLayoutParams(layoutParams);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requires userInfo to be set by this point, since the name is read from it on every
		// resume.
		etUserName.setText(userInfo.getName());
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(getActivity().INPUT_METHOD_SERVICE);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (im.isActive() && getView() != null) {
					im.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
			// Returning false leaves the touch unconsumed, so views still receive it after the
			// keyboard is hidden.
			return false;
		}

	};
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			dismiss();
		}
	};
	View.OnClickListener userListListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

		}
	};
	// 获取验证码
	View.OnClickListener verifyListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			phone = etPhone.getText().toString().trim();
			name = etUserName.getText().toString().trim();
			// The phone is checked before the name, so at most one toast appears per click.
			if (!SdkUtil.isPhoneNumber(phone)) {
				String msg = getActivity().getString(ResourceUtil
						.getString("cxy_web_mobleformat_error"));
				SdkUtil.toast(getActivity(), msg);
				return;
			}
			if (TextUtils.isEmpty(name)) {
				String msg = getActivity().getString(ResourceUtil
						.getString("cxy_register_account_input_hint"));
				SdkUtil.toast(getActivity(), msg);
				return;
			}
			
			// The button is locked only after the server accepts the request; on failure the
			// message object is shown as a String and the button stays usable.
			UserAction.sendSmsVerifyCode(3, phone, new UserActionListener() {
				
				@Override
				public void onSuccess(Object obj) {
					// Stays unclickable until the timer's onFinish restores it, which blocks
					// repeat requests during the countdown.
					btnVerify.setClickable(false);
					timer.start();
				}
				
				@Override
				public void onFailed(Object obj) {
					SdkUtil.toast(getActivity(), (String) obj);
				}
			});
		}
	};
	// 登录
	View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			verifyCode = etVerify.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				SdkUtil.toast(getActivity(), "请输入验证码");
				return;
			}
			// The privacy box is checked after the code, so an empty code is reported first.
			if (!privacyConfirmView.isChecked()) {
				PrivacyConfirmView.showConfirmTips();
				return;
			}
			// The progress dialog is dismissed in both callbacks, so every bind request closes it.
			CxyProgressDialogUtil.showProgressDialogUtil(getActivity());
			UserAction.doBindPhone(userInfo.getUserId(),
					userInfo.getAccountToken(), phone, verifyCode,
					new UserActionListener() {

						@Override
						public void onSuccess(Object obj) {
							CxyProgressDialogUtil.dismissDialog();
							// Reports the login with the stored userInfo rather than the response
							// object.
							SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
							// Closes all dialogs held by the fragment manager, not only this one.
							FragmentManagerDlgUtils.dismissAll(getFragmentManager());
						}

						@Override
						public void onFailed(Object obj) {
							CxyProgressDialogUtil.dismissDialog();
							SdkUtil.toast(getActivity(), (String) obj);
						}
					});

		}
	};

	/**
	 * Runs 60 seconds with a tick every second.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 45300 ms left shows 45.
			btnVerify.setText("剩余" + millisUntilFinished / 1000 + "秒");

		}

		@Override
		public void onFinish() {
			btnVerify.setClickable(true);
			btnVerify.setText("获取验证码");
		}
	};

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Stops ticks from updating the button of a closed dialog.
		timer.cancel();
	}
}
