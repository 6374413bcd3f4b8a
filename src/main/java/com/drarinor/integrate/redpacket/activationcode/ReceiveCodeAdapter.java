/*
 * Adapter for the redeem grid: one content row per redeemable code, followed by a single footer
 * row showing the redemption rule text. Each content row shows the code's price in yuan, a brief
 * award text with an optional more link, and a redeem button. The row type is decided by comparing
 * the position with the list size, and isBottomView exposes the same test so a GridLayoutManager
 * can give the footer full width. Clicks on the link and button are handled here by view id and
 * forwarded through OnActivationClick. The player's balance is a snapshot taken at construction
 * and only decides which redeem buttons are enabled.
 */
package com.drarinor.integrate.redpacket.activationcode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.integrate.redpacket.bean.ActivationCodeBean;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.List;
import java.util.Locale;

/**
 * 激活码兑换列表
 */

public class ReceiveCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM  = 2;
    /**
     * Number of footer rows appended after the content; isBottomView, getItemViewType and
     * getItemCount all treat 0 as no footer.
     */
    private             int mBottomCount      = 1;//底部View个数,0或1

    private String                   strRule;
    private List<ActivationCodeBean> activationCodeBeanList;
    private Context                  mContext;
    private OnActivationClick        onActivationClick;
    // 玩家富勃值
    private int                      userMoney;

    /**
     * <p>
     * Initialize the dataset of the Adapter
     * @param context 上下文对象
     * @param dataSet Containing the data to populate views to be used by RecyclerView.
     * @param money
     * @param strRule
     */
    public ReceiveCodeAdapter(Context context, List<ActivationCodeBean> dataSet, int money, String strRule)
    {
        mContext = context;
        activationCodeBeanList = dataSet;
        // Compared with each code's getMoney in onBindViewHolder and never updated afterwards, so
        // a balance change needs a new adapter.
        userMoney = money;
        this.strRule = strRule;
    }

    public void setOnActivationClick(OnActivationClick onClick)
    {
        onActivationClick = onClick;
    }

    public int getContentItemCount()
    {
        return activationCodeBeanList.size();
    }

    /**
     * @param position view的位置，position从0开始
     * @return true，是否为底部view;
     */
    public boolean isBottomView(int position)
    {
        // Positions at or past the content count are the footer: with 3 codes, positions 0 to 2
        // are content and position 3 is the footer.
        return mBottomCount != 0 && position >= getContentItemCount();
    }

    @Override
    public int getItemViewType(int position)
    {
        int dataItemCount = getContentItemCount();
        if (mBottomCount != 0 && position >= dataItemCount)
        {//底部View
            return ITEM_TYPE_BOTTOM;
        }
        else
        {//内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        // Any type other than ITEM_TYPE_CONTENT builds the footer; the rule layout's root view
        // must be a TextView, because it is cast directly.
        if (viewType == ITEM_TYPE_CONTENT)
        {
            int layoutId = ResourceUtil.getLayoutId(viewGroup.getContext(), "cxy_activation_code_receive_item");
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
            holder = new ContentViewHolder(view, viewGroup.getContext());
        }
        else
        {
            int layoutId = ResourceUtil.getLayoutId(viewGroup.getContext(), "cxy_activation_code_rule");
            TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(layoutId,
                viewGroup, false);
            holder = new BottomViewHolder(textView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i)
    {
        // Replace the contents of a view (invoked by the layout manager)
        if (holder instanceof ContentViewHolder)
        {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Reached only for positions below the list size, since larger positions get a
            // BottomViewHolder.
            final ActivationCodeBean codeBean = activationCodeBeanList.get(i);
            // 消耗对应元
            String cost = String.format(Locale.CHINA ,"%s元", codeBean.getMoneyYuan());
            // The price text is getMoneyYuan followed by 元, so "6" becomes "6元"; Locale.CHINA
            // fixes the formatting locale.
            contentViewHolder.tvCost.setText(cost);
            // 奖励描述
            final String award = codeBean.getBriefDescription();
            contentViewHolder.tvAward.setText(award);
            contentViewHolder.tvMore.setOnClickListener(this);
            AdapterTag tag = new AdapterTag(contentViewHolder.tvAward, i);
            contentViewHolder.tvMore.setTag(tag);
            // As in ActivationAdapter, the more link appears only for brief text containing "...",
            // and both branches set visibility because holders are recycled.
            if (!codeBean.getBriefDescription().contains("..."))
            {
                contentViewHolder.tvMore.setVisibility(View.GONE);
            }
            else
            {
                contentViewHolder.tvMore.setVisibility(View.VISIBLE);
            }

            // 兑换按钮
            contentViewHolder.btnReceive.setOnClickListener(this);
            contentViewHolder.btnReceive.setText("兑换");
            contentViewHolder.btnReceive.setTag(i);
            // The button is enabled only when the balance covers the code's price. A balance of
            // 500 enables a code priced 300 and disables one priced 800, and an equal amount
            // enables it.
            contentViewHolder.btnReceive.setEnabled(userMoney >= codeBean.getMoney());
        }
        else
        {
            // Only content and footer holders are ever created, so any non-content holder is the
            // footer.
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            // 底部显示兑换规则
            bottomViewHolder.textView.setText(strRule);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        // Content rows plus the footer, so 4 codes give 5 items and an empty list still shows the
        // rule row.
        return activationCodeBeanList.size() + mBottomCount;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ResourceUtil.getId(mContext, "cxy_tv_activation_more"))
        {
            if (onActivationClick != null)
            {
                // The tag carries the award TextView and row position set in onBindViewHolder. The
                // listener is told first, then the brief text is replaced by the full description
                // and the link is hidden.
                AdapterTag tag = (AdapterTag) view.getTag();
                onActivationClick.onClick(ActivationClickType.TYPE_MORE, tag.getPosition());

                String desc = activationCodeBeanList.get(tag.getPosition()).getDescription();
                tag.getTextView().setText(desc);
                view.setVisibility(View.GONE);
            }
        }
        if (view.getId() == ResourceUtil.getId(mContext, "cxy_activation_btn_receive"))
        {
            if (onActivationClick != null)
            {
                // Redeem only reports the position from the button's Integer tag; the adapter
                // changes nothing itself and leaves confirmation and the request to the listener.
                onActivationClick.onClick(ActivationClickType.TYPE_RECEIVE, (int) view.getTag());
            }
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tvCost;
        public TextView tvAward;
        public TextView tvMore;
        public Button   btnReceive;

        public ContentViewHolder(View view, Context context)
        {
            super(view);
            // Children are resolved by resource-name id, and a missing one leaves its field null.
            tvCost = (TextView) view.findViewById(ResourceUtil.getId(context, "cxy_tv_activation_cost"));
            tvAward = (TextView) view.findViewById(ResourceUtil.getId(context, "cxy_tv_activation_award"));
            tvMore = (TextView) view.findViewById(ResourceUtil.getId(context, "cxy_tv_activation_more"));
            btnReceive = (Button) view.findViewById(ResourceUtil.getId(context, "cxy_activation_btn_receive"));
        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder
    {
        public TextView textView;

        public BottomViewHolder(TextView view)
        {
            super(view);
            // 底部显示文本，用textView
            textView = view;
        }
    }
}
