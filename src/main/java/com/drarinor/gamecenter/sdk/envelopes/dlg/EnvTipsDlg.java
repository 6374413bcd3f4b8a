/*
 * A two-button confirmation popup whose title, message and button labels come from string
 * resources. The constructor sizes the window and inflates the layout. The setters fill in the
 * views, and Builder chains those setter calls on a single instance before showAsDropDown. Clicks
 * on either button go to onClick, which passes the popup to that button's OnDialogClickListener,
 * or dismisses the popup when none was given.
 */
package com.drarinor.gamecenter.sdk.envelopes.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * <p>
 * 全站统一风格的提示对话框，提供创建者模式，简化创建对话框的复杂度<br>
 * 特定对话框可以直接采用Builder模式创建，或者在EnvTipsDlgBuilder中构造相应
 * </p>
 *
 */
public class EnvTipsDlg extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnCancel;
    private Button btnSure;

    private OnDialogClickListener cancelDialogClickListener;
    private OnDialogClickListener sureDialogClickListener;

    public EnvTipsDlg(Context context){
        super(context);
        this.mContext = context;

        // Same sizing as the other popups: half the width in landscape and full width in portrait,
        // with the height reduced by two dp offsets.
        int[] widthHeight = SdkUtil.getScreenWidthAndHeight(CxySdkMatrix.getActivity());
        // 根据横竖屏设置大小和位置
        if(SdkUtil.isScreenLandscape(context)){
            // 横屏
            setHeight(widthHeight[1] - SdkUtil.dip2px(context, 40) - SdkUtil.dip2px(context, 35));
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
        setContentView();
    }

    private void setContentView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayout
                ("cxy_envelopes_tips_dlg"), null, false);
        // These views are held so the setters can update them; the constructor inflates them
        // before any setter can be called.
        tvTitle =  view.findViewById(ResourceUtil.getId("tv_env_tips_dlg_title"));
        tvMsg = view.findViewById(ResourceUtil.getId("tv_env_tips_dlg_msg"));
        btnCancel = view.findViewById(ResourceUtil.getId("btn_env_dlg_cancel"));
        btnSure = view.findViewById(ResourceUtil.getId("btn_env_dlg_sure"));
        setContentView(view);
    }

    public void setTitle(int resId){
        tvTitle.setText(resId);
    }

    public void setMsg(int resId) {
        tvMsg.setText(resId);
    }

    /**
     * A button gets a click listener only through its setter, so a button that is never configured
     * does nothing when tapped.
     */
    public void setNegativeButton(int resId, OnDialogClickListener clickListener){
        btnCancel.setText(resId);
        btnCancel.setOnClickListener(this);
        // A null listener is allowed; the cancel button then just dismisses the popup.
        cancelDialogClickListener = clickListener;
    }

    public void setPositiveButton(int resId, OnDialogClickListener clickListener){
        btnSure.setText(resId);
        btnSure.setOnClickListener(this);
        sureDialogClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the cancel id is treated as the positive button, because only
        // these two buttons use this listener.
        if(v.getId() == ResourceUtil.getId("btn_env_dlg_cancel")){
            if(cancelDialogClickListener != null){
                // The listener receives the popup and must dismiss it itself if that is wanted,
                // because nothing here dismisses it on that path.
                cancelDialogClickListener.onClick(this);
            }else{
                dismiss();
            }
        }else{
            if(sureDialogClickListener != null){
                sureDialogClickListener.onClick(this);
            }else{
                dismiss();
            }
        }
    }

    /**
     * 创建者类
     */
    public static class Builder{

        /**
         * Each Builder owns one dialog, created at construction. Every setter applies straight to
         * that dialog, so only the show call needs to come last.
         */
        private EnvTipsDlg tipsDlg;
        public Builder(Context context){
            this.tipsDlg = new EnvTipsDlg(context);
        }


        /**
         * 设置对话框标题
         */
        public Builder setTitle(int resId){
            tipsDlg.setTitle(resId);
            return this;
        }

        /**
         * 设置积极事件
         */
        public Builder setPositiveButton(int resId, OnDialogClickListener clickListener){
            tipsDlg.setPositiveButton(resId, clickListener);
            return this;
        }

        /**
         * 设置消极事件
         */
        public Builder setNegativeButton(int resId, OnDialogClickListener clickListener){
            tipsDlg.setNegativeButton(resId, clickListener);
            return this;
        }

        /**
         * 设置消息
         */
        public Builder setMessage(int resId){
            tipsDlg.setMsg(resId);
            return this;
        }

        /**
         * 显示对话框
         */
        public void showAsDropDown(View parent){
            // Returns nothing, which ends the chain; the same Builder can still dismiss the dialog
            // afterwards.
            tipsDlg.showAsDropDown(parent);
        }

        /**
         * 关闭对话框
         */
        public void dismiss(){
            tipsDlg.dismiss();
        }
    }
}
