/*
 * Dialog that uses the theme id the caller passes and shows the cxy_progress_dlg layout, which
 * ResourceUtil looks up by name.
 */
package com.drarinor.gamecenter.sdk.view;

import android.app.Dialog;
import android.content.Context;

import com.drarinor.gamecenter.sdk.utils.ResourceUtil;

/**
 * 自定义加载框，由 CxyProgressDialogUtil 以 CustomDialog 主题创建
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(ResourceUtil.getLayout("cxy_progress_dlg", context));
        // 加载过程中点击外部不关闭
        setCanceledOnTouchOutside(false);
    }
}
