/*
 * A popup that dims the host activity to half alpha when shown. It first shows a progress layout
 * while it requests the envelope config. On success it replaces the progress layout with a
 * two-page ViewPager (envelopes center, then person center) and checks the configured OAuth app
 * id; on failure it logs and toasts the message. The radio bar and the pager mirror each other:
 * checking a radio item moves the pager, and selecting a page checks the matching item. Dismiss
 * restores full alpha and cancels the envelopes page's timer.
 */
package com.drarinor.integrate.redpacket.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.drarinor.integrate.api.SDKCXY;
import com.drarinor.integrate.redpacket.adapter.EnvAdapter;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.OauthConfig;
import com.drarinor.integrate.redpacket.common.HttpActions;
import com.drarinor.integrate.redpacket.common.RedPaketUtils;
import com.drarinor.integrate.redpacket.common.view.EnvBaseView;
import com.drarinor.integrate.util.LogUtil;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class EnvPopupWindow extends EnvBaseView implements ViewPager.OnPageChangeListener {

    private List<View> mViews = new ArrayList<>();
    private View contentView;
    private EnvelopesCenterView envelopesCenterView;
    private PersonCenterView personCenterView;
    private FrameLayout flContent;
    private RadioGroup radioGroup;

    public EnvPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void setChildView() {
        contentView = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"cxy_redpacket_main"), null);
        flContent = (FrameLayout) contentView.findViewById(ResourceUtil.getId(mContext,"cxy_fl_content"));
        // The progress layout fills cxy_fl_content as a placeholder until showContentView clears
        // the container and adds the pager.
        View view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext,"cxy_progress_dlg"), null);
        flContent.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
    }


    @Override
    public void show() {
        super.show();
        // Half alpha goes on the activity's decor view and is set back to 1 in dismiss. The cast
        // in setAlpha requires mContext to be an Activity.
        setAlpha(0.5f);
        requestEnvConfig();
    }

    private void setAlpha(float v) {
        ((Activity)mContext).getWindow().getDecorView().setAlpha(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setAlpha(1f);
        // The null check covers a dismiss before any config request has succeeded, when no
        // envelopes page exists yet.
        if (envelopesCenterView != null)
            envelopesCenterView.cancelTimer();
    }

    private void requestEnvConfig() {
        // Both callbacks post their work to the SDK activity's UI thread before touching views or
        // showing toasts.
        HttpActions.envelopesConfig(new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String s) {
                SDKCXY.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContentView();
                        // The OAuth config is read from the EnvelopesRoleBean singleton after the
                        // pages are built.
                        checkOauthAppId(EnvelopesRoleBean.getInstance().getEnvConfigBean().getOauthConfig());
                    }
                });
            }

            @Override
            public void onFailed(final String s) {
                SDKCXY.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(s);
                        RedPaketUtils.toast(SDKCXY.getInstance().getContext(), s);
                    }
                });
            }
        });
    }


    private void showContentView() {
        // A new pager and new page views are built on each successful request.
        final ViewPager viewPager = new ViewPager(mContext);
        // The popup is shown again from the float window; the pages of the previous show are
        // still attached to the old pager, so they are dropped first.
        mViews.clear();
        envelopesCenterView = new EnvelopesCenterView(mContext);
        mViews.add(envelopesCenterView.getView());
        personCenterView = new PersonCenterView(mContext, this);
        mViews.add(personCenterView.getView());
        EnvAdapter adapter = new EnvAdapter(mContext, mViews);
        viewPager.setAdapter(adapter);
        // This popup is the page listener, so swiping updates the radio bar through
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);

        radioGroup = (RadioGroup) contentView.findViewById(ResourceUtil.getId(mContext, "cxy_radio_bar"));
        // The item is checked before this listener is attached, so the initial check does not
        // reach it.
        radioGroup.check(ResourceUtil.getId(mContext, "cxy_radio_item_1"));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any id other than cxy_radio_item_1 selects page 1.
                if (i == ResourceUtil.getId(mContext, "cxy_radio_item_1")){
                    viewPager.setCurrentItem(0);
                }else {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        SDKCXY.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing all views drops the progress layout, or a pager from an earlier show,
                // before the new pager is added.
                flContent.removeAllViews();
                flContent.addView(viewPager,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
    }

    private void checkOauthAppId(OauthConfig oauthBean) {
        String appId = oauthBean.getAppId();
        // A null or empty app id triggers a toast chosen by type. The default branch shows the
        // same message as "alipay", and a null type throws in the String switch.
        if (TextUtils.isEmpty(appId)){ // 公众号APP ID未配置
            switch (oauthBean.getType()) {
                case "wechat":
                    RedPaketUtils.toast(SDKCXY.getInstance().getContext(), "请配置微信APP_ID");
                    break;
                case "alipay":
                    RedPaketUtils.toast(SDKCXY.getInstance().getContext(), "请配置支付宝APP_ID");
                    break;
                default:
                    RedPaketUtils.toast(SDKCXY.getInstance().getContext(), "请配置支付宝APP_ID");
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 is the person center: it checks item 2 and refreshes the wallet amount each time
        // it is selected. Any other page checks item 1.
        if (position == 1){
            radioGroup.check(ResourceUtil.getId(mContext, "cxy_radio_item_2"));
            getPersonCenterView().refreshWalletMoney();
        }else {
            radioGroup.check(ResourceUtil.getId(mContext, "cxy_radio_item_1"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns null until the first successful config request has built the pages.
     */
    public PersonCenterView getPersonCenterView(){
        return personCenterView;
    }
}
