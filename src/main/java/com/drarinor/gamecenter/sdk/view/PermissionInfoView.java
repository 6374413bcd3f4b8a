/*
 * Builds one row showing a permission's icon, name and description by inflating the item layout
 * and filling it from a PowerConfig. In the layout editor it only adds the inflated view and does
 * not look up or fill any child.
 */
package com.drarinor.gamecenter.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

public class PermissionInfoView extends LinearLayout {

    private TextView permissionDesc;

    private TextView permissionName;

    private ImageView permissionImage;

    private Context mContext;

    /**
     * Source of the row's name, description and icon URL; only the two-argument constructor sets
     * it.
     */
    private CxySdkConfig.PowerConfig mConfig;

    public PermissionInfoView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PermissionInfoView(Context context, CxySdkConfig.PowerConfig config) {
        super(context);
        mContext = context;
        mConfig = config;
        initView();
    }

    public PermissionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(ResourceUtil.getLayout("cxy_permission_item", mContext), null);
        // The inflated row fills this layout in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // 防止布局预览时报错
        if (isInEditMode()) {
            this.addView(view);
            return;
        }
        permissionImage = (ImageView) view.findViewById(ResourceUtil.getId("cxy_permissions_icon"));
        permissionName = view.findViewById(ResourceUtil.getId("cxy_permissions_name"));
        permissionDesc = (TextView) view.findViewById(ResourceUtil.getId("cxy_permissions_desc"));
        // Outside edit mode the texts are read from mConfig, so rows need the constructor that
        // takes a config.
        permissionName.setText(mConfig.name);
        permissionDesc.setText(mConfig.desc);
        // Glide loads the icon URL into the image view asynchronously.
        Glide.with(mContext).load(mConfig.icon).into(permissionImage);
        this.addView(view);
    }

}
