/*
 * Shows one payment option row, with icon, name, optional tag and a check box, built from a
 * PayWayInfo. It exposes the check state and the option's id and name to whatever code groups
 * these rows.
 */
package com.drarinor.gamecenter.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.bean.PayWayInfo;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

public class CashierPayModeView extends LinearLayout{

    /**
     * Set only by the PayWayInfo constructor; the XML constructor leaves it null, which initView
     * and the getters tolerate.
     */
    private PayWayInfo mInfo;
    private ImageView mIcon;
    private TextView mName,mTag;
    private CheckBox cbPayCheckBox;
    private String payWay;
    private Context mContext;
    public CashierPayModeView(Context context, PayWayInfo info) {
        super(context);
        mContext = context;
        mInfo = info;
        initView();
    }

    public CashierPayModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The row is inflated without a parent, then given its own match-parent width before being
        // added to this layout.
        View layout = inflater.inflate(ResourceUtil.getLayout("cxy_cashier_mode_item",mContext), null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        mIcon = layout.findViewById(ResourceUtil.getId("cxy_cashier_item_icon"));
        mName = layout.findViewById(ResourceUtil.getId("cxy_cashier_item_name"));
        mTag = layout.findViewById(ResourceUtil.getId("cxy_cashier_item_tag"));
        cbPayCheckBox = layout.findViewById(ResourceUtil.getId("cxy_cashier_item_checkBox"));
        mName.setText(mInfo == null ? null : mInfo.getName());
        // The tag view is made visible only for a non-empty tag; otherwise it keeps the visibility
        // set in the layout file.
        if (mInfo != null && !TextUtils.isEmpty(mInfo.getTag())){
            mTag.setVisibility(VISIBLE);
            mTag.setText(mInfo.getTag());
        }

        //加载图片
        Glide.with(mContext).load(mInfo == null ? null : mInfo.getIcon()).into(mIcon);

        addView(layout);
    }

    public boolean isChecked(){
        return cbPayCheckBox.isChecked();
    }

    public PayWayInfo getPayWayInfo(){
        return mInfo;
    }

    public String getPayWayId(){
        // Without info this returns an empty string rather than null.
        if(null != mInfo){
            return String.valueOf(mInfo.getPayWayId());
        }
        return "";
    }

    public String getPayName(){
        if(null != mInfo){
            return String.valueOf(mInfo.getName());
        }
        return "";
    }

    /**
     * Nothing here unchecks other rows, so each row's box changes independently.
     */
    public void setCheckBoxStatus(boolean flag){
        cbPayCheckBox.setChecked(flag);
    }
}
