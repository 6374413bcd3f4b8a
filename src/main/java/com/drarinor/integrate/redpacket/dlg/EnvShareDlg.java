/*
 * Shows the share QR image and link from the shared config, with a copy button. Copying puts the
 * link on the clipboard as a Uri and then disables and relabels the button. Both show overrides
 * restore it, so each new showing starts copyable again.
 */
package com.drarinor.integrate.redpacket.dlg;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.common.RedPaketUtils;
import com.drarinor.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.drarinor.integrate.redpacket.common.rect.DlgRect;
import com.drarinor.integrate.util.ResourceUtil;

public class EnvShareDlg extends EnvBaseDlg implements View.OnClickListener {

    private Button btnClickCopy;

    public EnvShareDlg(Context context, DlgRect dlgRect) {
        super(context, dlgRect);
    }

    @Override
    public void onClick(View v) {
        // Both ids are tested independently because close and copy share this listener.
        if (v.getId() == ResourceUtil.getId(mContext,"img_env_close")){
            dismiss();
        }

        if (v.getId() == ResourceUtil.getId(mContext,"btn_click_copy")){
            copyToClip();
            // Disabling after the copy marks it done and blocks repeat copies until the next show.
            btnClickCopy.setEnabled(false);
            btnClickCopy.setText("已复制");
        }
    }

    private void copyToClip() {
        String url = EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url();
        // The share link is passed as a Uri to RedPaketUtils.copyToClip rather than as plain text.
        Uri uriData = Uri.parse(url);
        RedPaketUtils.copyToClip(mContext,uriData);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The null check covers a show before setChildView has assigned the button. The reset only
        // runs if an earlier copy disabled it.
        if (btnClickCopy != null && !btnClickCopy.isEnabled()){
            btnClickCopy.setEnabled(true);
            btnClickCopy.setText("复制");
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (btnClickCopy != null && !btnClickCopy.isEnabled()){
            btnClickCopy.setEnabled(true);
            btnClickCopy.setText("复制");
        }
    }

    @Override
    public void setChildView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"cxy_redpacket_share_dlg"), null, false);

        ImageButton imgClose = view.findViewById(ResourceUtil.getId(mContext,"img_env_close"));
        imgClose.setOnClickListener(this);

        ImageView imgQrCode = view.findViewById(ResourceUtil.getId(mContext,"img_qr_code"));
        // Glide loads the QR image from the config value asynchronously into the view.
        Glide.with(mContext)
                .load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_qr_code())
                .into(imgQrCode);

        TextView tvLink = view.findViewById(ResourceUtil.getId(mContext,"tv_link"));
        tvLink.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url());

        btnClickCopy = view.findViewById(ResourceUtil.getId(mContext,"btn_click_copy"));
        btnClickCopy.setOnClickListener(this);
        setContentView(view);
    }

}
