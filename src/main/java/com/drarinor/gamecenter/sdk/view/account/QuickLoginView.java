/*
 * Shows the one-tap phone login screen. It displays the carrier-reported phone number and carrier
 * label, builds a privacy notice with clickable agreement links, and runs the one-tap flow from
 * carrier authorization to server login. Pressing the one-tap button disables it and opens a
 * progress dialog. OneKeyLoginManager.loginAuth then returns a result whose token goes to
 * UserAction.doOneKeyLogin, and every outcome of that chain dismisses the dialog and re-enables
 * the button. Phone info is fetched whenever clearInput runs: a cached copy is shown first, and a
 * fresh copy is stored in CxySdkConfig. A customer-service entry and a switch to the normal login
 * view are also wired here.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.listener.CxySdkCustomerServiceListener;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.AgreementInfoDlg;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ParseUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkDottingTool;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.GetPhoneInfoListener;
import com.tencent.tendinsv.listener.LoginAuthListener;

import org.json.JSONObject;

public class QuickLoginView extends BaseOperateView {


    /**
     * Agreement pages for the three carrier codes, chosen by getTelecomUrl.
     */
    public static final String CMCC_URL = "http://wap.cmpassport.com/resources/html/contract.html";
    public static final String CTCC_URL = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
    public static final String CUCC_URL = "https://ms.zzx9.cn/html/oauth/protocol2.html";

    private TextView mNormalTv;
    private TextView mOneKeyTv;
    private TextView mPhoneNumberTv;
    private TextView mTelecomTv;
    private LinearLayout mCallService;

    public QuickLoginView(Activity context,
                          AccountOperateListener changeViewListener) {
        super(context, changeViewListener);
        initView();
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_quick_login_view", mContext), null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (isInEditMode()) {
            addView(view);
            return;
        }

        mNormalTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_quick_login_normal"));
        mOneKeyTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_quick_login_onekey"));
        mPhoneNumberTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_quick_login_number"));
        mTelecomTv = (TextView) view.findViewById(ResourceUtil.getId("cxy_quick_login_telecom"));
        mCallService = (LinearLayout) view.findViewById(ResourceUtil.getId("cxy_quick_login_service"));

        mCallService.setOnClickListener(callServerClickListener);
        // The normal-login link stays INVISIBLE, keeping its layout space, unless the account or
        // the phone login config has login equal to 1.
        if (CxySdkConfig.getInstance().getLoginConfig().accountLogin.login != 1 &&
                CxySdkConfig.getInstance().getLoginConfig().phoneLogin.login != 1) {
            mNormalTv.setVisibility(View.INVISIBLE);
        } else {
            mNormalTv.setVisibility(View.VISIBLE);
        }
        mNormalTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkDottingTool.getInstance().report(32);
                mOperateListener.changeViewByTag(AccountOperateDialog.TAG_NORMAL_LOGIN);
            }
        });
        mOneKeyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy check comes before anything is disabled, so a refusal leaves the
                // button usable and no dialog open.
                if (!isPrivacyConfirmed()) return;
                SdkDottingTool.getInstance().report(24);
                // The button stays disabled and the progress dialog stays open until
                // onLoginAuthFail or one of the onLoginAuthSuccess outcomes undoes both.
                mOneKeyTv.setClickable(false);

                CxyProgressDialogUtil.showProgressDialogUtil(mContext);
                OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
                    @Override
                    public void getLoginTokenStatus(int status, String result) {
                        // Only status 1000 counts as success; its result string is the JSON that
                        // onLoginAuthSuccess parses for the token.
                        if (status == 1000) {  // 获取授权码成功
                            SdkDottingTool.getInstance().report(25);
                            onLoginAuthSuccess(result);
                        } else {   // 获取授权码失败
                            SdkDottingTool.getInstance().report(26, ParseUtil.getOneKeySdkErrorMsg(result));
                            System.out.println("一键登录获取授权码失败： " + result);
                            onLoginAuthFail();
                        }
                    }
                });
            }
        });

        addView(view);
    }

    /**
     * 获取手机号 归属地 运营商等
     */
    private void getPhoneInfo() {
        //本地已有手机号信息时先用本地的
        if (!TextUtils.isEmpty(CxySdkConfig.getInstance().getOneKeyLoginPhoneInfo()))
            showOneKeyView(CxySdkConfig.getInstance().getOneKeyLoginPhoneInfo());

        // The fresh result is stored only when status is 1022. It is not shown here, so the screen
        // picks it up through the cached branch above on a later call.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int status, String result) {
                System.out.println(result);
                if (status == 1022) {
                    SdkDottingTool.getInstance().report(22);
                    CxySdkConfig.getInstance().setOneKeyLoginPhoneInfo(result);
                } else {
                    SdkDottingTool.getInstance().report(23, ParseUtil.getOneKeySdkErrorMsg(result));
                }
            }
        });
    }

    View.OnClickListener callServerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // An externally registered customer-service listener takes priority; otherwise an
            // ACTION_VIEW intent opens the support chat page.
            CxySdkCustomerServiceListener customerServiceListener = CxySdkMatrix.getCustomerServiceListener();
            if (customerServiceListener != null) {   //启用外部客服
                customerServiceListener.onCall();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://support.example/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&channelid=9");
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Expects phone-info JSON with number, protocolName and telecom keys; optString gives empty
     * strings for missing keys. A JSON parse failure happens before any view changes and is
     * swallowed, so the screen stays as it was.
     */
    private void showOneKeyView(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String number = jsonObject.optString("number");
            String protocolName = jsonObject.optString("protocolName");
            String telecom = jsonObject.optString("telecom");
            String protocolUrl = getTelecomUrl(telecom);

            mPhoneNumberTv.setVisibility(View.VISIBLE);
            mTelecomTv.setVisibility(View.VISIBLE);
            mPhoneNumberTv.setText(number);
            mTelecomTv.setText(getTelecom(telecom));
            // The privacy text is handed to the dialog listener rather than set on a view here.
            mOperateListener.changePrivacyContent(initContent(protocolName, protocolUrl));
        } catch (Exception e) {

        }
    }

    /**
     * Undoes both effects of pressing the one-tap button before telling the user authorization
     * failed.
     */
    private void onLoginAuthFail() {
        CxyProgressDialogUtil.dismissDialog();
        mOneKeyTv.setClickable(true);
        SdkUtil.toast("登录失败_获取授权码失败");
    }

    private void onLoginAuthSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing token key gives an empty string, which is still sent to the server; only
            // malformed JSON reaches the catch block.
            String token = jsonObject.optString("token");
            UserAction.doOneKeyLogin(token, new UserActionListener() {
                @Override
                public void onSuccess(Object object) {

                    SdkDottingTool.getInstance().report(29);
                    mOneKeyTv.setClickable(true);
                    CxyProgressDialogUtil.dismissDialog();
                    UserInfo userInfo = (UserInfo) object;
                    // Records mode 1 as the last login mode and passes the server's isRegister
                    // flag on to the login flow.
                    CxySdkConfig.getInstance().setLastLoginMode(1);
                    SdkManager.onUserLoginSuccess(mContext, userInfo, userInfo.isRegister());
                    mOperateListener.actionFinish();
                }

                @Override
                public void onFailed(Object object) {
                    SdkDottingTool.getInstance().report(28, object.toString());
                    CxyProgressDialogUtil.dismissDialog();
                    mOneKeyTv.setClickable(true);
                    SdkUtil.toast("登录失败_" + object.toString());
                }
            });
        } catch (Exception e) {
            // Malformed authorization JSON is reported under the same code as a server login
            // failure and restores the button and dialog the same way.
            SdkDottingTool.getInstance().report(28, "解析授权码失败_" + result);
            CxyProgressDialogUtil.dismissDialog();
            mOneKeyTv.setClickable(true);
            SdkUtil.toast("登录失败_解析授权码失败");
        }
    }

    /**
     * Unknown or empty carrier codes return an empty URL, which the carrier link then passes on to
     * the agreement dialog.
     */
    private String getTelecomUrl(String carrier) {
        String eulaUrl = "";
        switch (carrier) {
            case "CMCC":// 移动
                eulaUrl = CMCC_URL;
                break;
            case "CUCC": //联通
                eulaUrl = CUCC_URL;
                break;
            case "CTCC": // 电信
                eulaUrl = CTCC_URL;
                break;
            default:
                break;
        }
        return eulaUrl;
    }

    /**
     * Unrecognized codes fall back to the same label as the first case, and the result always ends
     * with the fixed service suffix.
     */
    private String getTelecom(String carrier) {
        String telecom = "中国移动";
        switch (carrier) {
            case "CMCC":// 移动
                telecom = "中国移动";
                break;
            case "CUCC": //联通
                telecom = "中国联通";
                break;
            case "CTCC": // 电信
                telecom = "中国电信";
                break;
            default:
                break;
        }

        return telecom + "提供认证服务";
    }

    /**
     * The offsets assume the fixed 7-character prefix, 1-character joiners and two 4-character
     * link names in the template. With a 6-character protocolName: start1=7 and end1=13; the
     * joiner sits at 13; the first fixed link spans 14 to 18; the next joiner is at 18; the second
     * link spans 19 to 23, matching the 23-character content. Any change to the template text
     * requires changing these numbers.
     */
    private SpannableString initContent(String protocolName, String protocolUrl) {
        String content = String.format("我已阅读并同意%s及用户协议与隐私政策", protocolName);
        int start1 = 7;
        int end1 = start1 + protocolName.length();
        int start2 = end1 + 1;
        int end2 = start2 + 4;
        int start3 = end2 + 1;
        int end3 = start3 + 4;

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new UnderlineSpan(), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each of the three ranges gets the same three spans: an UnderlineSpan, a ClickableSpan
        // whose updateDrawState uses the link color and turns off its own underline, and a fixed
        // foreground color.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The carrier link opens type 3 with the carrier URL; the two fixed links pass
                // types 1 and 2 with an empty URL.
                showAgreementInfo(3, protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);      //去除超链接的下划线
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showAgreementInfo(1, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);      //去除超链接的下划线
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showAgreementInfo(2, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);      //去除超链接的下划线
            }
        }, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#374996")), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Passes type and openUrl to the dialog through its arguments Bundle. The dialog is shown on
     * the fragment manager of the activity held by CxySdkMatrix, not of mContext.
     */
    private void showAgreementInfo(int type, String openUrl) {
        AgreementInfoDlg agreementInfoDlg = new AgreementInfoDlg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("openUrl", openUrl);
        agreementInfoDlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(CxySdkMatrix.getActivity().getFragmentManager(), agreementInfoDlg, "AgreementInfoDlg");
    }

    /**
     * Each reset of this view refreshes the phone info; this is the only place getPhoneInfo is
     * called.
     */
    @Override
    protected void clearInput() {
        super.clearInput();
        getPhoneInfo();
    }

}
