/*
 * Hosts the red packet dialog. onCreateView inflates the frame, shows a loading view and requests
 * the config. When the config arrives, the loading view is replaced by the envelopes and person
 * pages, stacked in one container and switched through visibility by the radio bar. onStart sizes
 * the dialog window by orientation every time it starts.
 */
package com.drarinor.gamecenter.sdk.envelopes.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.drarinor.gamecenter.sdk.action.EnvelopesAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 红包主界面：获取红包配置后显示红包页（EnvelopesCenterView）和个人页（PersonCenterView），
 * 横屏时占左半屏，竖屏时占下半屏；红包的各个弹窗从标题栏下方弹出
 */
public class EnvMainFragment extends BaseDialogFragment {

    private View mTopBar;
    private FrameLayout mContent;
    private RadioGroup mRadioBar;
    private EnvelopesCenterView envelopesCenterView;
    private PersonCenterView personCenterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the view is returned, since a window feature cannot be added after the
        // content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The resource lookups below need a context; the host activity is used if none has been
        // set.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_envelopes_main_dlg"), container);
        mTopBar = view.findViewById(ResourceUtil.getId("cxy_env_top_bar"));
        mContent = view.findViewById(ResourceUtil.getId("cxy_env_content"));
        mRadioBar = view.findViewById(ResourceUtil.getId("cxy_env_radio_bar"));
        view.findViewById(ResourceUtil.getId("cxy_env_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // 配置返回前显示加载中
        View progressView = inflater.inflate(ResourceUtil.getLayout("cxy_progress_dlg"), mContent, false);
        mContent.addView(progressView);
        // The request is asynchronous, so the view is returned with only the loading view in the
        // content.
        requestEnvConfig();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int[] widthHeight = SdkUtil.getScreenWidthAndHeight(getActivity());
            if (SdkUtil.isScreenLandscape(getActivity())) {
                // Landscape example: a 2400 by 1080 screen gives a 1200 by 1080 window at the top
                // start edge.
                dialog.getWindow().setLayout(widthHeight[0] / 2, widthHeight[1]);
                dialog.getWindow().setGravity(Gravity.START | Gravity.TOP);
            } else {
                // Portrait example: a 1080 by 2400 screen gives a 1080 by 1200 window at the
                // bottom.
                dialog.getWindow().setLayout(widthHeight[0], widthHeight[1] / 2);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    private void requestEnvConfig() {
        EnvelopesAction.envelopesConfig(new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // 弹窗已关闭时不再显示
                if (!isAdded()) {
                    return;
                }
                showContentView();
            }

            @Override
            public void onFailed(Object obj) {
                // After a failure the loading view stays in place; EnvelopesAction always passes a
                // String here.
                SdkUtil.toast(CxySdkMatrix.getActivity(), (String) obj);
            }
        });
    }

    private void showContentView() {
        envelopesCenterView = new EnvelopesCenterView(getActivity(), mTopBar);
        personCenterView = new PersonCenterView(getActivity(), mTopBar);
        // Removes the loading view before adding both pages, each filling the container.
        mContent.removeAllViews();
        mContent.addView(envelopesCenterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContent.addView(personCenterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shows the page for the button already checked; with none checked the id is -1, and the
        // envelopes page is shown.
        showPage(mRadioBar.getCheckedRadioButtonId());
        // The listener is set only after both pages exist, so showPage never runs with null pages.
        mRadioBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPage(checkedId);
            }
        });
    }

    /**
     * 切换到个人页时刷新钱包余额（领取红包后余额会变化）
     */
    private void showPage(int checkedId) {
        if (checkedId == ResourceUtil.getId("cxy_env_radio_person")) {
            envelopesCenterView.setVisibility(View.GONE);
            personCenterView.setVisibility(View.VISIBLE);
            // Called on every switch to this page, not only the first.
            personCenterView.refreshWalletMoney();
        } else {
            personCenterView.setVisibility(View.GONE);
            envelopesCenterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 配置获取成功前为 null
     */
    public PersonCenterView getPersonCenterView() {
        return personCenterView;
    }
}
