/*
 * Shows the configured permission list in a dialog that back, outside touch and cancel cannot
 * close, so the confirm button is the way forward. onCreateView adds one PermissionInfoView per
 * PowerConfig from the PrivacyConfig singleton. Confirming calls the listener, stores consent
 * through PrivacyStateUtil and closes every dialog tracked by FragmentManagerDlgUtils. The
 * listener must be set before the view is created, because the empty-list path calls it during
 * onCreateView.
 */
package com.drarinor.integrate.privacy;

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

import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.utils.PrivacyStateUtil;
import com.drarinor.integrate.util.DeviceUtil;
import com.drarinor.integrate.util.ResourceUtil;

import java.util.ArrayList;

public class PermissionsInfoDlg extends BaseDialogFragment {

    private LinearLayout mContainerLl;
    private TextView mConfirmTv;

    /**
     * Passed in by the prompt dialog; it may stay null, in which case confirming only stores
     * consent and closes dialogs.
     */
    private PrivacyConfirmListener confirmListener;
    public void setConfirmListener(PrivacyConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Every back event is consumed, so back never closes this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK){//表示按返回键 时的操作
                    return true;//已处理
                }

                return false;
            }
        });

        final View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cxy_permissions_info_dlg"), container);
        mConfirmTv = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_permissions_confirm"));
        mContainerLl = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_permissions_container"));

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on confirm is listener first, then stored consent, then dismissAll.
                // dismissAll closes this dialog along with any other dialog shown under a tracked
                // tag, such as an open AgreementInfoDlg.
                if(confirmListener != null) {
                    confirmListener.onConfirm();
                }
                PrivacyStateUtil.setAgreePrivacy(getActivity());
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });

        ArrayList<PrivacyConfig.PowerConfig> arrayList = PrivacyConfig.getInstance().getPowerConfig();
        // With no permission entries there is nothing to show: the listener is called and consent
        // is stored as the confirm button would, and the dialog closes at once. dismiss() drops the
        // dialog, so it must not be shown or given this view afterwards.
        if(arrayList != null && arrayList.size() > 0){
            // Each entry becomes its own row in list order; three entries give three rows.
            for(PrivacyConfig.PowerConfig config: arrayList) {
                PermissionInfoView infoView = new PermissionInfoView(getActivity(), config);
                mContainerLl.addView(infoView);
            }
        } else {
            if(confirmListener != null) {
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
        if (dialog != null) {
            // Same sizing as the other dialogs: 80% by 85% in landscape and 85% by 60% in
            // portrait, so {1080, 1920} in portrait gives 918 by 1152.
            int[] wh = DeviceUtil.getScreenWidthAndHeight(getActivity());
            if(DeviceUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (wh[0] * 0.8), (int) (wh[1] * 0.85));
            } else {
                dialog.getWindow().setLayout((int) (wh[0] * 0.85), (int) (wh[1] * 0.6));
            }
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Forces false whatever is passed, keeping the dialog non-cancellable.
        super.setCancelable(false);
    }

    /**
     * On touch-down anywhere in the dialog window the soft keyboard is hidden; returning false
     * leaves the touch to normal handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                if (imm.isActive() && v!= null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return false;
        }

    };
}
