/*
 * Presents a login dialog with WeChat and QQ buttons that the user cannot dismiss: outside
 * touches, the back key and setCancelable calls are all blocked. WeChat login resets the shared
 * auth code listener and registers CxyWxApi before starting login with STATE_LOGIN. QQ login goes
 * to CxyQqApi, which needs its register step to have run earlier.
 */
package com.drarinor.gamecenter.sdk.oauth;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.oauth.qq.CxyQqApi;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxApi;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 第三方登录弹窗：微信登录、QQ登录，登录成功后由 CxyWxApi / CxyQqApi 关闭所有弹窗
 */
public class OauthLoginDlg extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 必须登录，不能取消
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back never reaches the dialog; other
                // keys are handled normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_oauth_login_dlg"), container);
        TextView wxLoginTv = view.findViewById(ResourceUtil.getId("cxy_oauth_login_wx"));
        wxLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SdkUtil.isWeixinAvilible(getActivity())) {
                    SdkUtil.toast(getActivity(), "未安装微信客户端！");
                    return;
                }
                // 用户中心绑定时会换成授权AppId并设置授权码监听，登录前恢复为登录用的配置
                CxyListenerManager.getInstance().setGetAuthCodeListener(null);
                // Registers without an explicit app id, unlike the bind flow in PersonCenterView,
                // which passes the oauth app id.
                CxyWxApi.getInstance().register(getActivity());
                CxyWxApi.getInstance().login(CxyWxApi.STATE_LOGIN);
            }
        });
        TextView qqLoginTv = view.findViewById(ResourceUtil.getId("cxy_oauth_login_qq"));
        qqLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If CxyQqApi.register has not run with a QQ app id, this only shows a debug
                // toast.
                CxyQqApi.getInstance().login(getActivity());
            }
        });
        return view;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Whatever value callers pass, the fragment stays non-cancelable.
        super.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Landscape 1920x1080 gives 960x756 (50% by 70%); portrait 1080x1920 gives 918x768
            // (85% by 40%).
            int[] widthAndHeight = SdkUtil.getScreenWidthAndHeight(getActivity());
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (widthAndHeight[0] * 0.5), (int) (widthAndHeight[1] * 0.7));
            } else {
                dialog.getWindow().setLayout((int) (widthAndHeight[0] * 0.85), (int) (widthAndHeight[1] * 0.4));
            }
        }
    }
}
