/*
 * Binds the coupon list shown by the coupon chooser. Each row shows a cash amount or a discount, a
 * countdown to the coupon's end time and its condition text. Rows with status 1 get the usable
 * styling and a use button that passes the coupon to the listener; all other rows are greyed and
 * show their disable tip. refreshData swaps the whole list and redraws it.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.bean.CxyCouponBean;
import com.drarinor.gamecenter.sdk.listener.CxyCouponSelectListener;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.view.CountDownTimerView;

import java.text.DecimalFormat;
import java.util.List;

public class ChoseCouponAdapter extends RecyclerView.Adapter<ChoseCouponAdapter.MyViewHolder> {
    private Context mContext;
    private List<CxyCouponBean> mCouponData;
    private CxyCouponSelectListener mListener;

    /**
     * The list must be non-null, because getItemCount calls size() on it directly.
     */
    public ChoseCouponAdapter(Context context, List<CxyCouponBean> coupons) {
        mContext = context;
        mCouponData = coupons;
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(mContext);
        }
    }

    /**
     * The new list replaces the old reference rather than being merged, and every row is rebound.
     */
    public void refreshData(List<CxyCouponBean> coupons) {
        mCouponData = coupons;
        notifyDataSetChanged();
    }

    public void setListener(CxyCouponSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayout("cxy_coupon_item"),
                parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CxyCouponBean bean = mCouponData.get(position);
        if (bean.getCouponType() == 1) {//代金券
            // The amount is in cents: "1000" shows as 10 with the currency prefix.
            holder.tvAmount.setText(beautifyText(Float.parseFloat(bean.getMoney()) / 100, false));//金额单位为分
        } else if (bean.getCouponType() == 2) {//折扣券
            // A ratio of "0.85" becomes 8.5 and shows as "8.5折".
            float disCount = 10 * Float.parseFloat(bean.getDiscountRatio());
            holder.tvAmount.setText(beautifyText(disCount, true));
        }

        // The end time must be a numeric string; anything else makes Long.parseLong throw while
        // binding.
        holder.tvTime.setEndTime(Long.parseLong(bean.getValidEndTime()));
        holder.tvTitle.setText(bean.getConditionInfo());
        // The backgrounds are reset before the status branch because a recycled holder may still
        // carry another coupon's styling.
        holder.rlBackground.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_item_usable"));
        holder.rlBackground2.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_item_usable"));
        if (bean.getStatus() == 1) {//可使用
            holder.tvDisableTip.setVisibility(View.INVISIBLE);
            holder.tvUse.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvAmount.setTextColor(Color.parseColor("#FD743F"));
            holder.tvTitle.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_title_usable"));
            holder.rlBackground.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_item_usable"));
            holder.rlBackground2.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_item_usable"));
            // mListener is read when the button is tapped, so a listener set after binding is
            // still used.
            holder.tvUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelected(bean);
                    }
                }
            });
        } else {//不可使用
            holder.rlBackground.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_item_unusable"));
            holder.rlBackground2.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_item_unusable"));
            holder.tvAmount.setTextColor(ResourceUtil.getColor("cxy_disable_gray"));
            holder.tvTitle.setBackgroundResource(ResourceUtil.getdrawable("cxy_coupon_title_unusable"));
            holder.tvUse.setVisibility(View.INVISIBLE);
            holder.tvDisableTip.setVisibility(View.VISIBLE);
            holder.tvDisableTip.setText(bean.getDisableTip());
        }
    }

    @Override
    public int getItemCount() {
        return mCouponData.size();
    }

    /**
     * Caches the row's views once so that binding does not repeat the id lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount;
        TextView tvTitle;
        CountDownTimerView tvTime;
        TextView tvUse;
        RelativeLayout rlBackground;
        RelativeLayout rlBackground2;
        TextView tvDisableTip;

        MyViewHolder(View view) {
            super(view);
            tvAmount = view.findViewById(ResourceUtil.getId("cxy_coupon_item_amount"));
            tvTitle = view.findViewById(ResourceUtil.getId("cxy_coupon_item_title"));
            tvTime = view.findViewById(ResourceUtil.getId("cxy_coupon_item_time"));
            tvUse = view.findViewById(ResourceUtil.getId("cxy_coupon_item_use"));
            rlBackground = view.findViewById(ResourceUtil.getId("cxy_coupon_item_bg"));
            rlBackground2 = view.findViewById(ResourceUtil.getId("cxy_coupon_item_bg2"));
            tvDisableTip = view.findViewById(ResourceUtil.getId("cxy_coupon_item_tips"));
        }
    }

    /**
     * Same formatting as the cashier dialog's version, with at most two decimals and trailing
     * zeros dropped, but the "折" suffix or the currency prefix is shown at 15dp instead of 12dp.
     */
    private Spannable beautifyText(float num, boolean discount) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (discount) {
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
            String price = decimalFormat.format(num) + "折";
            Spannable wordtoSpan = new SpannableString(price);
            wordtoSpan.setSpan(absoluteSizeSpan, price.length() - 1, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return wordtoSpan;
        }
        String price = Html.fromHtml("&yen") + decimalFormat.format(num);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);
        Spannable wordtoSpan = new SpannableString(price);
        wordtoSpan.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }
}
