/*
 * Asks for consent to the user agreement and privacy policy in a dialog that back, outside touch
 * and cancel cannot close. Refusing ends the process. Confirming hands over to PermissionsInfoDlg
 * with the same listener when PrivacyConfig has power set; otherwise it stores consent and calls
 * the listener directly, and in both cases it closes this dialog. The two document names in the
 * info text are links that open AgreementInfoDlg, and canShow tells the caller whether consent is
 * still missing.
 */
package com.drarinor.integrate.privacy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.integrate.util.DeviceUtil;
import com.drarinor.integrate.util.ResourceUtil;

public class PrivacyAgreementPromptDlg extends BaseDialogFragment {
    private TextView mRefuseTv;
    private TextView mConfirmTv;
    private TextView mInfoTv;

    /**
     * Only forwarded or called in onConfirm; set it before the dialog starts, since onStart can
     * confirm at once.
     */
    private PrivacyConfirmListener confirmListener;
    public void setConfirmListener(PrivacyConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // All back events are consumed, so refusing or confirming are the only ways out.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK){//表示按返回键 时的操作
                    return true;//已处理
                }

                return false;
            }
        });
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(getActivity(), "cxy_rh_color_transparent"));
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        final View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cxy_privacy_agreement_dlg"), container);
        mRefuseTv = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_privacy_refuse"));
        mRefuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefuse();
            }
        });
        mConfirmTv = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_privacy_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        mInfoTv = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_privacy_info"));
        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
        // highlight avoids a colored flash over the tapped words.
        mInfoTv.setText(initContent());
        mInfoTv.setHighlightColor(Color.TRANSPARENT);
        mInfoTv.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }
    
    private void onConfirm() {
        // With power set, consent is stored later by PermissionsInfoDlg, not here; without it,
        // consent is stored before the listener runs. The dialog dismisses itself in both branches
        // after starting the next step.
        if(PrivacyConfig.getInstance().isPower()) {
            PermissionsInfoDlg dlg = new PermissionsInfoDlg();
            dlg.setConfirmListener(confirmListener);
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), dlg, "PermissionsInfoDlg");
        } else {
            PrivacyStateUtil.setAgreePrivacy(getActivity());
            if(confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
        dismissAllowingStateLoss();
    }

    private void onRefuse(){
        // Ends the whole process with status 0 instead of only closing the dialog.
        System.exit(0);
    }


    private SpannableString initContent(){
        // Span offsets have an exclusive end. 4 to 8 marks indexes 4 to 7, the agreement name, and
        // 9 to 13 marks indexes 9 to 12, the privacy name, leaving index 8 between them plain.
        String str = "点击查看用户协议和隐私政策";
        SpannableString spannableString = new SpannableString(str);
        //设置下划线文字
        spannableString.setSpan(new UnderlineSpan(), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementInfo(AgreementInfoDlg.TYPE_AGREEMENT);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
            }
        }, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#56649d")), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置下划线文字
        spannableString.setSpan(new UnderlineSpan(), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementInfo(AgreementInfoDlg.TYPE_PRIVACY);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
            }
        }, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#56649d")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Both link types share one tag, so while either info dialog is open a tap on the other link
     * shows nothing until it closes.
     */
    private void showAgreementInfo(int type){
        AgreementInfoDlg agreementInfoDlg = new AgreementInfoDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        agreementInfoDlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(getFragmentManager(), agreementInfoDlg, "AgreementInfoDlg");
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Always passes false regardless of the argument.
        super.setCancelable(false);
    }

    /**
     * True until PrivacyStateUtil reports stored consent, which the confirm paths record.
     */
    public static boolean canShow(Context context){
        return !PrivacyStateUtil.isAgreePrivacy(context);
    }


    /**
     * Hides the soft keyboard on touch-down in the window and returns false so the touch carries
     * on.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                if (imm.isActive() && v!= null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return false;
        }

    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sized like the other dialogs; for example {1920, 1080} in landscape gives 1536 by
            // 918.
            int[] wh = DeviceUtil.getScreenWidthAndHeight(getActivity());
            if(DeviceUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (wh[0] * 0.8), (int) (wh[1] * 0.85));
            } else {
                dialog.getWindow().setLayout((int) (wh[0] * 0.85), (int) (wh[1] * 0.6));
            }
        }
        // With agreement off, the prompt confirms itself as soon as it starts. The user then goes
        // straight to the permission step, or to none at all if power is also off.
        if(!PrivacyConfig.getInstance().isAgreement()) {
            onConfirm();
        }
    }
}
