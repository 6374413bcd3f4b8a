/*
 * A LinearLayout holding one top-row button inflated from a named layout resource, with title and
 * icon from a CxyUcButton and a weight-based width. A "更多" title gets a bundled mipmap icon and is
 * never restyled; any other button is restyled by changeStatus from its selected flag at call
 * time.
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

public class LandscapeTopButtonView extends LinearLayout implements CxyOptionButton {

    private Context mContext;
    private CxyUcButton mButtonInfo;

    private ImageView buttonImage;
    private TextView buttonName;

    public LandscapeTopButtonView(Context context, CxyUcButton info) {
        super(context);
        mContext = context;
        mButtonInfo = info;
        // initView must follow the field assignments: it reads mContext to inflate and mButtonInfo
        // for the title and icon.
        initView();
    }

    @Override
    public CxyUcButton getOptionInfo() {
        return mButtonInfo;
    }

    @Override
    public void changeStatus() {
        if("更多".equals(mButtonInfo.getTitle())){
            return;
        }
        // The flag is read on each call, so set it on the CxyUcButton before calling; selected
        // means text #fc6b2a with over_icon, otherwise black text with the normal icon.
        if(mButtonInfo.isSelected()){
            buttonName.setTextColor(Color.parseColor("#fc6b2a"));
            Glide.with(mContext).load(mButtonInfo.getOver_icon()).into(buttonImage);
        }else {
            buttonName.setTextColor(Color.BLACK);
            Glide.with(mContext).load(mButtonInfo.getIcon()).into(buttonImage);
        }
    }

    public LandscapeTopButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // XML construction has no button data, so a default CxyUcButton gives initView and
        // changeStatus a non-null object.
        mButtonInfo = new CxyUcButton();

        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_uc_landscape_top_button", mContext), null);

        // Zero width plus weight 1 sizes the child by weight, since the parentless inflate left it
        // with no params of its own.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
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
