package com.drarinor.gamecenter.sdk.envelopes.dlg;

import android.widget.PopupWindow;

/**
 * 按钮点击监听
 */

public interface OnDialogClickListener {

    /**
     * 点击事件执行回调
     */
    void onClick(PopupWindow viewDlg);

}
