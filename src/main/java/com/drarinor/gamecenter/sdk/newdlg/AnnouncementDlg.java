/*
 * Shows a title-and-content announcement in an untitled dialog sized to a share of the screen. It
 * records the day it was shown, so canShow lets it appear at most once per server day. Callers set
 * the text with init and check canShow before showing it. The day is saved in onCreateView, so the
 * announcement counts as shown once its view is built, whether or not the user taps confirm.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 公告弹窗，每天（以服务器日期为准）最多显示一次
 */
public class AnnouncementDlg extends BaseDialogFragment {

    private static final String KEY_ANNOUNCEMENT_DAY = "announcementDay";

    /**
     * Must be called before the dialog is shown, because onCreateView reads the title and content
     * from these arguments.
     */
    public void init(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        setArguments(bundle);
    }

    /**
     * 今天还没有显示过公告时返回 true
     */
    public static boolean canShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        // An unset key reads as null, which differs from any non-null server time.
        return !TextUtils.equals(sharedPreferences.getString(KEY_ANNOUNCEMENT_DAY, null), DataUtil.getServerTime(context));
    }

    private static void saveShowDay(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cxy", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(KEY_ANNOUNCEMENT_DAY, DataUtil.getServerTime(context)).apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        // The resource lookups below need ResourceUtil's context, so it is initialised from the
        // host activity if still unset.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_announcement_dlg"), container);
        TextView titleTv = view.findViewById(ResourceUtil.getId("cxy_announcement_title"));
        titleTv.setText(getArguments().getString("title"));
        TextView contentTv = view.findViewById(ResourceUtil.getId("cxy_announcement_content"));
        contentTv.setText(getArguments().getString("content"));
        TextView confirmTv = view.findViewById(ResourceUtil.getId("cxy_announcement_confirm"));
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // The day is recorded on view creation rather than on confirm.
        saveShowDay(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Size is a share of the screen. Landscape 1920x1080 gives 1152x864 (60% by 80%);
            // portrait 1080x1920 gives 918x960 (85% by 50%).
            int[] widthAndHeight = SdkUtil.getScreenWidthAndHeight(getActivity());
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (widthAndHeight[0] * 0.6), (int) (widthAndHeight[1] * 0.8));
            } else {
                dialog.getWindow().setLayout((int) (widthAndHeight[0] * 0.85), (int) (widthAndHeight[1] * 0.5));
            }
        }
    }
}
