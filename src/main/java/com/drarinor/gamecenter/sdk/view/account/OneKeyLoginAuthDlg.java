/*
 * Shows a bottom dialog fragment for logging in with the phone number detected on the device,
 * after the user agrees to the carrier and service terms. The number, carrier code, protocol name
 * and protocol URL arrive in the fragment arguments; onCreateView binds them and wires the close
 * and authorize buttons. Authorizing calls OneKeyLoginManager.loginAuth. A result code of 1000
 * leads to parsing a token and exchanging it through UserAction.doOneKeyLogin, whose success logs
 * the user in through SdkManager and dismisses every dialog tracked by FragmentManagerDlgUtils. A
 * failure shows a message and dismisses only this dialog.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.app.Dialog;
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.AgreementInfoDlg;
import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.LoginAuthListener;

import org.json.JSONObject;

/**
 * 一键登录授权
 */

public class OneKeyLoginAuthDlg extends BaseDialogFragment {
    private TextView mPhoneTv;
    private TextView mTelecomTv;
    private TextView mOneKeyAuthTv;
    private CheckBox mPrivacyCb;
    private TextView mPrivacyTv;
    private ImageView mCloseIv;

    /**
     * The frameless BottomDialog style is set in onCreate because setStyle only takes effect
     * before the dialog is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, ResourceUtil.getStyle("BottomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Outside taps, the cancel flag and the back key cannot close this dialog; only the close
        // icon and the login outcome dismiss it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Returning true for the back key consumes it, so it neither cancels the dialog nor
        // reaches the activity; other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // ResourceUtil needs a context before ids can be resolved, so it is initialised from the
        // hosting activity when it has none.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        View v = inflater.inflate(ResourceUtil.getLayout("cxy_onekey_auth_dlg"), container);

        mPhoneTv = v.findViewById(ResourceUtil.getId("cxy_onekey_number"));
        // The caller must set arguments holding number, telecom, protocolName and protocolUrl;
        // without an arguments bundle this line throws.
        mPhoneTv.setText(getArguments().getString("number"));
        mOneKeyAuthTv = v.findViewById(ResourceUtil.getId("cxy_onekey_auth"));

        mCloseIv = v.findViewById(ResourceUtil.getId("cxy_onekey_close"));
        mCloseIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SdkUtil.toast("取消授权！");
                dismissAllowingStateLoss();
            }
        });

        mTelecomTv = v.findViewById(ResourceUtil.getId("cxy_onekey_telecom"));
        mTelecomTv.setText(getTelecom());

        mPrivacyTv = v.findViewById(ResourceUtil.getId("cxy_onekey_privacy_text"));
        mPrivacyTv.setText(initContent());
        mPrivacyTv.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes taps to the click spans, and the transparent highlight
        // removes the pressed background.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());

        mPrivacyCb = v.findViewById(ResourceUtil.getId("cxy_onekey_privacy_cb"));

        mOneKeyAuthTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The privacy box gates the request. The button stays disabled until the callback
                // reaches onLoginAuthSuccess or onLoginAuthFail, and both enable it again.
                if (!mPrivacyCb.isChecked()) {
                    SdkUtil.toast("请先阅读并同意相关服务条款！");
                    return;
                }
                mOneKeyAuthTv.setClickable(false);
                OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
                    @Override
                    public void getLoginTokenStatus(int resultCode, String result) {
                        // 1000 is the only code treated as success. Any other code is shown raw
                        // with its text, followed by the generic failure toast and dismissal.
                        if (resultCode == 1000) {
                            onLoginAuthSuccess(result);
                        } else {
                            Toast.makeText(getActivity(), "授权失败: " + resultCode + "__" + result, Toast.LENGTH_SHORT).show();
                            onLoginAuthFail();
                        }
                    }
                });
            }
        });
        return v;
    }

    private void onLoginAuthFail() {
        mOneKeyAuthTv.setClickable(true);
        Toast.makeText(getActivity(), "授权失败，请选择其他登录方式！", Toast.LENGTH_SHORT).show();
        dismissAllowingStateLoss();

    }

    /**
     * The result is JSON whose token field is sent to the server; optString gives an empty string
     * when the field is absent. If the text is not JSON the exception is caught and nothing more
     * happens, so the dialog stays open with the button enabled.
     */
    private void onLoginAuthSuccess(String result) {
        mOneKeyAuthTv.setClickable(true);
        try {
            JSONObject object = new JSONObject(result);
            String token = object.optString("token");
            UserAction.doOneKeyLogin(token, new UserActionListener() {

                @Override
                public void onSuccess(Object obj) {
                    SdkManager.onUserLoginSuccess(getActivity(), (UserInfo) obj, false);
                    // Once login has succeeded, every dialog tracked by FragmentManagerDlgUtils is
                    // closed, not only this one.
                    FragmentManagerDlgUtils.dismissAll(getFragmentManager());
                }

                @Override
                public void onFailed(Object obj) {
                    Toast.makeText(getActivity(), "一键登录失败： " + obj.toString(), Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                }
            });


        } catch (Exception e) {
        }
    }

    /**
     * Sizes the window from the display metrics: half the width and three quarters of the height
     * in landscape, three quarters of the width and 0.4 of the height in portrait. A 1920 by 1080
     * landscape display gives 960 by 810.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.75));

            } else {
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), (int) (dm.heightPixels * 0.4));

            }
        }
    }

    /**
     * Any request is turned into false, so the dialog stays non-cancelable whoever calls this.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(false);
    }

    /**
     * Maps the carrier code to a display name, and an unknown code falls back to the same name as
     * CMCC. A null code throws NullPointerException, as any switch on a null String does.
     */
    private String getTelecom() {
        String telecomCode = getArguments().getString("telecom");
        String telecom = "中国移动";
        switch (telecomCode) {
            case "CTCC":
                telecom = "中国电信";
                break;
            case "CUCC":
                telecom = "中国联通";
                break;
            case "CMCC":
                telecom = "中国移动";
                break;
            default:
                break;
        }
        return telecom + "提供认证服务";
    }


    /**
     * The offsets assume the fixed wording around the protocol name. The prefix is 7 characters,
     * so the name covers 7 to 7+n; then one character is skipped, a 4-character link follows, one
     * more character is skipped, and a second 4-character link follows. A 6-character name gives
     * spans 7 to 13, 14 to 18 and 19 to 23. A missing argument becomes the text null through
     * String.valueOf and is counted as 4 characters. Any change to the format string needs these
     * numbers recomputed.
     */
    private SpannableString initContent() {

        final String protocolName = String.valueOf(getArguments().get("protocolName"));
        final String protocolUrl = String.valueOf(getArguments().get("protocolUrl"));

        String content = String.format("我已阅读并同意%s及用户协议与隐私政策", protocolName);

        int start1 = 7;
        int end1 = start1 + protocolName.length();
        int start2 = end1 + 1;
        int end2 = start2 + 4;
        int start3 = end2 + 1;
        int end3 = start3 + 4;

        SpannableString sp = new SpannableString(content);
        sp.setSpan(new UnderlineSpan(), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link gets an underline span, a click span that paints the link colour and switches
        // its own underline off, and a fixed colour span. The first link opens agreement type 3
        // with the protocol URL; the other two open types 1 and 2 with no URL.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //点击的事件
                showAgreementInfo(3, protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        sp.setSpan(new UnderlineSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //点击的事件
                showAgreementInfo(1, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);

            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        sp.setSpan(new UnderlineSpan(), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //点击的事件
                showAgreementInfo(2, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);

            }
        }, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Opens the agreement dialog through the CxySdkMatrix activity's fragment manager, not this
     * fragment's, under the tag AgreementInfoDlg. type selects the document, and openUrl is empty
     * except for the carrier protocol.
     */
    private void showAgreementInfo(int type, String url) {
        AgreementInfoDlg agreementInfoDlg = new AgreementInfoDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("openUrl", url);
        agreementInfoDlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(CxySdkMatrix.getActivity().getFragmentManager(), agreementInfoDlg, "AgreementInfoDlg");
    }

    //点击空白页键盘消失代理事件
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (imm.isActive()) {
                    if (v != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return false;
        }

    };

    /**
     * After the normal dismissal the dialog is also hidden if the fragment still holds one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (getDialog() != null) {
            getDialog().hide();
        }
    }
}
