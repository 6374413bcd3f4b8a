/*
 * Shows a privacy agreement prompt that cannot be cancelled. Its text holds two tappable phrases,
 * and each one opens an AgreementInfoDlg with type 1 or type 2. Refusing ends the process.
 * Confirming opens PermissionsInfoDlg when the config's isPower flag is set, or otherwise stores
 * consent and calls the listener; in both cases this dialog then dismisses itself. When the
 * config's isAgreement flag is off, onStart confirms at once and the prompt closes without any
 * user input. canShow reports whether consent has not yet been stored.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.listener.CxyPrivacyConfirmListener;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 协议提示
 */
public class PrivacyAgreementPromptDlg extends BaseDialogFragment {

    private TextView mRefuseTv, mConfirmTv, mInfoTv;
    private CxyPrivacyConfirmListener confirmListener;

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN && inputMethodManager.isActive() && v != null)
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
    };

    public void setConfirmListener(CxyPrivacyConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps, cancel and the back key are all blocked, together with the setCancelable
        // override below. The user has to pick refuse or confirm.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_privacy_agreement_dlg"), container);
        mRefuseTv = view.findViewById(ResourceUtil.getId("cxy_privacy_refuse"));
        mRefuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefuse();
            }
        });
        mConfirmTv = view.findViewById(ResourceUtil.getId("cxy_privacy_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        mInfoTv = view.findViewById(ResourceUtil.getId("cxy_privacy_info"));
        // LinkMovementMethod is what sends taps on the text to the ClickableSpans. The transparent
        // highlight colour stops a tapped phrase from being shaded while it is pressed.
        mInfoTv.setText(initContent());
        mInfoTv.setHighlightColor(Color.TRANSPARENT);
        mInfoTv.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    /**
     * If the permissions prompt is enabled, consent is stored later by PermissionsInfoDlg, which
     * receives the listener. Otherwise consent is stored here and the listener, if set, is called
     * directly.
     */
    private void onConfirm() {
        if (CxySdkConfig.getInstance().isPower()) {
            PermissionsInfoDlg permissionsInfoDlg = new PermissionsInfoDlg();
            // The listener is passed on unchanged. PermissionsInfoDlg calls it when its own
            // confirm button is pressed, or at once if its list is empty.
            permissionsInfoDlg.setConfirmListener(confirmListener);
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), permissionsInfoDlg, "PermissionsInfoDlg");
        } else {
            PrivacyStateUtil.setAgreePrivacy(getActivity());
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        // dismissAllowingStateLoss still commits after the activity has saved its state, where
        // dismiss() would throw. This matters because onConfirm can also run from onStart.
        dismissAllowingStateLoss();
    }

    private void onRefuse() {
        // System.exit(0) ends the whole process, not just the activity, and no consent state or
        // listener call happens first.
        System.exit(0);
    }

    private SpannableString initContent() {
        // Span ranges are half-open. So 4 to 8 covers characters 4 to 7, and 9 to 13 covers
        // characters 9 to 12, which are the last four of this 13-character string. Changing the
        // text means recomputing all of these offsets.
        String agreementInfo = "点击查看用户协议和隐私政策";
        SpannableString spannableString = new SpannableString(agreementInfo);
        spannableString.setSpan(new UnderlineSpan(), 4, 8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the first phrase opens agreement type 1. updateDrawState keeps the base styling
        // and sets the paint colour to the link colour.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementInfo(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
            }
        }, 4, 8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), 4, 8, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 9, 13, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the second phrase opens agreement type 2. It gets the same underline and colour
        // treatment as the first phrase.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementInfo(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
            }
        }, 9, 13, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), 9, 13, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The type is handed to AgreementInfoDlg in its arguments under the key "type". The prompt
     * stays open underneath.
     */
    private void showAgreementInfo(int type) {
        AgreementInfoDlg agreementInfoDlg = new AgreementInfoDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        agreementInfoDlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(getFragmentManager(), agreementInfoDlg, "AgreementInfoDlg");
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument and always passes false, so a caller cannot make the prompt
        // cancellable.
        super.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Uses the same sizing as PermissionsInfoDlg: landscape 80% by 85% of the screen,
            // portrait 85% by 60%.
            int[] widthAndHeight = SdkUtil.getScreenWidthAndHeight(getActivity());
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int)(widthAndHeight[0]*0.8), (int)(widthAndHeight[1]*0.85));
            } else {
                dialog.getWindow().setLayout((int)(widthAndHeight[0]*0.85), (int)(widthAndHeight[1]*0.6));
            }
        }

        //关闭协议内容提示，不显示提示框直接进入游戏
        if (!CxySdkConfig.getInstance().isAgreement()) {
            onConfirm();
        }
    }

    /**
     * Returns true until PrivacyStateUtil reports that consent is stored. Consent is stored by
     * both this prompt's direct confirm path and PermissionsInfoDlg.
     */
    public static boolean canShow(Context context) {
        return !PrivacyStateUtil.isAgreePrivacy(context);
    }
}
