/*
 * Shows a prompt that displays an account name with a tip icon and offers two buttons, one to bind
 * a phone and one to go on playing. onCreate reads "name", "pwd" and "userInfo" from the
 * arguments, and onCreateView fills the views and wires the buttons. Bind opens the phone-binding
 * dialog for the same user, while play completes login through SdkManager and closes this dialog.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

public class NewUserBindTipDlg extends BaseDialogFragment {
    private TextView tvUser;
    private TextView tvTip;
    private Button btnBind;
    private Button btnPlay;

    private String name;
    private String pwd;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        name = b.getString("name");
        pwd = b.getString("pwd");
        userInfo = (UserInfo) b.getSerializable("userInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColor("cxy_transparent"));
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_sdk_bind_tip"), container);

        tvUser = view.findViewById(ResourceUtil.getId("tv_user"));
        tvUser.setText("账号:" + name);
        tvTip = view.findViewById(ResourceUtil.getId("tv_tips_info"));
        // setCompoundDrawables uses the drawable's bounds as given, so the icon gets 24dp-square
        // bounds first; without bounds it would not be drawn.
        int iconSize = SdkUtil.dip2px(getActivity(), 24);
        Drawable img = getResources().getDrawable(ResourceUtil.getMipmap("cxy_ic_tip_info"));
        img.setBounds(0, 0, iconSize, iconSize);
        tvTip.setCompoundDrawables(img,null,null,null);
        // setCompoundDrawablePadding takes pixels, so this gap is 4 px, not 4 dp.
        int drawablePadding = 4;
        tvTip.setCompoundDrawablePadding(drawablePadding);

        btnBind = view.findViewById(ResourceUtil.getId("btn_bind"));
        btnBind.setOnClickListener(bindListener);
        btnPlay = view.findViewById(ResourceUtil.getId("btn_play"));
        btnPlay.setOnClickListener(playListener);
        return view;
    }

    View.OnClickListener bindListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The binding dialog opens on top of this one, which stays shown underneath.
            UserBindPhoneDlg bindPhoneDlg = new UserBindPhoneDlg();
            bindPhoneDlg.setUserInfo(userInfo);
            FragmentManagerDlgUtils.showDialog(getFragmentManager(), bindPhoneDlg, "userBindPhoneDlg");
        }
    };

    View.OnClickListener playListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Completes login with the held user info. dismissAllowingStateLoss then closes the
            // dialog even if the activity's state has already been saved.
            SdkManager.onUserLoginSuccess(getActivity(), userInfo, false);
            dismissAllowingStateLoss();
        }
    };
}
