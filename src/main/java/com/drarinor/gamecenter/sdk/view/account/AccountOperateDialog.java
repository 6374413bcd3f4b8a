/*
 * Non-cancelable dialog that hosts the login, registration and password-reset screens, swapping
 * one BaseOperateView at a time into a container by string tag. It passes itself to each screen as
 * the AccountOperateListener, so the screens ask it to change view, open the
 * guest-register-success dialog, replace the quick-login privacy text or close. onCreateView wires
 * the header buttons, sets up the consent view from the dialog-agreement config and picks the
 * first screen. selectView then resets the shared header, consent view and bottom line for each
 * screen and records the current tag, which the back button and changePrivacyContent read.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.listener.CxySdkCustomerServiceListener;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.PrivacyConfirmView;

import java.util.HashMap;

public class AccountOperateDialog extends BaseDialogFragment implements AccountOperateListener {
    public static final String TAG_QUICK_LOGIN = "QUICK_LOGIN";
    public static final String TAG_NORMAL_LOGIN = "NORMAL_LOGIN";
    public static final String TAG_PHONE_REGISTER = "PHONE_REGISTER";
    public static final String TAG_CUSTOM_REGISTER = "CUSTOM_REGISTER";
    public static final String TAG_RESET_PASSWORD = "RESET_PASSWORD";

    public static final String DIALOG_GUEST_REGISTER_SUCCESS = "GUEST_REGISTER_SUCCESS";

    /**
     * Tag of the screen now in the container; only selectView sets it, and the back button and
     * changePrivacyContent read it.
     */
    private String mCurrentVisibleViewTag;

    private ImageView mBackIv, mCallService;

    /**
     * Screens keyed by tag, built once on the first selectView and then reused, so each keeps any
     * state that clearInput does not reset.
     */
    private HashMap<String, BaseOperateView> mOperateViews;

    private RelativeLayout mContainer;

    /**
     * Privacy text supplied through changePrivacyContent for the quick-login screen; while it is
     * null, PrivacyConfirmView falls back to its default sentence.
     */
    private SpannableString telecomPrivacyContent;

    private PrivacyConfirmView privacyConfirmView;
    private View bottomLine;


    /**
     * Hides the soft keyboard when a touch starts anywhere on the dialog window; returning false
     * lets the event carry on to the views underneath.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mInputMethodManager.isActive()) {
                    if (v != null)
                        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    View.OnClickListener callServerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A customer-service listener registered with the SDK takes priority; otherwise a
            // fixed support web page is opened with an ACTION_VIEW intent.
            CxySdkCustomerServiceListener customerServiceListener = CxySdkMatrix.getCustomerServiceListener();
            if (customerServiceListener != null) {
                customerServiceListener.onCall();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://support.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=9");
                intent.setData(content_url);
                getActivity().startActivity(intent);
            }
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back goes up one level: normal login returns to quick login, the register and reset
            // screens return to normal login, and quick login is the top, so nothing happens
            // there.
            switch (mCurrentVisibleViewTag) {
                case TAG_NORMAL_LOGIN:
                    selectView(TAG_QUICK_LOGIN);
                    break;
                case TAG_QUICK_LOGIN:
                    break;
                case TAG_PHONE_REGISTER:
                case TAG_RESET_PASSWORD:
                case TAG_CUSTOM_REGISTER:
                    selectView(TAG_NORMAL_LOGIN);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title, makes the background transparent, and turns off both outside-touch
        // and back cancelling.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // ResourceUtil is initialized from the host activity when it is not yet set, because the
        // layout and id lookups below go through it.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_account_operate_dlg"), container);
        mContainer = view.findViewById(ResourceUtil.getId("cxy_account_container"));
        privacyConfirmView = view.findViewById(ResourceUtil.getId("cxy_privacy_view"));
        bottomLine = view.findViewById(ResourceUtil.getId("cxy_account_privacy_line"));
        mBackIv = view.findViewById(ResourceUtil.getId("cxy_account_close"));
        mBackIv.setOnClickListener(backClickListener);
        mCallService = view.findViewById(ResourceUtil.getId("cxy_account_call_server"));
        mCallService.setOnClickListener(callServerClickListener);
        // Consent is cleared first. Mode 0 hides the view but keeps its space, 1 shows it
        // unchecked, and 2 shows it pre-checked, which through the checkbox listener also stores
        // consent as given.
        privacyConfirmView.resetState();
        switch (CxySdkConfig.getInstance().getDialogAgreement()) {
            case 0:
                privacyConfirmView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                privacyConfirmView.setVisibility(View.VISIBLE);
                break;
            case 2:
                privacyConfirmView.setChecked(true);
                privacyConfirmView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The first screen comes from the "TAG" argument when one is present. Otherwise last login
        // mode 1 gives quick login and any other nonzero mode gives normal login. With no history,
        // quick login is chosen only when it is enabled and a one-key app id is set, and event 21
        // or 31 is reported for the choice.
        Bundle bundle = getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.get("TAG").toString())) {
            selectView(bundle.get("TAG").toString());
        } else if (CxySdkConfig.getInstance().getLastLoginMode() != 0) {
            if (CxySdkConfig.getInstance().getLastLoginMode() == 1) {
                selectView(TAG_QUICK_LOGIN);
            } else {
                selectView(TAG_NORMAL_LOGIN);
            }
        } else {
            if (CxySdkConfig.getInstance().getLoginConfig().quickLogin.login == 1 && !TextUtils.isEmpty(CxySdkConfig.getInstance().getOneKeyLoginAppId())) {
                SdkDottingTool.getInstance(getActivity()).report(21);
                selectView(TAG_QUICK_LOGIN);
            } else {
                SdkDottingTool.getInstance(getActivity()).report(31);
                selectView(TAG_NORMAL_LOGIN);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (SdkUtil.isScreenLandscape(getActivity())) {
                // Landscape uses 55% of the width and the full height; portrait uses 95% by 55%,
                // so a 1080x1920 screen gives a 1026x1056 window.
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.55), (int) (dm.heightPixels * 1.0d));
            } else {
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.95), (int) (dm.heightPixels * 0.55d));
            }
        }
    }

    @Override
    public void showDlg(FragmentManager fragmentManager, String tag) {
        // A null manager falls back to the SDK activity's manager. commitAllowingStateLoss lets
        // the add go through even after the activity has saved its state, and any failure is only
        // printed.
        try {
            if (fragmentManager == null) {
                fragmentManager = CxySdkMatrix.getActivity().getFragmentManager();
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument and forces non-cancelable, so no caller can make this dialog
        // cancelable.
        super.setCancelable(false);
    }

    @Override
    public void changeViewByTag(String tag) {
        selectView(tag);
    }

    public void selectView(String tag) {
        if (mOperateViews == null) {
            mOperateViews = new HashMap<>(5);
            mOperateViews.put(TAG_QUICK_LOGIN, new QuickLoginView(getActivity(), this));
            mOperateViews.put(TAG_NORMAL_LOGIN, new NormalLoginView(getActivity(), this));
            mOperateViews.put(TAG_PHONE_REGISTER, new PhoneRegisterView(getActivity(), this));
            mOperateViews.put(TAG_CUSTOM_REGISTER, new CustomRegisterView(getActivity(), this));
            mOperateViews.put(TAG_RESET_PASSWORD, new ResetPasswordView(getActivity(), this));
        }
        // Each switch first restores the shared defaults: consent view visible unless the
        // agreement mode is 0, default consent text, bottom line shown and service button hidden.
        // The cases below then change only what their screen needs.
        mContainer.removeAllViews();
        if (CxySdkConfig.getInstance().getDialogAgreement() != 0) {
            privacyConfirmView.setVisibility(View.VISIBLE);
        }
        privacyConfirmView.changeContent(null);
        bottomLine.setVisibility(View.VISIBLE);
        mCallService.setVisibility(View.INVISIBLE);
        switch (tag) {
            case TAG_QUICK_LOGIN:
                // Quick login shows the stored quick-login privacy text, or the default when none
                // was set, and hides back because quick login has no parent screen.
                privacyConfirmView.changeContent(telecomPrivacyContent);
                mBackIv.setVisibility(View.INVISIBLE);
                break;
            case TAG_NORMAL_LOGIN:
                // Back is shown only when quick login is enabled and its phone info is available,
                // since back from here leads to quick login.
                if (CxySdkConfig.getInstance().getLoginConfig().quickLogin.login == 1 && !TextUtils.isEmpty(CxySdkConfig.getInstance().getOneKeyLoginPhoneInfo())) {
                    mBackIv.setVisibility(View.VISIBLE);
                } else {
                    mBackIv.setVisibility(View.INVISIBLE);
                }
                mCallService.setVisibility(View.VISIBLE);
                break;
            case TAG_PHONE_REGISTER:
                SdkDottingTool.getInstance().report(33);
                mBackIv.setVisibility(View.VISIBLE);
                break;
            case TAG_CUSTOM_REGISTER:
                mBackIv.setVisibility(View.INVISIBLE);
                break;
            case TAG_RESET_PASSWORD:
                // Reset password hides the consent row and its line; the next selectView makes
                // them visible again unless the agreement mode is 0.
                privacyConfirmView.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
                mBackIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        mCurrentVisibleViewTag = tag;
        // clearInput runs before the screen is added, so a reused screen starts with empty fields.
        mOperateViews.get(tag).clearInput();
        mContainer.addView(mOperateViews.get(tag));
    }

    @Override
    public void showDialog(String tag, HashMap<String, Object> dataMap) {
        // Only the guest-register-success tag is handled; dataMap must hold the UserInfo under
        // "userInfo", which is passed on as a serializable argument.
        if (DIALOG_GUEST_REGISTER_SUCCESS.equals(tag)) {
            GuestRegisterSuccessDlg registerSuccessDlg = new GuestRegisterSuccessDlg();
            registerSuccessDlg.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfo", (UserInfo) dataMap.get("userInfo"));
            registerSuccessDlg.setArguments(bundle);
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), registerSuccessDlg, "GuestRegisterSuccessDlg");
        }
    }

    @Override
    public void changePrivacyContent(Object obj) {
        // The text is always stored for later visits to quick login, but it is applied at once
        // only when quick login is on screen.
        telecomPrivacyContent = (SpannableString) obj;
        if (mCurrentVisibleViewTag.equals(TAG_QUICK_LOGIN)) {
            privacyConfirmView.changeContent((SpannableString) obj);
        }
    }

    @Override
    public void actionFinish() {
        // Closes by handing this dialog's fragment manager to FragmentManagerDlgUtils.dismissAll.
        FragmentManagerDlgUtils.dismissAll(getFragmentManager());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
