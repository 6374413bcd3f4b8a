/*
 * Builds the personal page and routes its buttons to dialogs from EnvDlgFactory, all anchored
 * under titleView. Binding state, balance and account type are always read from the shared
 * EnvConfigBean singleton, so the page only reflects changes when refreshWxInfo or
 * refreshWalletMoney runs. The wallet, conversion, rule, share and activation-code dialogs are
 * created on first click and then kept. The binding, open and switch-account dialogs are built
 * fresh on every click. Binding flows end in loginListener, and the dialogs that change the
 * balance call refreshMoneyListener when they close.
 */
package com.drarinor.integrate.redpacket.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.envelopes.dlg.OnDialogClickListener;
import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.activationcode.ActivationCodeView;
import com.drarinor.integrate.redpacket.bean.EnvConfigBean;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.dlg.EnvConversionDlg;
import com.drarinor.integrate.redpacket.dlg.EnvDlgFactory;
import com.drarinor.integrate.redpacket.dlg.EnvRoleDlg;
import com.drarinor.integrate.redpacket.dlg.EnvShareDlg;
import com.drarinor.integrate.redpacket.dlg.EnvWalletDlg;
import com.drarinor.integrate.redpacket.wx.CxyAlipayApi;
import com.drarinor.integrate.redpacket.wx.CxyWxApi;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.Locale;

/**
 * 个人中心页：绑定的微信/支付宝、红包余额，以及钱包、兑换、激活码、规则、分享、切换账号的入口
 */
public class PersonCenterView implements View.OnClickListener {

    private Context mContext;
    /**
     * The whole red packet window; only the switch-account path dismisses it.
     */
    private EnvPopupWindow mPopupWindow;
    private View mView;
    /**
     * 标题栏，竖屏时对话框显示在它下方
     */
    private View titleView;
    private ImageView imgPortrait;
    private TextView tvName;
    private Button btnBinding;
    private TextView tvUserMoney;

    /**
     * Created lazily in onClick and then reused, so their state survives between openings.
     */
    private EnvWalletDlg walletDlg;
    private EnvConversionDlg conversionDlg;
    private EnvRoleDlg roleDlg;
    private EnvShareDlg shareDlg;
    private ActivationCodeView activationCodeView;

    /**
     * 在UI线程创建，红包配置已加载
     */
    public PersonCenterView(Context context, EnvPopupWindow popupWindow) {
        this.mContext = context;
        this.mPopupWindow = popupWindow;
        mView = View.inflate(context, ResourceUtil.getLayoutId(context, "cxy_redpacket_person"), null);
        titleView = mView.findViewById(ResourceUtil.getId(context, "tv_person_title"));
        imgPortrait = (ImageView) mView.findViewById(ResourceUtil.getId(context, "img_wx_portrait"));
        tvName = (TextView) mView.findViewById(ResourceUtil.getId(context, "tv_wx_name"));
        btnBinding = (Button) mView.findViewById(ResourceUtil.getId(context, "btn_wx_binding"));
        // The label is chosen once here; a later change of the account type does not update it.
        btnBinding.setText(isAlipay() ? "绑定支付宝" : "绑定微信");
        btnBinding.setOnClickListener(this);
        tvUserMoney = (TextView) mView.findViewById(ResourceUtil.getId(context, "tv_user_money"));
        mView.findViewById(ResourceUtil.getId(context, "tv_wallet_details")).setOnClickListener(this);
        mView.findViewById(ResourceUtil.getId(context, "btn_conversion_now")).setOnClickListener(this);
        mView.findViewById(ResourceUtil.getId(context, "btn_activation_code")).setOnClickListener(this);
        mView.findViewById(ResourceUtil.getId(context, "btn_activity_rule")).setOnClickListener(this);
        mView.findViewById(ResourceUtil.getId(context, "btn_share")).setOnClickListener(this);
        mView.findViewById(ResourceUtil.getId(context, "btn_switch_account")).setOnClickListener(this);

        // Both refreshes use the views looked up above, so they must stay after those lookups.
        refreshWxInfo();
        refreshWalletMoney();
    }

    public View getView() {
        return mView;
    }

    /**
     * 刷新红包余额（分转为元）
     */
    public void refreshWalletMoney() {
        int money = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();
        // user_money is in fen: 1234 becomes 12.34 before the unit is appended.
        tvUserMoney.setText(String.format(Locale.CHINA, "%.2f元", money / 100f));
    }

    /**
     * 授权绑定成功后刷新头像和昵称，可在任意线程调用
     */
    public void showWxInfo() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refreshWxInfo touches views, so it is posted to the UI thread; mContext must be
                // an Activity for the cast.
                refreshWxInfo();
            }
        });
    }

    private void refreshWxInfo() {
        EnvConfigBean configBean = EnvelopesRoleBean.getInstance().getEnvConfigBean();
        // The portrait is loaded only when bound; when not bound, the image view is left as it
        // was.
        if (isBind()) {
            tvName.setText(configBean.getNick_name());
            Glide.with(mContext).load(configBean.getHead_image()).into(imgPortrait);
            btnBinding.setVisibility(View.GONE);
        } else {
            tvName.setText("未绑定");
            btnBinding.setVisibility(View.VISIBLE);
        }
    }

    private boolean isBind() {
        // One flag decides binding for both account types; only the value 1 counts as bound.
        return EnvelopesRoleBean.getInstance().getEnvConfigBean().getIs_wechat_bind() == 1;
    }

    /**
     * 兑换方式：alipay为支付宝，其余为微信
     */
    private boolean isAlipay() {
        // TextUtils.equals accepts null, so a missing type counts as not alipay; getOauthConfig
        // itself must not return null.
        return TextUtils.equals("alipay", EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig().getType());
    }

    /**
     * 去微信或支付宝授权，结果由CxyWxApi、CxyAlipayApi回调showWxInfo
     */
    private OnDialogClickListener loginListener = new OnDialogClickListener() {
        @Override
        public void onClick(PopupWindow window) {
            // The provider is chosen again at click time, not taken from the label set in the
            // constructor.
            if (isAlipay()) {
                CxyAlipayApi.getInstance().login();
            } else {
                CxyWxApi.getInstance().login();
            }
        }
    };

    /**
     * 刷新余额：兑换红包、兑换激活码后余额会变
     */
    private PopupWindow.OnDismissListener refreshMoneyListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Reads the balance back from the shared config, so a new amount appears only if
            // something updated that config first.
            refreshWalletMoney();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name on every click. The branches are matched in order, and an
        // unknown id does nothing.
        if (id == ResourceUtil.getId(mContext, "btn_wx_binding")) {
            if (isAlipay()) {
                EnvDlgFactory.getOpenAliPayDlg(mContext, loginListener).show(titleView);
            } else {
                EnvDlgFactory.getOpenWxDlg(mContext, loginListener).show(titleView);
            }
        } else if (id == ResourceUtil.getId(mContext, "tv_wallet_details")) {
            if (walletDlg == null) {
                walletDlg = EnvDlgFactory.getWalletDlg(mContext);
            }
            walletDlg.show(titleView);
        } else if (id == ResourceUtil.getId(mContext, "btn_conversion_now")) {
            // 未绑定时先绑定才能兑换
            if (!isBind()) {
                // Returning here means conversionDlg is not created until the account is bound.
                if (isAlipay()) {
                    EnvDlgFactory.showBindingAlipayDlg(mContext, loginListener).show(titleView);
                } else {
                    EnvDlgFactory.getBindingWxDlg(mContext, loginListener).show(titleView);
                }
                return;
            }
            if (conversionDlg == null) {
                conversionDlg = EnvDlgFactory.getConversionDlg(mContext);
                // The dismiss listener is attached once, at creation, and covers every later
                // showing of the cached dialog.
                conversionDlg.setOnDismissListener(refreshMoneyListener);
            }
            conversionDlg.show(titleView);
        } else if (id == ResourceUtil.getId(mContext, "btn_activation_code")) {
            if (activationCodeView == null) {
                // Built with no anchor view, unlike the other dialogs, and cached with the same
                // refresh-on-dismiss listener.
                activationCodeView = new ActivationCodeView(mContext);
                activationCodeView.setOnDismissListener(refreshMoneyListener);
            }
            activationCodeView.show();
        } else if (id == ResourceUtil.getId(mContext, "btn_activity_rule")) {
            if (roleDlg == null) {
                roleDlg = EnvDlgFactory.getRoleDlg(mContext);
            }
            roleDlg.show(titleView);
        } else if (id == ResourceUtil.getId(mContext, "btn_share")) {
            if (shareDlg == null) {
                shareDlg = EnvDlgFactory.getShareDlg(mContext);
            }
            shareDlg.show(titleView);
        } else if (id == ResourceUtil.getId(mContext, "btn_switch_account")) {
            EnvDlgFactory.getSwitchAccountDlg(mContext, new OnDialogClickListener() {
                @Override
                public void onClick(PopupWindow window) {
                    // 退出当前角色重新登录：SDK注销后通知游戏（游戏的注销、切换账号回调），游戏的注销回调保持不变
                    mPopupWindow.dismiss();
                    // The window is already dismissed when logout runs; mContext must be an
                    // Activity for the cast.
                    SDKCXY.getInstance().logout((Activity) mContext, SDKCXY.getInstance().getLogoutCallback());
                }
            }).show(titleView);
        }
    }
}
