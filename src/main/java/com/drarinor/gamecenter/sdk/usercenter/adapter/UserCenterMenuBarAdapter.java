/*
 * Drives the menu column of the user-center dialog, a list of CxyUcButton items in which the
 * selected one is highlighted. The constructor selects the first item and loads its page. Tapping
 * an unselected row marks it selected by title, asks CxyUserCenterDlg to load its url and reset
 * its buttons, and redraws the list. Selection state lives on the item beans, which
 * onBindViewHolder reads to choose colors.
 */
package com.drarinor.gamecenter.sdk.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.usercenter.CxyUserCenterDlg;
import com.drarinor.gamecenter.sdk.usercenter.bean.CxyUcButton;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

import java.util.List;

public class UserCenterMenuBarAdapter extends RecyclerView.Adapter<UserCenterMenuBarAdapter.MyViewHolder> {

    class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleTv;
        TextView descriptionTv;
        ImageView iconIv;
        RelativeLayout rootRl;

        MyViewHolder(View v) {
            super(v);
            rootView = v;
            // get view from cxy_uc_menu_bar_item
            titleTv = (TextView) v.findViewById(ResourceUtil.getId("cxy_uc_menu_bar_title"));
            descriptionTv = (TextView) v.findViewById(ResourceUtil.getId("cxy_uc_menu_bar_dec"));
            iconIv = (ImageView) v.findViewById(ResourceUtil.getId("cxy_uc_menu_bar_img"));
            rootRl = (RelativeLayout) v.findViewById(ResourceUtil.getId("cxy_uc_menu_bar_root"));
        }
    }

    private List<CxyUcButton> mData;
    private Context mContext;
    private CxyUserCenterDlg parentDialog;

    /**
     * The list must hold at least one item, because the first entry is selected and loaded at
     * once; an empty list throws here.
     */
    public UserCenterMenuBarAdapter(Context context, CxyUserCenterDlg parentDialog, List<CxyUcButton> list) {
        mContext = context;
        mData = list;
        this.parentDialog = parentDialog;
        list.get(0).setSelected(true);
        parentDialog.loadContentView(mData.get(0).getUrl());
    }

    /**
     * Clears every highlight and redraws; unlike selectItem, it does not load any url.
     */
    public void resetStatus() {
        if (mData != null) {
            for (CxyUcButton bean : mData) {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    private void selectItem(CxyUcButton bean, int position) {
        if (mData != null) {
            for (CxyUcButton temp : mData) {
                // Items are matched by title rather than identity, so two buttons sharing a title
                // are selected together.
                if (TextUtils.equals(temp.getTitle(), bean.getTitle())) {
                    temp.setSelected(true);
                } else {
                    temp.setSelected(false);
                }
            }
        }
        parentDialog.loadContentView(bean.getUrl());
        notifyDataSetChanged();
        parentDialog.resetButtonStatus(position);
    }

    // 创建新View，被RecyclerView布局管理器所调用
    @Override
    public UserCenterMenuBarAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayout("cxy_uc_menu_bar_item"), parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // 将数据与指定位置控件绑定，用于向控件绑定数据
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CxyUcButton bean = mData.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!bean.isSelected()) {
                    // getAdapterPosition gives the row's position at the moment of the click
                    // rather than the one captured at bind time. Tapping the row that is already
                    // selected does nothing.
                    selectItem(bean, holder.getAdapterPosition());
                }
            }
        });
        // Colors are set in both branches on every bind because a recycled holder may still carry
        // the previous row's highlight.
        if (bean.isSelected()) {
            holder.rootView.setBackgroundColor(Color.parseColor("#FFF8CB"));
            holder.titleTv.setTextColor(Color.parseColor("#fc6b2a"));
            holder.descriptionTv.setTextColor(Color.parseColor("#a39e81"));
        } else {
            holder.rootView.setBackgroundColor(Color.WHITE);
            holder.titleTv.setTextColor(Color.BLACK);
            holder.descriptionTv.setTextColor(Color.parseColor("#9f9f9f"));
        }
        // String.valueOf shows a null title as the text null.
        holder.titleTv.setText(String.valueOf(bean.getTitle()));
        holder.descriptionTv.setText(bean.getDesc());
        Glide.with(mContext).load(bean.getIcon()).into(holder.iconIv);
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return mData.size();
    }
}
