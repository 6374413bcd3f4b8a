/*
 * Shows a dialog that the user cannot cancel, listing the permission entries from CxySdkConfig's
 * power config with one PermissionInfoView per entry, above a confirm button. Confirming calls the
 * optional listener, stores privacy consent through PrivacyStateUtil and closes every dialog.
 * PrivacyAgreementPromptDlg opens this dialog on its confirm path and passes its own listener on.
 * The listener must be set before onCreateView runs, because the empty-list path reads it there.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.listener.CxyPrivacyConfirmListener;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.view.PermissionInfoView;

import java.util.ArrayList;

/**
 * 权限使用提示
 */
public class PermissionsInfoDlg extends BaseDialogFragment {
    private LinearLayout mContainerLl;
    private TextView mConfirmTv;
    /**
     * Optional. When it is null, confirming only stores consent and closes the dialogs.
     */
    private CxyPrivacyConfirmListener confirmListener;

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the token of the touched view, which is the decor view, so this works before
            // getView() is available.
            if (event.getAction() == MotionEvent.ACTION_DOWN && inputMethodManager.isActive() && v != null)
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }
    };

    public void setConfirmListener(CxyPrivacyConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        // Outside taps, cancel and the back key are all blocked. The confirm button is the only
        // way the user can leave this dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key event. Every other key returns false and is
                // handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_permissions_info_dlg"), container);
        mConfirmTv = view.findViewById(ResourceUtil.getId("cxy_permissions_confirm"));
        mContainerLl = view.findViewById(ResourceUtil.getId("cxy_permissions_container"));

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before consent is stored. PrivacyAgreementPromptDlg's direct
                // path uses the opposite order and stores consent first.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                PrivacyStateUtil.setAgreePrivacy(getActivity());
                // dismissAll closes every dialog on the fragment manager, not just this one.
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });
        ArrayList<CxySdkConfig.PowerConfig> arrayList = CxySdkConfig.getInstance().getPowerConfig();
        // With a null or empty list there is nothing to show: the listener is called and consent
        // is stored as the confirm button would, and the dialog dismisses itself at once. dismiss()
        // drops the dialog, so it must not be shown or given this view afterwards.
        if (arrayList != null && arrayList.size() > 0) {
            // Each config entry becomes one child view, appended in list order.
            for (CxySdkConfig.PowerConfig powerConfig : arrayList) {
                PermissionInfoView childView = new PermissionInfoView(getActivity(), powerConfig);
                mContainerLl.addView(childView);
            }
        } else {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            PrivacyStateUtil.setAgreePrivacy(getActivity());
            setShowsDialog(false);
            dismiss();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when showsDialog is false, as after the empty-list path, so sizing
        // is skipped in that case.
        if (dialog != null) {
            int[] widthAndHeight = SdkUtil.getScreenWidthAndHeight(getActivity());
            // In landscape the window is 80% of the screen width and 85% of its height; in
            // portrait it is 85% of the width and 60% of the height. For example, a 1080×1920
            // portrait screen gives 918×1152 pixels, with the int cast dropping any fraction.
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (widthAndHeight[0]*0.8), (int)(widthAndHeight[1]*0.85));
            } else {
                dialog.getWindow().setLayout((int) (widthAndHeight[0]*0.85), (int)(widthAndHeight[1]*0.6));
            }
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument and always passes false, so a caller cannot make this dialog
        // cancellable.
        super.setCancelable(false);
    }
}
