/*
 * Fallback dialog shown after a failed in-app download. It keeps the same download URL, passed as
 * a fragment argument. Its update button hands that URL to whatever app handles ACTION_VIEW, such
 * as a browser. Its cancel button ends the process. Sizing and window styling follow the same
 * rules as UpdateDlgFragment, so the two dialogs look the same.
 */
package com.drarinor.integrate.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.drarinor.integrate.auth.UserAuthUtils;
import com.drarinor.integrate.util.ResourceUtil;

public class UpdateFailFragment extends DialogFragment {
    private static final String ARG_PARAM_URL = "url";

    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;//横屏
    private static final double PORTRAIT_SCREEN_SIZE = 0.9;//竖屏

    private String openUrl;
    private Button btnUpdate;
    private Button btnCancel;

    /**
     * Like the main update dialog, it cannot be dismissed by back or outside taps, and it is
     * committed with state loss allowed.
     */
    public static void startFragment(Activity activity, String url) {
        UpdateFailFragment dialogFragment = new UpdateFailFragment();
        dialogFragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, url);
        dialogFragment.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(dialogFragment, "").commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing URL becomes an empty string, which Uri.parse still accepts.
            openUrl = getArguments().getString(ARG_PARAM_URL, "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (UserAuthUtils.isScreenLandscape(getActivity())) {
                // The dialog takes 60% of the screen width in landscape and 90% in portrait, at
                // full height.
                dialog.getWindow().setLayout((int) (dm.widthPixels * LANDSCAPE_SCREEN_SIZE),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                dialog.getWindow().setLayout((int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout is resolved by name through ResourceUtil, like the other dialog.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cxy_update_fail_dlg"), container);
        btnUpdate = (Button)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_fail_update"));
        btnUpdate.setOnClickListener(onClickListener);
        btnCancel = (Button)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_fail_cancel"));
        btnCancel.setOnClickListener(onClickListener);
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(getActivity(), "cxy_update_fail_update")) {
                // 更新
                Uri uri = Uri.parse(openUrl);
                // The download is handed to an external app, and this dialog stays open behind it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                // 取消
                System.exit(0);
            }
        }
    };
}
