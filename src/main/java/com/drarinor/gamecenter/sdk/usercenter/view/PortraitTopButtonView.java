/*
 * A LinearLayout holding one top-row button inflated from a named layout resource, full width and
 * wrap height, with title and icon from a CxyUcButton. A "更多" title gets a bundled mipmap icon at
 * build time and is skipped by changeStatus; every other button is restyled from its selected flag
 * each time changeStatus runs.
 */
package com.drarinor.gamecenter.sdk.usercenter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.usercenter.bean.CxyUcButton;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

public class PortraitTopButtonView extends LinearLayout implements CxyOptionButton {

    private Context mContext;
    private CxyUcButton mButtonInfo;

    private ImageView buttonImage;
    private TextView buttonName;

    @Override
    public CxyUcButton getOptionInfo() {
        return mButtonInfo;
    }

    @Override
    public void changeStatus() {
        if("更多".equals(mButtonInfo.getTitle())){
            return;
        }
        // Text becomes #fc6b2a with the over_icon image when selected, black with the normal icon
        // otherwise; Glide replaces whatever image the view held.
        if(mButtonInfo.isSelected()){
            buttonName.setTextColor(Color.parseColor("#fc6b2a"));
            Glide.with(mContext).load(mButtonInfo.getOver_icon()).into(buttonImage);
        }else {
            buttonName.setTextColor(Color.BLACK);
            Glide.with(mContext).load(mButtonInfo.getIcon()).into(buttonImage);
        }
    }

    public PortraitTopButtonView(Context context, CxyUcButton info) {
        super(context);
        mContext = context;
        mButtonInfo = info;
        // initView comes after the field assignments since it reads both.
        initView();
    }

    public PortraitTopButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Gives initView a non-null default CxyUcButton when the view is built from XML.
        mButtonInfo = new CxyUcButton();

        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_uc_portrait_top_button", mContext), null);

        // The parentless inflate leaves the root without layout params, so they are set here
        // before addView.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        buttonImage = view.findViewById(ResourceUtil.getId("cxy_uc_top_button_img"));
        buttonName = view.findViewById(ResourceUtil.getId("cxy_uc_top_button_name"));

        buttonName.setText(mButtonInfo.getTitle());
        if("更多".equals(mButtonInfo.getTitle())){
            Glide.with(mContext).load(ResourceUtil.getMipmap("cxy_uc_icon_more")).into(buttonImage);
        }else {
            Glide.with(mContext).load(mButtonInfo.getIcon()).into(buttonImage);
        }

        addView(view);
    }
}
