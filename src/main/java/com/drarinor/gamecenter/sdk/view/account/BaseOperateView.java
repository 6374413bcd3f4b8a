/*
 * Base for the account screens, holding the host activity and the listener that
 * AccountOperateDialog passes in.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;

public class BaseOperateView extends RelativeLayout {

    protected Activity mContext;

    protected AccountOperateListener mOperateListener;

    public BaseOperateView(Activity context) {
        super(context);
        mContext = context;
    }

    public BaseOperateView(Activity context, AccountOperateListener mOperateListener) {
        super(context);
        mContext = context;
        this.mOperateListener = mOperateListener;
    }

    /**
     * Reads the consent flag that PrivacyConfirmView's checkbox writes, and shows a reminder toast
     * when consent has not been given.
     */
    protected boolean isPrivacyConfirmed() {
        boolean dialogPrivacyState = PrivacyStateUtil.getDialogPrivacyState(mContext);
        if (!dialogPrivacyState) {
            Toast.makeText(mContext, "请先阅读并同意用户协议！", Toast.LENGTH_SHORT).show();
        }
        return dialogPrivacyState;
    }

    /**
     * Does nothing by default; AccountOperateDialog calls it each time a screen is shown.
     */
    protected void clearInput() {}

    /**
     * Does nothing when the view was built without a listener.
     */
    protected void notifyChangeView(String tag) {
        if (mOperateListener != null) {
            mOperateListener.changeViewByTag(tag);
        }
    }
}
