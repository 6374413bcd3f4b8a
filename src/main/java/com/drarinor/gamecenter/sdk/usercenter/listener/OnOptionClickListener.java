/*
 * Abstract click-listener base that keeps its CxyUcButton in a package-visible field; subclasses
 * must still implement onClick.
 */
package com.drarinor.gamecenter.sdk.usercenter.listener;

import android.view.View;

import com.drarinor.gamecenter.sdk.usercenter.bean.CxyUcButton;

public abstract class OnOptionClickListener implements View.OnClickListener {

    CxyUcButton optionInfo;

    public OnOptionClickListener(CxyUcButton optionInfo) {
        this.optionInfo = optionInfo;
    }

}
