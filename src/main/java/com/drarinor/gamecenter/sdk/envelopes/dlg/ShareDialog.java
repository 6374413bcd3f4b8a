/*
 * Shows a share QR code and a share link taken from the envelope config, with a button that copies
 * the link to the clipboard. The whole view is built in the constructor. onClick handles both the
 * close icon and the copy button, and copyToClip reads the share URL from the config again at the
 * moment of the tap.
 */
package com.drarinor.gamecenter.sdk.envelopes.dlg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 分享对话框
 */

public class ShareDialog extends PopupWindow implements View.OnClickListener{

    /**
     * 复制链接按钮
     */
    private Button btnClickCopy;

    private Context mContext;
    public ShareDialog(Context context){
        super(context);
        this.mContext = context;

        // Same orientation-based sizing as the other popups: half the width in landscape and full
        // width in portrait, with the height reduced by two dp offsets.
        int[] widthHeight = SdkUtil.getScreenWidthAndHeight(CxySdkMatrix.getActivity());
        // 根据横竖屏设置大小和位置
        if(SdkUtil.isScreenLandscape(context)){
            // 横屏
            setHeight(widthHeight[1] - SdkUtil.dip2px(context, 40)  - SdkUtil.dip2px(context, 35));
            setWidth(widthHeight[0] / 2);
        }else{
            setHeight((widthHeight[1] / 2) - SdkUtil.dip2px(context, 40)  - SdkUtil.dip2px(context, 35));
            setWidth(widthHeight[0]);
        }
        // 设置PopupWindow可触摸
        this.setOutsideTouchable(true);
        // 获取焦点,可获取键盘后退等事件
        this.setFocusable(true);
        // 设置背景颜色透明,使圆角和阴影效果能显示出来
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //创建显示视图
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout
                ("cxy_envelopes_share_dlg"), null, false);

        // 图标按钮
        ImageButton imgClose = view.findViewById(ResourceUtil.getId("img_env_close"));
        imgClose.setOnClickListener(this);
        ImageView imgQrCode = view.findViewById(ResourceUtil.getId("img_qr_code"));
        // Glide loads the QR code image from the configured value asynchronously, so the image
        // view may be empty until the load finishes.
        Glide.with(mContext)
                .load(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_qr_code())
                .into(imgQrCode);
        TextView tvLink = view.findViewById(ResourceUtil.getId("tv_link"));
        // The displayed link is the same config value that copyToClip puts on the clipboard.
        tvLink.setText(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url());
        btnClickCopy = view.findViewById(ResourceUtil.getId("btn_click_copy"));
        btnClickCopy.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getId("img_env_close")){
            //关闭弹窗
            dismiss();
        }
        if(v.getId() == ResourceUtil.getId("btn_click_copy")){
            // After one copy the button stays disabled with its changed label, so each dialog
            // instance copies at most once.
            copyToClip();
            // 设置为不可点击状态
            btnClickCopy.setEnabled(false);
            btnClickCopy.setText("已复制");
        }
    }

    /**
     * 拷贝到剪贴板
     */
    private void copyToClip(){
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // newRawUri stores the link as a URI clip labelled "share_url" rather than as plain text.
        ClipData mClipData = ClipData.newRawUri("share_url",
                Uri.parse(EnvelopesRoleBean.getInstance().getEnvConfigBean().getShare_url()));
        cm.setPrimaryClip(mClipData);
    }


}
