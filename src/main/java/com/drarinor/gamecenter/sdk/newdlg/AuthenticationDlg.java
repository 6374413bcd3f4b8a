/*
 * Builds a borderless dialog with two text fields and two text buttons bound from its layout, plus
 * a back icon. Within this class, only the back icon has a click handler, and it closes the
 * dialog. In portrait the inflated root gets full-width, wrap-content, centered layout params; in
 * landscape it keeps the params the layout gave it. Touching the decor view hides the soft
 * keyboard.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

public class AuthenticationDlg extends BaseDialogFragment {

    private EditText mNameEt;

    private EditText mCardNumEt;

    private TextView mSkipTv;

    private TextView mConfirmTv;

    private ImageView mBackIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        getDialog().getWindow().getDecorView()
                .setOnTouchListener(onTouchListener);

        // Layout and id lookups go through the resource helper, which must already hold a context
        // when this runs, since this method does not initialise it.
        View view = inflater.inflate(
                ResourceUtil.getLayout("cxy_user_authentication"), container);
        mNameEt = (EditText) view
                .findViewById(ResourceUtil.getId("cxy_authentication_name"));
        mCardNumEt = (EditText) view
                .findViewById(ResourceUtil.getId("cxy_authentication_number"));
        mSkipTv = (TextView) view
                .findViewById(ResourceUtil.getId("cxy_authentication_skip"));
        mConfirmTv = (TextView) view
                .findViewById(ResourceUtil.getId("cxy_authentication_confirm"));
        mBackIv = (ImageView) view
                .findViewById(ResourceUtil.getId("cxy_authentication_back"));
        mBackIv.setOnClickListener(backClickListener);
        boolean isLandscape = SdkUtil.isScreenLandscape(getActivity());
        // In portrait the root spans the full width and wraps its height, with gravity centering
        // it in its parent. These params replace whatever the layout set.
        if (!isLandscape) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        }
        return view;
    }
    
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // 触摸屏幕，自动隐藏键盘
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (imm.isActive() && null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // Returning false leaves the touch unconsumed, so the view still receives it after the
            // keyboard is hidden.
            return false;
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Plain dismiss commits its removal normally, which is expected to work here because
            // it runs from a click while the UI is active and state has not been saved.
            AuthenticationDlg.this.dismiss();
        }
    };

}
