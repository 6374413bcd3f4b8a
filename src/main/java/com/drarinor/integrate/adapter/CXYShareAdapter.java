/*
 * Default IShare implementation in which share, parise, invite and launchMarket do nothing. The
 * constructor stores the activity in context, which these defaults leave unused.
 */
package com.drarinor.integrate.adapter;

import android.app.Activity;

import com.drarinor.integrate.api.IShare;
import com.drarinor.integrate.bean.InviteParams;
import com.drarinor.integrate.bean.PariseParams;
import com.drarinor.integrate.bean.ShareParams;

public class CXYShareAdapter implements IShare {

    public Activity context;

    public CXYShareAdapter(Activity activity) {
        this.context = activity;
    }

    @Override
    public void share(Activity context, ShareParams params){};

    @Override
    public void parise(Activity context, PariseParams params){};

    @Override
    public void invite(Activity context, InviteParams params){}

    /**
     * 打开应用市场
     */
    @Override
    public void launchMarket(Activity context){}
}
