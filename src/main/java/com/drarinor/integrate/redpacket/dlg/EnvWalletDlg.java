/*
 * Shows the red packet log from the shared config in a vertical RecyclerView with a close button.
 * The list view is set up once in setChildView. Each show then creates the adapter on first use or
 * hands the existing one the current log, and attaches it, so every opening reflects the config at
 * that moment.
 */
package com.drarinor.integrate.redpacket.dlg;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.envelopes.bean.RedPacketLog;
import com.drarinor.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.drarinor.integrate.redpacket.common.rect.DlgRect;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.List;

public class EnvWalletDlg extends EnvBaseDlg implements View.OnClickListener {

    private RecyclerView recyclerView;
    private WalletDetailsApter adapter;

    public EnvWalletDlg(Context context, DlgRect dlgRect) {
        super(context, dlgRect);
    }

    @Override
    public void setChildView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"cxy_redpacket_wallet_detail_dlg"), null, false);
        ImageButton imgClose = view.findViewById(ResourceUtil.getId(mContext,"img_env_close"));
        imgClose.setOnClickListener(this);

        recyclerView = view.findViewById(ResourceUtil.getId(mContext,"cxy_env_recycler_view"));
        // Declares that content changes do not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        setContentView(view);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        List<RedPacketLog> list = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
        // The adapter is built once. Later shows reuse it and only replace its list, keeping one
        // adapter for the dialog's lifetime.
        if (adapter == null){
            adapter = new WalletDetailsApter(list,mContext);
        }else{
            adapter.setRedPacketLogList(list);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        List<RedPacketLog> list = EnvelopesRoleBean.getInstance().getEnvConfigBean().getRed_packet_log();
        if (adapter == null){
            adapter = new WalletDetailsApter(list,mContext);
        }else{
            adapter.setRedPacketLogList(list);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered, so any click dismisses.
        dismiss();
    }
}
