/*
 * Sharing plug-in contract; SDKCXY forwards share, parise, invite and launchMarket to it only when
 * one was created, and passes none of the game's callbacks along.
 */
package com.drarinor.integrate.api;

import android.app.Activity;

import com.drarinor.integrate.bean.InviteParams;
import com.drarinor.integrate.bean.PariseParams;
import com.drarinor.integrate.bean.ShareParams;

/**
 * 分享插件，默认实现见 CXYShareAdapter
 */
public interface IShare {

    void share(Activity context, ShareParams params);

    void parise(Activity context, PariseParams params);

    void invite(Activity context, InviteParams params);

    /**
     * 打开应用市场
     */
    void launchMarket(Activity context);
}
