/*
 * Builds the personal page. It shows the bound WeChat or Alipay avatar and nickname and the wallet
 * balance, plus buttons for binding, conversion, customer service and account switching, all
 * routed through one click listener by view id. Every read goes to the shared EnvConfigBean in
 * EnvelopesRoleBean, and the oauth config inside it decides whether binding uses Alipay or WeChat.
 * Confirm prompts from EnvTipsDlgBuilder drop down under mAnchor. An Alipay bind completes here
 * through alipayAuthCodeListener, which writes the bound profile into the config and redraws
 * through showWxInfo.
 */
package com.drarinor.gamecenter.sdk.envelopes.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.action.EnvelopesAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.envelopes.EnvManager;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.OauthConfig;
import com.drarinor.gamecenter.sdk.envelopes.dlg.ConversionDlg;
import com.drarinor.gamecenter.sdk.envelopes.dlg.EnvTipsDlgBuilder;
import com.drarinor.gamecenter.sdk.envelopes.dlg.OnDialogClickListener;
import com.drarinor.gamecenter.sdk.listener.CxyGetAuthCodeListener;
import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.oauth.alipay.CxyAlipayApi;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxApi;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxUserInfo;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

import java.util.Locale;

/**
 * 个人页：绑定的微信/支付宝信息、钱包余额和兑换（ConversionDlg）、联系客服、切换账号
 */
public class PersonCenterView extends LinearLayout {

    private Activity mActivity;
    /**
     * 弹窗在它下方弹出
     */
    private View mAnchor;
    private ImageView imgHead;
    private TextView tvName;
    private TextView tvMoney;
    private View btnBind;

    /**
     * All four buttons share clickListener, which tells them apart by view id. showWxInfo at the
     * end also fills in the balance.
     */
    public PersonCenterView(Activity activity, View anchor) {
        super(activity);
        this.mActivity = activity;
        this.mAnchor = anchor;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout("cxy_envelopes_person_center", activity), null);
        imgHead = view.findViewById(ResourceUtil.getId("cxy_env_person_head"));
        tvName = view.findViewById(ResourceUtil.getId("cxy_env_person_name"));
        tvMoney = view.findViewById(ResourceUtil.getId("cxy_env_person_money"));
        btnBind = view.findViewById(ResourceUtil.getId("cxy_env_person_bind"));
        btnBind.setOnClickListener(clickListener);
        view.findViewById(ResourceUtil.getId("cxy_env_person_conversion")).setOnClickListener(clickListener);
        view.findViewById(ResourceUtil.getId("cxy_env_person_service")).setOnClickListener(clickListener);
        view.findViewById(ResourceUtil.getId("cxy_env_person_switch")).setOnClickListener(clickListener);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
        showWxInfo();
    }

    /**
     * 刷新钱包余额（单位：分，显示为元）
     */
    public void refreshWalletMoney() {
        // The balance is stored in fen and divided by 100 to give yuan: 1234 is shown as 12.34元.
        int userMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney();
        tvMoney.setText(String.format(Locale.CHINA, "%.2f元", userMoney / 100f));
    }

    /**
     * 显示绑定的微信/支付宝头像和昵称，未绑定时显示绑定按钮
     */
    public void showWxInfo() {
        EnvConfigBean envConfigBean = EnvelopesRoleBean.getInstance().getEnvConfigBean();
        // One bind flag covers both WeChat and Alipay. Once it is set, the bind button is hidden.
        if (envConfigBean.getIs_wechat_bind() == EnvConfigBean.STATUS_BINDED) {
            tvName.setText(envConfigBean.getNick_name());
            // Glide loads the avatar from the URL in the config asynchronously.
            Glide.with(mActivity).load(envConfigBean.getHead_image()).into(imgHead);
            btnBind.setVisibility(View.GONE);
        } else {
            // When the account is not bound, the avatar image is left as it was.
            tvName.setText("未绑定");
            btnBind.setVisibility(View.VISIBLE);
        }
        refreshWalletMoney();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids come from ResourceUtil at runtime rather than as constants, so an if chain is
            // used instead of a switch.
            if (id == ResourceUtil.getId("cxy_env_person_bind")) {
                // 打开微信/支付宝绑定
                if (isAlipay()) {
                    EnvTipsDlgBuilder.showOpenAliPayDlg(mActivity, mAnchor, bindClickListener);
                } else {
                    EnvTipsDlgBuilder.showOpenWxDlg(mActivity, mAnchor, bindClickListener);
                }
            } else if (id == ResourceUtil.getId("cxy_env_person_conversion")) {
                // 绑定后才能兑换
                EnvConfigBean envConfigBean = EnvelopesRoleBean.getInstance().getEnvConfigBean();
                // Only bound users get the conversion dialog. Others get the bind prompt for their
                // auth type, whose confirm runs bind.
                if (envConfigBean.getIs_wechat_bind() == EnvConfigBean.STATUS_BINDED) {
                    new ConversionDlg(mActivity, PersonCenterView.this).showAsDropDown(mAnchor);
                } else if (isAlipay()) {
                    EnvTipsDlgBuilder.showBindingAlipayDlg(mActivity, mAnchor, bindClickListener);
                } else {
                    EnvTipsDlgBuilder.showBindingWxDlg(mActivity, mAnchor, bindClickListener);
                }
            } else if (id == ResourceUtil.getId("cxy_env_person_service")) {
                EnvTipsDlgBuilder.showOpenQqDlg(mActivity, mAnchor, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow viewDlg) {
                        viewDlg.dismiss();
                        // The QQ number is read from the config when the user confirms, not when
                        // the prompt opens.
                        openQq(EnvelopesRoleBean.getInstance().getEnvConfigBean().getQq());
                    }
                });
            } else if (id == ResourceUtil.getId("cxy_env_person_switch")) {
                EnvTipsDlgBuilder.showSwitchAccountDlg(mActivity, mAnchor, new OnDialogClickListener() {
                    @Override
                    public void onClick(PopupWindow viewDlg) {
                        viewDlg.dismiss();
                        // The whole envelope UI is closed before CxySdkMatrix logs out.
                        EnvManager.getInstance().getFloatWindowView().getMainFragment().dismissAllowingStateLoss();
                        CxySdkMatrix.logout();
                    }
                });
            }
        }
    };

    /**
     * Shared by the bind and conversion prompts: it closes the prompt and then starts bind.
     */
    private OnDialogClickListener bindClickListener = new OnDialogClickListener() {
        @Override
        public void onClick(PopupWindow viewDlg) {
            viewDlg.dismiss();
            bind();
        }
    };

    private boolean isAlipay() {
        OauthConfig oauthConfig = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig();
        // A missing oauth config, or any type other than alipay, means WeChat.
        return oauthConfig != null && "alipay".equals(oauthConfig.getType());
    }

    /**
     * 按红包配置的授权方式绑定：微信授权结果由 CxyWxApi 按 STATE_SDK 处理后调用 showWxInfo，
     * 支付宝的授权码由这里发送
     */
    private void bind() {
        OauthConfig oauthConfig = EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig();
        // With no oauth config the app id is empty. The Alipay path stops on that with a toast;
        // the WeChat path still passes it to register.
        String appId = oauthConfig == null ? "" : oauthConfig.getAppId();
        if (isAlipay()) {
            if (TextUtils.isEmpty(appId)) {
                SdkUtil.toast(mActivity, "请配置支付宝APP_ID");
                return;
            }
            // The listener is installed just before login because CxyAlipayApi reads whichever
            // listener is current when the auth result arrives.
            CxyListenerManager.getInstance().setGetAuthCodeListener(alipayAuthCodeListener);
            CxyAlipayApi.getInstance().login(appId);
        } else {
            if (!SdkUtil.isWeixinAvilible(mActivity)) {
                SdkUtil.toast(mActivity, "未安装微信客户端！");
                return;
            }
            // 授权码交给 CxyWxApi 处理，不能被用户中心设置的监听取走
            CxyListenerManager.getInstance().setGetAuthCodeListener(null);
            CxyWxApi.getInstance().register(mActivity, appId);
            CxyWxApi.getInstance().login();
        }
    }

    private CxyGetAuthCodeListener alipayAuthCodeListener = new CxyGetAuthCodeListener() {
        @Override
        public void onSuccess(String code) {
            // The Alipay auth code is sent through EnvelopesAction.wxAuth with type alipay, and
            // the result is read as a CxyWxUserInfo.
            EnvelopesAction.wxAuth(code, "alipay", new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    LogUtil.i("支付宝授权成功");
                    CxyWxUserInfo userInfo = (CxyWxUserInfo) obj;
                    EnvConfigBean envConfigBean = EnvelopesRoleBean.getInstance().getEnvConfigBean();
                    // The profile is written into the shared config, so showWxInfo and the
                    // conversion check both see the account as bound without a refetch.
                    envConfigBean.setHead_image(userInfo.getHeadImgUrl());
                    envConfigBean.setNick_name(userInfo.getNickname());
                    envConfigBean.setIs_wechat_bind(EnvConfigBean.STATUS_BINDED);
                    showWxInfo();
                }

                @Override
                public void onFailed(Object obj) {
                    SdkUtil.toast(mActivity, "支付宝授权失败：" + obj);
                }
            });
        }

        @Override
        public void onFailed(String msg) {
            // Failures coming from CxyAlipayApi already start with the failure text, so the
            // message is shown unchanged.
            SdkUtil.toast(mActivity, msg);
        }
    };

    /**
     * Opens a QQ chat with the configured number through an intent URI. An empty number stops with
     * a toast. If starting the activity throws, the error is printed and the user is asked to
     * check that QQ is installed.
     */
    private void openQq(String qq) {
        if (TextUtils.isEmpty(qq)) {
            SdkUtil.toast(mActivity, "请检查QQ号码");
            return;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtil.toast(mActivity, "请检查是否安装QQ");
        }
    }
}
