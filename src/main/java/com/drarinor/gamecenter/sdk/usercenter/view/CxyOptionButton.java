/*
 * Common contract letting callers read a button's data and refresh its selected look.
 */
package com.drarinor.gamecenter.sdk.usercenter.view;

import com.drarinor.gamecenter.sdk.usercenter.bean.CxyUcButton;

public interface CxyOptionButton {

    CxyUcButton getOptionInfo();
    void changeStatus();

}
