/*
 * Compound view that shows a consent checkbox beside a sentence in which the user-agreement and
 * privacy-policy phrases are tappable links that open AgreementInfoDlg. Each checkbox change is
 * written through PrivacyStateUtil.setDialogPrivacyState. That stored flag is what
 * BaseOperateView.isPrivacyConfirmed later reads, so the listener keeps the checkbox and storage
 * in step. Hosts such as AccountOperateDialog drive the view through resetState, setChecked and
 * changeContent, and the static showConfirmTips gives a reminder toast without needing an
 * instance.
 */
package com.drarinor.gamecenter.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.AgreementInfoDlg;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

public class PrivacyConfirmView extends LinearLayout {
    private CheckBox mPrivacyCb;
    private TextView mPrivacyTv;
    private Context mContext;

    public PrivacyConfirmView(Context context) {
        super(context);
        init(context);
    }

    public PrivacyConfirmView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public PrivacyConfirmView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout and adds it as the only child. In the layout editor preview it returns
     * right after adding the view, so the checkbox and text fields stay null; resetState and
     * setChecked check for that.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_privacy_confirm", context), null);
        if (isInEditMode()) {
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(view);
            return;
        }
        mPrivacyTv = view.findViewById(ResourceUtil.getId("cxy_privacy_text"));
        mPrivacyCb = view.findViewById(ResourceUtil.getId("cxy_privacy_cb"));
        // Writes each check change straight to the stored consent flag, including changes made by
        // setChecked, since the listener fires whenever the checked state actually changes.
        mPrivacyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrivacyStateUtil.setDialogPrivacyState(mContext, isChecked);
            }
        });
        mPrivacyTv.setText(initContent());
        // A transparent highlight stops the tapped link from being painted with a selection
        // background, and LinkMovementMethod is what routes taps to the ClickableSpans.
        mPrivacyTv.setHighlightColor(Color.TRANSPARENT);
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    /**
     * Shows the consent reminder on the UI thread of the SDK's current activity, so any thread may
     * call it; with no activity it does nothing, and any exception is swallowed.
     */
    public static void showConfirmTips() {
        try {
            if (CxySdkMatrix.getActivity() != null) {
                CxySdkMatrix.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CxySdkMatrix.getActivity(), "请先阅读并同意用户协议与隐私政策！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Span offsets come from prefix lengths. The prefix before the user agreement is 7 characters,
     * so that phrase covers 7..11; after the joining character, the privacy policy covers 12..16,
     * the full length. Each phrase gets an underline, a click handler and a fixed color, and the
     * ClickableSpans turn off their own underline so that only the UnderlineSpan draws one.
     */
    private SpannableString initContent() {
        String content = "我已阅读并同意用户协议与隐私政策";
        SpannableString tips = new SpannableString(content);
        tips.setSpan(new UnderlineSpan(), 7, "我已阅读并同意用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // Type 1 is the user-agreement phrase; the privacy-policy span below passes 2.
                showAgreementInfo(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, "我已阅读并同意".length(), "我已阅读并同意用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), "我已阅读并同意".length(), "我已阅读并同意用户协议".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new UnderlineSpan(), "我已阅读并同意用户协议与".length(), "我已阅读并同意用户协议与隐私政策".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                showAgreementInfo(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, "我已阅读并同意用户协议与".length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), "我已阅读并同意用户协议与".length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tips;
    }

    /**
     * Clears the stored flag explicitly before unchecking, because setChecked(false) on a box that
     * is already unchecked fires no listener and would leave a stale true in storage.
     */
    public void resetState() {
        if (mPrivacyCb != null) {
            PrivacyStateUtil.setDialogPrivacyState(mContext, false);
            mPrivacyCb.setChecked(false);
        }
    }

    /**
     * Passes the phrase type to AgreementInfoDlg as the "type" argument and shows it on the SDK
     * activity's fragment manager, not on this view's context.
     */
    private void showAgreementInfo(int type) {
        AgreementInfoDlg agreementInfoDlg = new AgreementInfoDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        agreementInfoDlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(CxySdkMatrix.getActivity().getFragmentManager(), agreementInfoDlg, "AgreementInfoDlg");
    }

    public boolean isChecked() {
        return mPrivacyCb.isChecked();
    }

    public void setChecked(boolean checked){
        if(mPrivacyCb != null) {
            mPrivacyCb.setChecked(checked);
        }
    }

    /**
     * Null restores the default sentence from initContent; AccountOperateDialog relies on this
     * while its quick-login text is still null.
     */
    public void changeContent(SpannableString newSpannableString) {
        if (newSpannableString != null) {
            mPrivacyTv.setText(newSpannableString);
        } else {
            mPrivacyTv.setText(initContent());
        }
    }
}
