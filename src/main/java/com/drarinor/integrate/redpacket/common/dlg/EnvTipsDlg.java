/*
 * Two-button confirm dialog. setChildView binds the title, message and button views while the base
 * constructor runs, and callers then fill the text through the setters. Each button reacts only
 * after setNegativeButton or setPositiveButton registers this object as its click handler and
 * stores the callback.
 */
package com.drarinor.integrate.redpacket.common.dlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.envelopes.dlg.OnDialogClickListener;
import com.drarinor.integrate.redpacket.common.rect.DlgRect;
import com.drarinor.integrate.util.ResourceUtil;

/**
 * 红包提示对话框：标题、消息、取消和确定按钮
 */
public class EnvTipsDlg extends EnvBaseDlg implements View.OnClickListener {

    /**
     * Assigned in setChildView during super() and declared without initializers, so the values
     * survive the rest of construction.
     */
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnCancel;
    private Button btnSure;

    private OnDialogClickListener cancelDialogClickListener;
    private OnDialogClickListener sureDialogClickListener;

    public EnvTipsDlg(Context context, DlgRect rect) {
        super(context, rect);
    }

    @Override
    public void setChildView() {
        // Inflated without a parent, so the layout's root size is ignored; the popup size comes
        // from the DlgRect.
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cxy_redpacket_tips_dlg"), null, false);
        tvTitle = view.findViewById(ResourceUtil.getId(mContext, "tv_env_tips_dlg_title"));
        tvMsg = view.findViewById(ResourceUtil.getId(mContext, "tv_env_tips_dlg_msg"));
        btnCancel = view.findViewById(ResourceUtil.getId(mContext, "btn_env_dlg_cancel"));
        btnSure = view.findViewById(ResourceUtil.getId(mContext, "btn_env_dlg_sure"));
        setContentView(view);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMsg(String msg) {
        tvMsg.setText(msg);
    }

    public void setNegativeButton(String text, OnDialogClickListener clickListener) {
        btnCancel.setText(text);
        btnCancel.setOnClickListener(this);
        cancelDialogClickListener = clickListener;
    }

    public void setPositiveButton(String text, OnDialogClickListener clickListener) {
        btnSure.setText(text);
        btnSure.setOnClickListener(this);
        sureDialogClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // 点击任一按钮都先关闭对话框，再回调对应的listener
        dismiss();
        // Only the two buttons ever get this listener, so any id other than the cancel one means
        // the sure button. Ids are looked up by name on every click. A null callback leaves the
        // dialog closed and does nothing more.
        if (v.getId() == ResourceUtil.getId(mContext, "btn_env_dlg_cancel")) {
            if (cancelDialogClickListener != null) {
                cancelDialogClickListener.onClick(this);
            }
        } else {
            if (sureDialogClickListener != null) {
                sureDialogClickListener.onClick(this);
            }
        }
    }
}
