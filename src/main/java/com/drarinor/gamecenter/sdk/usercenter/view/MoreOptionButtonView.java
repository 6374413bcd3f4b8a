/*
 * A LinearLayout that inflates one option row from a named layout resource and fills its title and
 * icon from a CxyUcButton. Unlike the top-row views, initView never special-cases "更多", but
 * changeStatus still leaves a "更多" entry untouched; for any other entry it swaps text colour and
 * icon from the selected flag.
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

public class MoreOptionButtonView extends LinearLayout implements CxyOptionButton {

    private Context mContext;

    private CxyUcButton mButtonInfo;

    private ImageView buttonImage;
    private TextView buttonName;


    public MoreOptionButtonView(Context context, CxyUcButton info) {
        super(context);
        mContext = context;
        mButtonInfo = info;

        // Called last because it reads mContext and mButtonInfo.
        initView();
    }

    public MoreOptionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mButtonInfo = new CxyUcButton();

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_uc_more_option_button", mContext), null);

        // The inflated root was created without a parent, so it has no layout params; these make
        // it span the full width and wrap its height.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        buttonImage = view.findViewById(ResourceUtil.getId("cxy_uc_more_option_button_img"));
        buttonName = view.findViewById(ResourceUtil.getId("cxy_uc_more_option_button_name"));

        buttonName.setText(mButtonInfo.getTitle());
        Glide.with(mContext).load(mButtonInfo.getIcon()).into(buttonImage);

        addView(view);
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
        // Selected gives text #fc6b2a and the over_icon image, otherwise black text and the normal
        // icon, so calling it twice with an unchanged flag gives the same result.
        if(mButtonInfo.isSelected()){
            buttonName.setTextColor(Color.parseColor("#fc6b2a"));
            Glide.with(mContext).load(mButtonInfo.getOver_icon()).into(buttonImage);
        }else {
            buttonName.setTextColor(Color.BLACK);
            Glide.with(mContext).load(mButtonInfo.getIcon()).into(buttonImage);
        }
    }
}
