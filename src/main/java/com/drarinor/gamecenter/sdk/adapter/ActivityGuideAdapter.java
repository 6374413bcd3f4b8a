/*
 * Shows activity guide entries in a RecyclerView, one row per ActivityGuideBean with its title,
 * content and a join button. onCreateViewHolder inflates the row by resource name through
 * ResourceUtil and onBindViewHolder fills it. Tapping join opens the user-center dialog with the
 * entry's ctype as its redirect type.
 */
package com.drarinor.gamecenter.sdk.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.bean.ActivityGuideBean;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.usercenter.CxyUserCenterDlg;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

import java.util.List;

public class ActivityGuideAdapter extends RecyclerView.Adapter<ActivityGuideAdapter.MyViewHolder> {

    /**
     * The caller's list, read directly. It must not be null, since getItemCount and
     * onBindViewHolder use it without a check.
     */
    private List<ActivityGuideBean> mData;

    public ActivityGuideAdapter(List<ActivityGuideBean> data) {
        mData = data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Gives ResourceUtil the parent's context when it has none yet, before the layout and view
        // ids are looked up by name.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(parent.getContext());
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayout("cxy_activity_guide_item"), parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ActivityGuideBean bean = mData.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.contentTv.setText(bean.getContent());
        holder.joinTv.setText("去参加");
        // Set anew on each bind, so a recycled row opens the dialog for the bean it shows now, not
        // one bound earlier.
        holder.joinTv.setOnClickListener((v) -> {
            CxyUserCenterDlg dialog = new CxyUserCenterDlg();
            Bundle bundle = new Bundle();
            bundle.putString("redirectType", bean.getCtype());
            dialog.setArguments(bundle);
            FragmentManagerDlgUtils.showDialog(CxySdkMatrix.getActivity().getFragmentManager(), dialog, "CxyUserCenterDlg");
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleTv;
        TextView contentTv;
        TextView joinTv;

        /**
         * Views are found once per inflated row, so binding only sets text and listeners.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleTv = itemView.findViewById(ResourceUtil.getId("cxy_activity_title"));
            contentTv = itemView.findViewById(ResourceUtil.getId("cxy_activity_description"));
            joinTv = itemView.findViewById(ResourceUtil.getId("cxy_activity_join"));
        }
    }
}
