/*
 * ViewPager adapter with one page per award category. Each page is a vertical LinearLayout holding
 * one row per red-packet config. Rows are inflated from the layout "cxy_award_item", and their
 * views and texts are looked up by resource name through ResourceUtil. Each row's button carries
 * the packet id as its tag. A click on any button is forwarded, as that button, to the listener
 * supplied to the constructor.
 */
package com.drarinor.gamecenter.sdk.envelopes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 首充/等级/任务页
 */
public class AwardAdapter extends PagerAdapter {
    private Context mContext;
    private OnItemClickListener mClickListener;
    private ArrayList<AwardConfigBean> awardConfigBeans;

    public AwardAdapter(Context context, ArrayList<AwardConfigBean> awardConfigBeanArrayList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.awardConfigBeans = awardConfigBeanArrayList;
        this.mClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // The list is held by reference. If a caller changes it, the pager only sees the change
        // after notifyDataSetChanged.
        return awardConfigBeans.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // ResourceUtil resolves names to ids through its own context. It is initialised here from
        // the adapter's context if nothing has set it up yet.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(this.mContext);
        }
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Returns a new list in which received packets (STATUS_GOT) come after all the others.
        ArrayList<RedPacketConfig> redPacketConfigs = awardConfigBeans.get(position).getRedPacketConfigs();

        for (RedPacketConfig redPacketConfigBean : redPacketConfigs) {
            View view = View.inflate(mContext, ResourceUtil.getLayout("cxy_award_item"), null);
            ImageView imgAward = view.findViewById(ResourceUtil.getId("img_award"));

            TextView tvBonus = (TextView) view.findViewById(ResourceUtil.getId("tv_bonus"));
            tvBonus.setText(redPacketConfigBean.getTitle());
            TextView tvMsg = (TextView) view.findViewById(ResourceUtil.getId("tv_bonus_msg"));
            tvMsg.setText(redPacketConfigBean.getTip());
            Button btnConversion = (Button) view.findViewById(ResourceUtil.getId("btn_receive_now"));
            // The id travels on the button itself, so the listener can read it back with getTag().
            btnConversion.setTag(redPacketConfigBean.getRed_packet_id());
            btnConversion.setOnClickListener(onClickListener);

            // Each of the four known statuses sets the button text and the image. Only STATUS_CAN
            // leaves the button enabled as inflated. Any other status value matches no case, so
            // the row keeps whatever text and image the layout gives it.
            switch (redPacketConfigBean.getStatus()) {
                case RedPacketConfig.STATUS_CAN_NOT:
                    btnConversion.setText(ResourceUtil.getString("can_not_receive"));
                    btnConversion.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("cxy_ic_receive_envelopes"));
                    break;
                case RedPacketConfig.STATUS_CAN:
                    btnConversion.setText(ResourceUtil.getString("receive_now"));
                    imgAward.setImageResource(ResourceUtil.getdrawable("cxy_ic_receive_envelopes"));
                    break;
                case RedPacketConfig.STATUS_GOT:
                    btnConversion.setText(ResourceUtil.getString("received"));
                    btnConversion.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("cxy_ic_received"));
                    break;
                case RedPacketConfig.STATUS_FINISH:
                    btnConversion.setText(ResourceUtil.getString("finished"));
                    btnConversion.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("cxy_ic_received"));
                    break;
            }

            linearLayout.addView(view);
        }

        // The page is attached here, and the same LinearLayout is returned as the page key. That
        // is why isViewFromObject compares by identity and destroyItem casts the key back to a
        // View.
        container.addView(linearLayout);

        return linearLayout;
    }

    /**
     * One shared listener serves every button on every page. It does nothing when no item listener
     * was supplied.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onItemClick((Button) v);
            }
        }
    };

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public interface OnItemClickListener {
        void onItemClick(Button view);
    }
}
