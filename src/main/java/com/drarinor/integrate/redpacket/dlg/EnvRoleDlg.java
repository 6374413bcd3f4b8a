/*
 * Shows the activity rules held in the shared config in a scrollable text view, with a close
 * button that dismisses the popup.
 */
package com.drarinor.integrate.redpacket.dlg;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarinor.integrate.redpacket.bean.EnvelopesRoleBean;
import com.drarinor.integrate.redpacket.common.dlg.EnvBaseDlg;
import com.drarinor.integrate.redpacket.common.rect.DlgRect;
import com.drarinor.integrate.util.ResourceUtil;

public class EnvRoleDlg extends EnvBaseDlg implements View.OnClickListener {

    public EnvRoleDlg(Context context, DlgRect dlgRect) {
        super(context, dlgRect);
    }

    @Override
    public void setChildView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"cxy_redpacket_activity_rule_dlg"), null, false);

        ImageButton imgClose = view.findViewById(ResourceUtil.getId(mContext,"img_env_close"));
        imgClose.setOnClickListener(this);

        TextView tvActivityRule = view.findViewById(ResourceUtil.getId(mContext,"tv_activity_rule"));
        // Without a movement method a plain TextView does not scroll, and long rule text would be
        // cut off at the view's height.
        tvActivityRule.setMovementMethod(ScrollingMovementMethod.getInstance());

        tvActivityRule.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getRule());

        setContentView(view);

    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so any click reaching here
        // dismisses without checking the id.
        dismiss();
    }
}
