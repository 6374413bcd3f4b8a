/*
 * Builds the red envelope page inside a LinearLayout. It inflates the layout, wires the rule and
 * share buttons to drop-down dialogs under the anchor view, and fills the tip, the remaining time
 * and one tab plus one pager page per award config from the shared EnvelopesRoleBean config. Tabs
 * and pages stay in step both ways: the pager through a page-change listener, the tabs through a
 * checked-change listener that refresh reinstalls. Claiming an envelope goes through
 * onItemClickListener, which after a successful claim refetches the config and calls refresh again
 * so the pages show the new state.
 */
package com.drarinor.gamecenter.sdk.envelopes.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.action.EnvelopesAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.envelopes.adapter.AwardAdapter;
import com.drarinor.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvConfigBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.envelopes.dlg.ActivityRuleDialog;
import com.drarinor.gamecenter.sdk.envelopes.dlg.ShareDialog;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 红包页：活动提示、剩余时间、等级/首充/任务红包（AwardAdapter），活动规则和分享
 */
public class EnvelopesCenterView extends LinearLayout {

    private Activity mActivity;
    /**
     * 弹窗在它下方弹出
     */
    private View mAnchor;
    private TextView tvTip;
    private TextView tvTime;
    private RadioGroup rgTabs;
    private ViewPager viewPager;

    /**
     * The EnvelopesRoleBean config must already be loaded, because refresh runs at the end of
     * construction and reads it directly.
     */
    public EnvelopesCenterView(Activity activity, View anchor) {
        super(activity);
        this.mActivity = activity;
        this.mAnchor = anchor;
        View view = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout("cxy_envelopes_center", activity), null);
        tvTip = view.findViewById(ResourceUtil.getId("cxy_env_center_tip"));
        tvTime = view.findViewById(ResourceUtil.getId("cxy_env_center_time"));
        rgTabs = view.findViewById(ResourceUtil.getId("cxy_env_center_tabs"));
        viewPager = view.findViewById(ResourceUtil.getId("cxy_env_center_pager"));
        // Pager to tabs: selecting page n checks the nth radio button. The tab listener then calls
        // setCurrentItem with the same index, which lands on the page already shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                rgTabs.check(rgTabs.getChildAt(position).getId());
            }
        });
        // Both dialogs are created fresh on each click and drop down under mAnchor, not under the
        // clicked button.
        view.findViewById(ResourceUtil.getId("cxy_env_center_rule")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityRuleDialog(mActivity).showAsDropDown(mAnchor);
            }
        });
        view.findViewById(ResourceUtil.getId("cxy_env_center_share")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(mActivity).showAsDropDown(mAnchor);
            }
        });
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(view);
        refresh();
    }

    /**
     * 按 EnvelopesRoleBean 中的配置刷新，保留当前所在的红包分类
     */
    private void refresh() {
        EnvConfigBean envConfigBean = EnvelopesRoleBean.getInstance().getEnvConfigBean();
        tvTip.setText(envConfigBean.getTip());
        tvTime.setText(getLeftTime(envConfigBean));

        ArrayList<AwardConfigBean> awardConfigs = envConfigBean.getMoneyConfigBean().getAwardConfigs();
        // The page index is read before the adapter is replaced, so the user stays on the same
        // category after a refresh.
        int currentItem = viewPager.getCurrentItem();
        // The listener is detached first so that removing and re-adding buttons, and the check
        // below, do not move the pager while it is being rebuilt.
        rgTabs.setOnCheckedChangeListener(null);
        rgTabs.removeAllViews();
        for (int i = 0; i < awardConfigs.size(); i++) {
            RadioButton radioButton = new RadioButton(mActivity);
            radioButton.setId(View.generateViewId());
            // The tag holds the tab's index, which the checked-change listener uses to pick the
            // matching page.
            radioButton.setTag(i);
            radioButton.setText(awardConfigs.get(i).getName());
            radioButton.setTextColor(mActivity.getResources().getColorStateList(ResourceUtil.getColor("cxy_radio_button")));
            radioButton.setButtonDrawable(null);
            radioButton.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives every tab an equal share of the row.
            rgTabs.addView(radioButton, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.setAdapter(new AwardAdapter(mActivity, awardConfigs, onItemClickListener));
        // The position is restored only if it still exists. Example: current page 2 with now only
        // 2 configs leaves the pager at its default and no tab checked; an empty list checks
        // nothing.
        if (currentItem < awardConfigs.size()) {
            viewPager.setCurrentItem(currentItem);
            rgTabs.check(rgTabs.getChildAt(currentItem).getId());
        }
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs to pager: the checked button's tag, which is its index, selects the page.
                viewPager.setCurrentItem((int) group.findViewById(checkedId).getTag());
            }
        });
    }

    /**
     * 活动剩余时间，end_time 不是数字时不显示
     */
    private String getLeftTime(EnvConfigBean envConfigBean) {
        long leftTime;
        try {
            leftTime = envConfigBean.getLeftTime();
        } catch (NumberFormatException e) {
            return "";
        }
        // Zero or a negative value means the activity is over, and that message replaces the
        // countdown.
        if (leftTime <= 0) {
            return "活动已结束";
        }
        // leftTime is treated as seconds. For 90061: 90061 / 86400 = 1 day and 90061 % 86400 /
        // 3600 = 1 hour, shown as 1天1小时. Minutes are dropped.
        return String.format(Locale.CHINA, "活动剩余时间：%d天%d小时", leftTime / (24 * 60 * 60), leftTime % (24 * 60 * 60) / (60 * 60));
    }

    /**
     * 领取红包，按钮的 tag 为红包id；领取成功后重新获取配置刷新红包状态和余额
     */
    private AwardAdapter.OnItemClickListener onItemClickListener = new AwardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final Button view) {
            // The button is disabled at once so repeated taps do not send a second claim for the
            // same envelope. It is re-enabled only if the claim fails.
            view.setEnabled(false);
            EnvelopesAction.receiveEnvelopes((String) view.getTag(), new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    SdkUtil.toast(mActivity, "领取成功");
                    // After a successful claim the full config is fetched again and refresh
                    // rebuilds the adapter from it. If that fetch fails, only a toast appears and
                    // the old pages stay, with this button still disabled.
                    EnvelopesAction.envelopesConfig(new UserActionListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            refresh();
                        }

                        @Override
                        public void onFailed(Object obj) {
                            SdkUtil.toast(mActivity, (String) obj);
                        }
                    });
                }

                @Override
                public void onFailed(Object obj) {
                    view.setEnabled(true);
                    SdkUtil.toast(mActivity, (String) obj);
                }
            });
        }
    };
}
