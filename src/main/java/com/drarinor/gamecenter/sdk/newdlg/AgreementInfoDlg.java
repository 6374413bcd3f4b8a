/*
 * Shows either built-in agreement or privacy text or a remote page, in a non-cancelable dialog
 * chosen by the integer "type" argument. Type 3 reveals the web view and loads the "openUrl"
 * argument. Any other value shows a title and scrolling text from the SDK's agreement config, with
 * 1 meaning the user agreement and every other value the privacy policy. The web view field also
 * switches the Back-key handler on and is cleared on dismiss after the page is blanked. onStart
 * sizes the window to a fraction of the screen that depends on orientation, and the confirm text
 * closes the dialog.
 */
package com.drarinor.gamecenter.sdk.newdlg;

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

import com.drarinor.gamecenter.sdk.bean.CxySdkConfig;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 协议详情弹窗
 */
public class AgreementInfoDlg extends BaseDialogFragment {

	public static final int TYPE_AGREEMENT = 1;

	public static final int TYPE_PRIVACY = 2;

	public static final int TYPE_OPENURL = 3;

	/**
	 * The spaces between the characters are part of the displayed title.
	 */
	public static final String TITLE_PRIVACY = "隐 私 政 策";

	public static final String TITLE_AGREEMENT = "用 户 协 议";

	private TextView mTitleTv;

	private TextView mContent;

	private TextView mConfirmTv;
	
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		getDialog().getWindow().getDecorView()
				.setOnTouchListener(onTouchListener);
		
		getDialog().setOnKeyListener( new DialogInterface.OnKeyListener(){  
            @Override  
            public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {  
                // While the web view exists, Back is always consumed, down and up. On release it
                // steps back in history when it can, and otherwise does nothing rather than
                // closing the dialog. Without a web view the key falls through to default handling.
                if(mWebView!=null&&(keyCode ==KeyEvent.KEYCODE_BACK)){  
                    if(event.getAction()==KeyEvent.ACTION_UP&&mWebView.canGoBack()){  
                        mWebView.goBack();//返回上一页面  
                    }  
                    return true;//表示此事件在此已被处理，不需要再广播  
                }else{
                    return false;//表示沒有消費這個方法
                }
            }  
        }); 
		
		if (ResourceUtil.getContext() == null) {
			ResourceUtil.init(getActivity());
		}

		View view = inflater.inflate(
				ResourceUtil.getLayout("cxy_agreement_info_dlg"), container);
		mTitleTv = (TextView) view
				.findViewById(ResourceUtil.getId("cxy_agreement_info_title"));
		mContent = (TextView) view
				.findViewById(ResourceUtil.getId("cxy_agreement_info_content"));
		ScrollView mContentScroll = (ScrollView) view
				.findViewById(ResourceUtil.getId("cxy_agreement_info_scroll"));

		// getInt returns 0 when the key is absent, which takes the else branch and shows the
		// privacy text.
		int type = getArguments().getInt("type");
		
		if(type == TYPE_OPENURL) 
		{
			mWebView = (WebView) view.findViewById(ResourceUtil.getId("cxy_agreement_info_webview"));
			mWebView.setVisibility(View.VISIBLE);
			
			mWebView.getSettings().setJavaScriptEnabled(true);  //允许加载javascript
			mWebView.getSettings().setSupportZoom(true);     //允许缩放
			mWebView.getSettings().setBuiltInZoomControls(true); //原网页基础上缩放
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);   //不使用缓存
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);    //支持多窗口
			// A plain WebViewClient keeps link navigation inside this web view instead of handing
			// the URL to another app.
			mWebView.setWebViewClient(new WebViewClient());
			mWebView.loadUrl(getArguments().getString("openUrl"));
			
		} 
		else 
		{
			// The same type test picks both the title and the text, so the two always match.
			mTitleTv.setText(type == TYPE_AGREEMENT ? TITLE_AGREEMENT : TITLE_PRIVACY);
			mContentScroll.setVisibility(View.VISIBLE);
			mContent.setText(type == TYPE_AGREEMENT ? CxySdkConfig
					.getInstance().getAgreementConfig().agreementContent
					: CxySdkConfig.getInstance().getAgreementConfig().privacyContent);
		}
		mConfirmTv = (TextView) view
				.findViewById(ResourceUtil.getId("cxy_agreement_info_confirm"));
		mConfirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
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
			return false;
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// 横竖屏弹窗适配
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Taking index 0 as width and index 1 as height, a 1920x1080 landscape screen gives a
			// 1536x918 window, and a 1080x1920 portrait screen gives 918x1152, with the casts
			// truncating any fraction.
			int screenWH[] = SdkUtil.getScreenWidthAndHeight(getActivity());
			boolean isLandscape = SdkUtil.isScreenLandscape(getActivity());
			if (isLandscape) {
				dialog.getWindow().setLayout((int) (screenWH[0] * 0.8),
						(int) (screenWH[1] * 0.85));
			} else {
				dialog.getWindow().setLayout((int) (screenWH[0] * 0.85),
						(int) (screenWH[1] * 0.6));
			}

		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		super.onDismiss(dialog);
		
		if(mWebView != null)
		{
			// Loading a blank page stops the current page before the reference is dropped. The
			// null field then makes the Back-key listener stop consuming the key.
			mWebView.loadUrl("about:blank");
			mWebView = null;
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		// The flag is ignored and the dialog is always made non-cancelable, so outside taps and
		// Back never close it, leaving the confirm text as the user's way to close it.
		super.setCancelable(false);
	}
}
