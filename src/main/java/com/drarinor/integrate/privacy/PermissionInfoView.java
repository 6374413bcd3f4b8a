/*
 * Builds one row of the permission list. It inflates the item layout into this LinearLayout and
 * fills its icon, name and description from a PrivacyConfig.PowerConfig entry, loading the icon
 * through Glide.
 */
package com.drarinor.integrate.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.integrate.util.ResourceUtil;

public class PermissionInfoView extends LinearLayout {

    private Context mContext;
    /**
     * Set only by the constructor that takes a config; initView reads its fields outside edit
     * mode, so rows built at runtime need that constructor.
     */
    private PrivacyConfig.PowerConfig mConfig;

    private ImageView permissionImage;
    private TextView permissionName;
    private TextView permissionDesc;

    public PermissionInfoView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public PermissionInfoView(Context context, PrivacyConfig.PowerConfig config) {
        super(context);
        this.mContext = context;
        this.mConfig = config;
        initView();
    }

    public PermissionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the root's own layout params are dropped and MATCH_PARENT
        // params are set just below instead.
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cxy_permission_item"), null);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        // In the layout editor the row is added unbound, since there is no config to show.
        if (isInEditMode()) {
            addView(view);
            return;
        }
        permissionImage = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "cxy_permissions_icon"));
        permissionName = (TextView) view.findViewById(ResourceUtil.getId(mContext, "cxy_permissions_name"));
        permissionDesc = (TextView) view.findViewById(ResourceUtil.getId(mContext, "cxy_permissions_desc"));

        permissionName.setText(mConfig.name);
        permissionDesc.setText(mConfig.desc);

        System.out.println(mConfig.icon);
        // The icon string is handed to Glide as the load source, and the image reaches the icon
        // view asynchronously.
        Glide.with(mContext).load(mConfig.icon).into(permissionImage);
        addView(view);
    }
}
