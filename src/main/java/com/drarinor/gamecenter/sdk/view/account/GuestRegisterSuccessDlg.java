/*
 * Non-cancelable dialog shown after a guest account is created, displaying the generated name and
 * password from the "userInfo" argument. The user can either skip or save a screenshot of the
 * dialog to the gallery, which first requests storage write permission if it is missing. Skipping
 * and saving both end in notifyLoginSuccess, which reports the login and dismisses the dialog. A
 * denied permission leaves the dialog open, with a toast asking for a manual screenshot.
 */
package com.drarinor.gamecenter.sdk.view.account;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.bean.UserInfo;
import com.drarinor.gamecenter.sdk.manager.SdkManager;
import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.permissions.OnPermission;
import com.drarinor.gamecenter.sdk.permissions.XXPermissions;
import com.drarinor.gamecenter.sdk.utils.PictureUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

import java.util.List;

public class GuestRegisterSuccessDlg extends BaseDialogFragment {

    TextView mUserNameTv, mPasswordTv, mSureTv, mSkipTv;

    UserInfo mUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        // The drawing cache is enabled and built as soon as the view is created. save() repeats
        // this on the root view before it reads the bitmap.
        getDialog().getWindow().getDecorView().setDrawingCacheEnabled(true);
        getDialog().getWindow().getDecorView().buildDrawingCache();

        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_guest_register_success_dlg"), container);

        mUserNameTv = view.findViewById(ResourceUtil.getId("cxy_guest_register_username"));
        mPasswordTv = view.findViewById(ResourceUtil.getId("cxy_guest_register_password"));
        mSureTv = view.findViewById(ResourceUtil.getId("cxy_guest_register_save"));
        mSkipTv = view.findViewById(ResourceUtil.getId("cxy_guest_register_skip"));

        Bundle bundle = getArguments();
        // The bundle is not null-checked, so the dialog must be created with arguments holding a
        // UserInfo under "userInfo".
        mUserInfo = (UserInfo) bundle.getSerializable("userInfo");
        // Produces labels such as 账号: guest123 and 密码: abc456, that is, account and password.
        mUserNameTv.setText(String.format("账号: %s", mUserInfo.getName()));
        mPasswordTv.setText(String.format("密码: %s", mUserInfo.getPwd()));

        mSureTv.setOnClickListener(savePictureListener);
        mSkipTv.setOnClickListener(skipListener);

        return view;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Always passes false, whatever the caller asks for, so the dialog ends only through save
        // or skip.
        super.setCancelable(false);
    }


    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (manager.isActive() && v != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Returning false leaves the touch unconsumed after the keyboard is hidden.
            return false;
        }
    };

    View.OnClickListener savePictureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            savePicture();
        }
    };

    View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyLoginSuccess();
        }
    };

    private void savePicture() {
        // 获取权限
        if (!XXPermissions.isHasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            XXPermissions.with(getActivity())
                    // 申请单个权限
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // 监听请求权限结果
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // The all flag is not checked, so any grant callback leads to save.
                            save();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // On denial no login is reported and the dialog stays open, so the
                            // user can still skip.
                            SdkUtil.toast(getActivity(), "未授予存储权限，请您手动截图保存！");
                        }
                    });
        } else {
            save();
        }
    }

    private void save() {
        try {
            View decorView = getDialog().getWindow().getDecorView();
            // Captures from the window's root view so that the bitmap covers the whole dialog
            // window, including the credentials.
            decorView = decorView.getRootView();
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            Uri uri = PictureUtil.saveImageToGallery(getActivity(), decorView.getDrawingCache());
            // Login is reported right after the image is written, before the success toast is
            // shown.
            notifyLoginSuccess();
            System.out.println("save success: " + uri.toString());
            SdkUtil.toast(getActivity(), "账号信息已保存至相册~");
        } catch (Exception e) {
            System.out.println("save failed: " + e.getMessage());
            SdkUtil.toast(getActivity(), "保存失败，请您手动截图保存！");
        }
    }

    private void notifyLoginSuccess() {
        SdkManager.onUserLoginSuccess(getActivity(), mUserInfo);
        // dismissAllowingStateLoss still dismisses the dialog when the activity has already saved
        // its state.
        GuestRegisterSuccessDlg.this.dismissAllowingStateLoss();
    }
}
