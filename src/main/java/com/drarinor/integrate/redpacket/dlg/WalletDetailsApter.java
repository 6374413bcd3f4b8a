/*
 * Shows a list of red-packet log entries as RecyclerView rows, one row per entry with its title,
 * creation time, amount and status. The row layout and its view ids are looked up by name through
 * ResourceUtil, using the context given to the constructor. The adapter keeps the list it is given
 * rather than a copy, and setRedPacketLogList swaps in a new list and redraws every row.
 */
package com.drarinor.integrate.redpacket.dlg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.List;

public class WalletDetailsApter extends RecyclerView.Adapter<WalletDetailsApter.MyViewHolder> {

    private Context mContext;

    private List<RedPacketLog> mRedPacketLogList;

    public WalletDetailsApter(List<RedPacketLog> mRedPacketLogList, Context context) {
        this.mRedPacketLogList = mRedPacketLogList;
        this.mContext = context;
    }

    /**
     * After the list reference is swapped, notifyDataSetChanged makes every visible row rebind. A
     * null list would make getItemCount throw, so callers must pass an empty list instead.
     */
    public void setRedPacketLogList (List<RedPacketLog> redPacketLogList){
        this.mRedPacketLogList = redPacketLogList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved by name at runtime. attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(mContext,"cxy_redpacket_wallet_details_item"), parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvTitle.setText(mRedPacketLogList.get(position).getTitle());
        holder.tvDateTime.setText(mRedPacketLogList.get(position).getCreate_time());
        holder.tvMoney.setText(mRedPacketLogList.get(position).getMoney());
        holder.tvStatus.setText(mRedPacketLogList.get(position).getStatus());

        // 最后一项不显示分隔线
        if (position == mRedPacketLogList.size() - 1){
            holder.imgDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.imgDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mRedPacketLogList.size();
    }

    /**
     * Non-static inner class, so it can use the outer mContext to look up view ids by name.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDateTime;
        TextView tvMoney;
        TextView tvStatus;
        ImageView imgDivider;

        MyViewHolder(View v) {
            super(v);
            tvTitle = (TextView) v.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_title"));
            tvDateTime = (TextView) v.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_date_time"));
            tvMoney = (TextView) v.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_money"));
            tvStatus = (TextView) v.findViewById(ResourceUtil.getId(mContext, "tv_wallet_details_status"));
            imgDivider = (ImageView) v.findViewById(ResourceUtil.getId(mContext, "wallet_divider"));
        }
    }
}
