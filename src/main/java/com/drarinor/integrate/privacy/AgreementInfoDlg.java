/*
 * Shows one non-cancellable dialog with the agreement text, the privacy text or a web page, chosen
 * by the integer "type" in the fragment arguments. onCreateView builds the views for that mode. It
 * takes the text from the PrivacyConfig singleton, or it loads the "openUrl" argument into a
 * WebView. The key listener and onDismiss both rely on mWebView being set only in URL mode.
 * onStart sizes the window to a share of the screen, and the confirm button only dismisses.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.integrate.util.DeviceUtil;
import com.drarinor.integrate.util.ResourceUtil;

public class AgreementInfoDlg extends BaseDialogFragment {

    /**
     * Values for the "type" argument; any value other than 1 and 3, including 0 when the key is
     * absent, is shown as the privacy text.
     */
    public static final int TYPE_AGREEMENT = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_OPENURL = 3;

    public static final String TITLE_AGREEMENT = "用 户 协 议";
    public static final String TITLE_PRIVACY = "隐 私 政 策";

    private TextView mTitleTv;
    private TextView mContent;
    private TextView mConfirmTv;
    /**
     * Non-null only from URL-mode creation until onDismiss; the back-key handling tests it to tell
     * the modes apart.
     */
    private WebView mWebView;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(getActivity(), "cxy_rh_color_transparent"));
        // Touches on the decor view hide the soft keyboard; see onTouchListener.
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // With a page loaded, back steps one page back on its key-up and both key events
                // are consumed, so back never closes the dialog in URL mode. Without a WebView the
                // key falls through to default handling.
                if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK){//表示按返回键 时的操作
                    if (event.getAction() == KeyEvent.ACTION_UP && mWebView.canGoBack()){
                        mWebView.goBack();
                    }

                    return true;//已处理
                }

                return false;
            }
        });

        final View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cxy_agreement_info_dlg"), container);
        mTitleTv = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_agreement_info_title"));
        mContent = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_agreement_info_content"));
        ScrollView mContentScroll = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_agreement_info_scroll"));
        // Arguments must be set before the dialog is shown, or this read fails; an absent key
        // yields 0, which takes the privacy branch below.
        int currentType = getArguments().getInt("type");

        if (currentType == TYPE_OPENURL){
            // In URL mode only the WebView is made visible, and the title keeps whatever text the
            // layout gives it.
            mWebView = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_agreement_info_webview"));
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app, which is what gives the back key a history to walk.
            mWebView.setWebViewClient(new WebViewClient()); 
            // The caller must supply the page address under "openUrl" along with TYPE_OPENURL.
            mWebView.loadUrl(getArguments().getString("openUrl"));
        }else{
            // Example: type 1 gives the agreement title and agreementContent, while type 2, or any
            // value but 1 and 3, gives the privacy title and privacyContent.
            mTitleTv.setText(currentType == TYPE_AGREEMENT ? TITLE_AGREEMENT : TITLE_PRIVACY);
            mContentScroll.setVisibility(View.VISIBLE);
            // With no AgreementConfig set, the content view keeps its layout text.
            if (PrivacyConfig.getInstance().getAgreementConfig() != null) {
                mContent.setText(currentType == TYPE_AGREEMENT ? PrivacyConfig.getInstance().getAgreementConfig().agreementContent : PrivacyConfig.getInstance().getAgreementConfig().privacyContent);
            }
        }

        mConfirmTv = view.findViewById(ResourceUtil.getId(getActivity(), "cxy_agreement_info_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State-loss dismissal lets the button close the dialog even after the host
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is 80% by 85% of the two returned dimensions in landscape and 85% by 60%
            // in portrait, truncated by the int casts; for example {1920, 1080} in landscape gives
            // 1536 by 918.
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
        // Ignores the argument and always passes false, so no caller can make this dialog
        // cancellable.
        super.setCancelable(false);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mWebView != null){
            // Loading a blank page replaces the current one, and clearing the field returns the
            // key listener to its pass-through path.
            mWebView.loadUrl("about:blank");
            mWebView = null;
        }
    }

    /**
     * Runs for every touch on the decor view; on ACTION_DOWN it hides the soft keyboard if an
     * input method is active, and returning false lets the touch go on to normal handling.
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
