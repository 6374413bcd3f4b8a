/*
 * Builds the account-and-password login form inside the account dialog and wires each control to a
 * login, registration or navigation action. initView inflates the layout, keeps references to the
 * fields and attaches the listeners. It reads the login config to decide whether the
 * quick-register and phone-register entries are shown. Confirming checks the name, the privacy
 * consent and the password format, then calls UserAction.doLoginServer; its callbacks restore the
 * button and hand a success to SdkManager. A drop-down of saved accounts that have a stored
 * password is built on first use, and picking an entry fills both fields.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.OptionsAdapter;
import com.drarinor.gamecenter.sdk.utils.OptionsListener;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NormalLoginView extends BaseOperateView {
    private final String FAKE_PASSWORD = "fake@password";
    private TextView mRegisterTv;
    private TextView mFindPwTv;
    private TextView mConfirmTv;
    private TextView mQkRegisterTv;
    private EditText mPasswordEt;
    private EditText mUserNameEt;
    private CheckBox cbShowPwd;
    private LinearLayout llUserName;
    /**
     * After the base reset, an empty name field is refilled from the last login account, but only
     * when that record has both a name and a password. The name is set first because the name
     * watcher blanks the password on every name change; the password set afterwards survives.
     */
    @Override
    protected void clearInput() {
        super.clearInput();
        if (TextUtils.isEmpty(mUserNameEt.getText().toString().trim())) {
            UserInfo lastAccount = UserAccountUtil.getLastLoginAccount();
            if (lastAccount != null && !TextUtils.isEmpty(lastAccount.getName()) && !TextUtils.isEmpty(lastAccount.getPwd())) {
                mUserNameEt.setText(lastAccount.getName());
                mPasswordEt.setText(lastAccount.getPwd());
            }
        }
    }

    /**
     * The layout is built in the constructor, so every field and listener is in place before the
     * view can receive input.
     */
    public NormalLoginView(Activity context, AccountOperateListener changeViewListener) {
        super(context, changeViewListener);
        initView();
    }

    View.OnClickListener findPwdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyChangeView(AccountOperateDialog.TAG_RESET_PASSWORD);
        }
    };
    /**
     * Reports event 41, then branches on the account-login register setting. A value of 1 creates
     * a guest account at once, 2 switches to the custom register page, and any other value does
     * nothing. The button is only made visible when the setting is non-zero, in initView.
     */
    View.OnClickListener qkRegisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SdkDottingTool.getInstance().report(41);
            if (CxySdkConfig.getInstance().getLoginConfig().accountLogin.register == 1) {
                guestRegister();
            } else if (CxySdkConfig.getInstance().getLoginConfig().accountLogin.register == 2) {
                notifyChangeView(AccountOperateDialog.TAG_CUSTOM_REGISTER);
            }
        }
    };
    View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyChangeView(AccountOperateDialog.TAG_PHONE_REGISTER);
        }
    };

    /**
     * Flips between masked and plain text by testing the field's current transformation rather
     * than isChecked. Each check change toggles the display even if the box and the field started
     * out of step.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mPasswordEt.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }

        }
    };

    /**
     * Checks run in order and each stops the click. An empty name shows a toast, an unconfirmed
     * privacy consent returns at once, and a password rejected by SdkUtil.isPassWord shows the
     * format error. Both inputs are trimmed first, so a password of only spaces reaches the check
     * as empty.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = mUserNameEt.getText().toString().trim();
            String pwd = mPasswordEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                SdkUtil.toast(mContext, "请输入账号");
                return;
            }
            if (!isPrivacyConfirmed()) {
                return;
            }
            if (!SdkUtil.isPassWord(pwd)) {
                SdkUtil.toast(mContext, mContext.getText(ResourceUtil.getString("cxy_web_passform_error")).toString());
                return;
            }

            // The button stays disabled and the progress dialog stays up until either callback
            // runs. Both callbacks undo these two steps; any new exit path must do the same or the
            // button stays unusable.
            mConfirmTv.setClickable(false);
            CxyProgressDialogUtil.showProgressDialogUtil(mContext);

            UserAction.doLoginServer(name, pwd, new UserActionListener() {
                @Override
                public void onSuccess(Object object) {
                    mConfirmTv.setClickable(true);
                    CxyProgressDialogUtil.dismissDialog();
                    UserInfo userInfo = (UserInfo) object;
                    // Stores login mode 2 before notifying SdkManager, the same value guest
                    // registration stores. The ad register report is sent only when the server
                    // marks the login as new.
                    CxySdkConfig.getInstance().setLastLoginMode(2);
                    if (userInfo.isNewLogin()) {
                        UserAction.reportAdRegister(userInfo);
                    }
                    SdkManager.onUserLoginSuccess(mContext, userInfo, false);

                    mOperateListener.actionFinish();
                }

                @Override
                public void onFailed(Object object) {
                    mConfirmTv.setClickable(true);
                    CxyProgressDialogUtil.dismissDialog();
                    SdkUtil.toast(mContext, (String) object);
                }
            });

        }
    };

    /**
     * Only saved accounts with a non-empty password are offered, since picking one fills both
     * fields. When none are left the tap does nothing. The window is created once, from the list
     * filtered on that first tap, and is reused on later taps.
     */
    View.OnClickListener userListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<UserInfo> accountsList = UserAccountUtil.getAccounts();
            List<UserInfo> removeList = new ArrayList<>();
            for (int i = 0; i < accountsList.size(); i++) {
                if (TextUtils.isEmpty(accountsList.get(i).getPwd())) {
                    removeList.add(accountsList.get(i));
                }
            }
            accountsList.removeAll(removeList);

            if (accountsList.size() > 0) {
                if (userLoginHistoryWindow == null) {
                    initPopupWindow(accountsList);
                }
                // Anchored under the name row and shifted up by one pixel.
                userLoginHistoryWindow.showAsDropDown(llUserName, 0, -1);
            }
        }
    };

    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View mRootView = mInflater.inflate(ResourceUtil.getLayout("cxy_normal_login_view", mContext), null);
        mRootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // In the layout editor only the inflated view is added; the id lookups, config reads and
        // listeners below are skipped there.
        if (isInEditMode()) {
            addView(mRootView);
            return;
        }
        mConfirmTv = mRootView.findViewById(ResourceUtil.getId("cxy_login_confirm"));
        mRegisterTv = mRootView.findViewById(ResourceUtil.getId("cxy_login_register"));
        llUserName = mRootView.findViewById(ResourceUtil.getId("cxy_login_name_ll"));
        cbShowPwd = mRootView.findViewById(ResourceUtil.getId("cb_show_pwd"));
        cbShowPwd.setOnCheckedChangeListener(onCheckedChangeListener);
        ImageView imgUserList = mRootView.findViewById(ResourceUtil.getId("cxy_login_user_list"));
        imgUserList.setOnClickListener(userListListener);
        // mQkRegisterTv is assigned only here, when the setting is non-zero, and guestRegister
        // dereferences it.
        if (CxySdkConfig.getInstance().getLoginConfig().accountLogin.register != 0) {
            mQkRegisterTv = mRootView.findViewById(ResourceUtil.getId("cxy_login_quick_register"));
            mQkRegisterTv.setVisibility(VISIBLE);
            mQkRegisterTv.setOnClickListener(qkRegisterListener);
        }

        if (CxySdkConfig.getInstance().getLoginConfig().phoneLogin.register == 1) {
            mRootView.findViewById(ResourceUtil.getId("cxy_login_register_ll")).setVisibility(VISIBLE);

        }
        mFindPwTv = mRootView.findViewById(ResourceUtil.getId("cxy_login_find_password"));
        mUserNameEt = mRootView.findViewById(ResourceUtil.getId("cxy_login_username"));
        // Any change to the name, including setText from the history list or clearInput, blanks
        // the password. A saved password is therefore never left paired with a different account.
        mUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPasswordEt.setText("");
            }
        });
        mPasswordEt = mRootView.findViewById(ResourceUtil.getId("cxy_login_password"));

        mConfirmTv.setOnClickListener(confirmClickListener);
        mFindPwTv.setOnClickListener(findPwdListener);
        mRegisterTv.setOnClickListener(registerListener);
        addView(mRootView);
    }

    private PopupWindow userLoginHistoryWindow;

    /**
     * ResourceUtil is given a context first if it has none, because the layout and ids below are
     * resolved through it. The window takes the name row's current width, so it must be built
     * after layout, as it is here on a click. The height is a fixed 100 dp converted with
     * SdkUtil.dip2px. Being focusable and outside-touchable lets a tap elsewhere close it.
     */
    private void initPopupWindow(List<UserInfo> data) {
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(mContext);
        }
        View popupWindow_view = mContext.getLayoutInflater().inflate(ResourceUtil.getLayout("cxy_user_sdk_option"), null, false);
        final ListView listView = popupWindow_view.findViewById(ResourceUtil.getId("list_items"));
        listView.setFocusableInTouchMode(true);

        OptionsAdapter optionsAdapter = new OptionsAdapter(CxySdkMatrix.getActivity(), data, new OptionsListener() {
            @Override
            public void onDeleteItem(int position) {
                // The window closes when a deletion leaves no stored accounts; the count comes
                // from UserAccountUtil, not from the adapter's list.
                if (UserAccountUtil.getAccountsNum() < 1) {
                    userLoginHistoryWindow.dismiss();
                }
            }

            @Override
            public void onClickItem(UserInfo bean) {
                // The name must be set before the password, because the name watcher clears the
                // password.
                mUserNameEt.setText(bean.getName());
                mPasswordEt.setText(bean.getPwd());
                userLoginHistoryWindow.dismiss();
            }
        });
        listView.setAdapter(optionsAdapter);
        //实例化一个PopupWindow
        userLoginHistoryWindow = new PopupWindow(popupWindow_view, llUserName.getWidth(), SdkUtil.dip2px(mContext, 100.0f), true);
        userLoginHistoryWindow.setOutsideTouchable(true);
        userLoginHistoryWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getColor("cxy_usersdk_white")));
    }

    /**
     * Registers a guest account with type 3 and empty fields once privacy is confirmed. This path
     * shows no progress dialog but still dismisses one in both callbacks. On success it stores
     * login mode 2, then passes the new UserInfo under the key userInfo to the guest-success
     * dialog before finishing.
     */
    public void guestRegister() {
        if (!isPrivacyConfirmed()) {
            return;
        }
        mQkRegisterTv.setClickable(false);
        UserAction.doRegister(3, "", "", "", new UserActionListener() {
            @Override
            public void onSuccess(Object object) {
                mQkRegisterTv.setClickable(true);
                CxySdkConfig.getInstance().setLastLoginMode(2);
                final UserInfo userInfo = (UserInfo) object;

                CxyProgressDialogUtil.dismissDialog();
                HashMap<String, Object> data = new HashMap<>();
                data.put("userInfo", userInfo);
                mOperateListener.showDialog(AccountOperateDialog.DIALOG_GUEST_REGISTER_SUCCESS, data);
                mOperateListener.actionFinish();
                mOperateListener.actionFinish();
            }

            @Override
            public void onFailed(Object object) {
                mQkRegisterTv.setClickable(true);
                CxyProgressDialogUtil.dismissDialog();
                SdkUtil.toast(mContext, (String) object);
            }
        });
    }

}
