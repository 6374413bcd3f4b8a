/*
 * Runs the account-and-password login dialog. The confirm handler validates the name, password
 * format and privacy box, then disables the button, shows a progress dialog and calls
 * UserAction.doLoginServer; on success all SDK dialogs are dismissed and SdkManager is told of the
 * login. A drop-down built lazily from the saved accounts fills both fields and restores the
 * privacy state stored for the chosen name, while any edit to the name resets that box. Other
 * buttons toggle password visibility, open the find-password or bind-phone dialog, or go back to
 * the switch-login dialog.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.OptionsAdapter;
import com.drarinor.gamecenter.sdk.utils.OptionsListener;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.gamecenter.sdk.view.PrivacyConfirmView;

/**
 * 新版登录界面
 *
 */
public class NewUserLoginDlg extends BaseDialogFragment {

	private Button btnSure;
	private Button btnFindPwd;
	private Button btnBind;
	private ImageView imgUserList;
	private PopupWindow userWindow;
	private EditText etUserName;
	private EditText etPwd;
	private CheckBox cbShowPwd;
	private LinearLayout llUserName;
	private PrivacyConfirmView privacyConfirmView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener); // 点击界面时关闭输入键盘

		View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_sdk_new_user_login"), container);
		
		llUserName = (LinearLayout) view.findViewById(ResourceUtil.getId("ll_user_name"));
		
		privacyConfirmView = (PrivacyConfirmView) view.findViewById(ResourceUtil.getId("cxy_privacy_layout"));
		privacyConfirmView.setTag("NewUserLoginDlg");
		
		ImageButton imgBack  = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
		imgBack.setOnClickListener(backClickListener);
		
		etUserName = (EditText) view.findViewById(ResourceUtil.getId("et_user_name"));
		// Fires on every change, including setText from the account drop-down, so the privacy box
		// is reset whenever the name changes.
		etUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				privacyConfirmView.resetState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		etPwd = (EditText) view.findViewById(ResourceUtil.getId("et_pwd"));
		
		imgUserList = (ImageView) view.findViewById(ResourceUtil.getId("img_user_list"));
		imgUserList.setOnClickListener(userListListener);
		
		cbShowPwd = (CheckBox) view.findViewById(ResourceUtil.getId("cb_show_pwd"));
		cbShowPwd.setOnCheckedChangeListener(onCheckedChangeListener);
		
		btnSure = (Button) view.findViewById(ResourceUtil.getId("btn_sure"));
		btnSure.setOnClickListener(sureClickListener);
		
		// setCompoundDrawables draws with each drawable's own bounds, so both icons get
		// 24dp-square bounds first; the padding of 4 is passed as raw pixels, not converted from
		// dp.
		int iconSize = SdkUtil.dip2px(getActivity(), 24);
		int padding = 4;
		
		btnFindPwd = (Button) view.findViewById(ResourceUtil.getId("btn_find_pwd"));
		Drawable drawable = getResources().getDrawable(ResourceUtil.getMipmap("cxy_ic_pwd_dark"));
		drawable.setBounds(0, 0, iconSize, iconSize);
		btnFindPwd.setCompoundDrawables(drawable, null, null, null);
		btnFindPwd.setCompoundDrawablePadding(padding);
		btnFindPwd.setOnClickListener(findPwdListener);
		
		btnBind = (Button) view.findViewById(ResourceUtil.getId("btn_bind_phone"));
		Drawable drawable2 = getResources().getDrawable(ResourceUtil.getMipmap("cxy_ic_phone_dark"));
		drawable2.setBounds(0, 0, iconSize, iconSize);
		btnBind.setCompoundDrawables(drawable2, null, null, null);
		btnBind.setCompoundDrawablePadding(padding);
		btnBind.setOnClickListener(bindPhoneListener);
		
		RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_dlg"));
		//竖屏适配
		if (!SdkUtil.isScreenLandscape(getActivity())) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			relativeLayout.setLayoutParams(params);
		}
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setUserStatue();
	}
	
	private void setUserStatue() {
	}
	
	// 触摸非输入框时，关闭输入键盘
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 隐藏输入键盘
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The window token comes from this fragment's root view, not from the touched view
				// as in the password-reset dialog.
				if (imm.isActive() && getView() != null) {
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
			return false;
		}
	};
	
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The switch-login dialog is shown before this one goes; dismissAllowingStateLoss lets
			// the dismiss proceed even after the fragment state has been saved.
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), new UserSwitchLoginDlg(), "userSwitchLoginDlg");
			dismissAllowingStateLoss();
		}
	};
	
	View.OnClickListener userListListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Nothing happens when no account is saved. The popup is built once and reused;
			// showAsDropDown shifts it 5 px right and 1 px up, so under an llUserName 600 px wide
			// the 590 px popup sits 5 px in from each side.
			if (UserAccountUtil.getAccountsNum() > 0) {
				if (userWindow == null)
					initPopupWindow();
				userWindow.showAsDropDown(llUserName, 5, -1);
			}
		}
	};
	
	/**
	 * 显示密码
	 */
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Reads the field's current transformation and flips it, ignoring isChecked, so each
			// change of the box swaps between masked and plain text.
			if (etPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
				etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		}
	};

	View.OnClickListener sureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String username = etUserName.getText().toString().trim();
			String password = etPwd.getText().toString().trim();

			if (TextUtils.isEmpty(username)) {
				SdkUtil.toast(getActivity(), "请输入账号");
				return;
			}

			// Checks stop at the first failure: empty name, then password format via
			// SdkUtil.isPassWord, then the privacy box.
			if (!SdkUtil.isPassWord(password)) {
				SdkUtil.toast(getActivity(),  getActivity().getText(ResourceUtil.getString("cxy_web_passform_error")).toString());
				return;
			}
			
			if(!privacyConfirmView.isChecked()){
				PrivacyConfirmView.showConfirmTips();
				return;
			}

			// The button stays disabled until a callback runs, blocking duplicate logins; both
			// callbacks re-enable it and close the progress dialog.
			btnSure.setClickable(false);
			CxyProgressDialogUtil.showProgressDialogUtil(getActivity());
			UserAction.doLoginServer(username, password, new UserActionListener() {

				@Override
				public void onSuccess(Object obj) {
					btnSure.setClickable(true);
					DataUtil.saveRegisterNum(getActivity());
					CxyProgressDialogUtil.dismissDialog();
					UserInfo userInfo = (UserInfo) obj;

					FragmentManagerDlgUtils.dismissAll(getFragmentManager());
					SdkManager.onUserLoginSuccess(getActivity(), userInfo,false);
				}

				@Override
				public void onFailed(Object obj) {
					btnSure.setClickable(true); 
					CxyProgressDialogUtil.dismissDialog();
					String msg = (String) obj;
					SdkUtil.toast(getActivity(), msg);
				}
			});
		}
	};

	View.OnClickListener findPwdListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), new NewUserFindPwdDlg(), "userFindPwdDlg");
		}
	};
	
	View.OnClickListener bindPhoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The bind dialog needs the account: the saved one under the typed name.
			UserBindPhoneDlg userBindPhoneDlg = new UserBindPhoneDlg();
			userBindPhoneDlg.setUserInfo(UserAccountUtil.getAccountByName(etUserName.getText().toString()));
			FragmentManagerDlgUtils.showDialog(getFragmentManager(), userBindPhoneDlg, "userBindPhoneDlg");
		}
	};

	private void initPopupWindow() {
		// Built on the first click rather than in onCreateView, when llUserName has been laid out
		// and its width is known; the adapter receives the account list as it is at that moment.
		View popView = getActivity().getLayoutInflater().inflate(ResourceUtil.getLayout("cxy_user_sdk_option"), null);
		ListView listView = (ListView) popView.findViewById(ResourceUtil.getId("list_items"));
		listView.setFocusableInTouchMode(true);

		OptionsAdapter optionsAdapter = new OptionsAdapter(CxySdkMatrix.getActivity(), UserAccountUtil.getAccounts(),
				new OptionsListener() {

					@Override
					public void onDeleteItem(int position) {
						// After a deletion the popup closes once no saved account remains, leaving
						// the list empty until the next click finds accounts.
						if (UserAccountUtil.getAccountsNum() < 1) {
							userWindow.dismiss();
						}
					}

					@Override
					public void onClickItem(UserInfo userInfo) {
						// setText on the name triggers the watcher's resetState, so the stored
						// privacy state has to be applied afterwards; in the reverse order the
						// reset would clear it.
						etUserName.setText(userInfo.getName());
						etPwd.setText(userInfo.getPwd());
						userWindow.dismiss();
						privacyConfirmView.setChecked(PrivacyStateUtil.getUserPrivacyState(getActivity(), userInfo.getName()));
					}
				});

		listView.setAdapter(optionsAdapter);

		// Passing true makes the popup focusable so it takes touch and key focus while open; its
		// height is fixed at 150dp and its width is 10 px less than llUserName.
		userWindow = new PopupWindow(popView, llUserName.getWidth() - 10, SdkUtil.dip2px(getActivity(), 150), true);
		// Lets a tap outside the popup dismiss it.
		userWindow.setOutsideTouchable(true);

		userWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getColor("cxy_usersdk_white")));
	}

}
