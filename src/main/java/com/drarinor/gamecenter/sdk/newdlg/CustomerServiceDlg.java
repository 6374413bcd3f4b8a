/*
 * Shows a full-screen dialog, built in code, that loads a customer-service web page in a WebView
 * below a title bar with a close text button. The constructor builds the views and starts loading
 * the URL at once. The close button, the back key when the page has no history, and any other
 * dismiss call all go through the confirmation prompt in dismiss, and only that prompt tears the
 * WebView down. Links whose scheme does not start with http are handed to other apps through the
 * context activity.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomerServiceDlg extends Dialog {
	private Activity mContext;
	private WebView mWebView;
	private String mUrl;// 客服url

	public CustomerServiceDlg(Activity context, String url) {
		super(context);
		this.mContext = context;
		this.mUrl = url;
		initView();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setBackgroundColor(Color.WHITE);
		rootView.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleView = new RelativeLayout(mContext);

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The title bar is 40 dp tall after dip2px, which replaces the fill-parent height passed
		// to the constructor.
		titleLayoutParams.height = (int) dip2px(40f);
		titleLayoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		titleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);//居右

		titleView.setBackgroundColor(Color.parseColor("#87CEFA"));

		titleView.setLayoutParams(titleLayoutParams);

		TextView close = new TextView(mContext);
		RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		imParams.width = (int) dip2px(30f);
		imParams.height = (int) dip2px(30f);
		imParams.rightMargin = (int) dip2px(10f);
		imParams.addRule(RelativeLayout.START_OF);
		close.setLayoutParams(imParams);
		close.setGravity(Gravity.CENTER);
		close.setText("关闭");
		close.setClickable(true);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This calls the overridden dismiss, so a tap only opens the confirmation prompt.
				if (isShowing()) {
					dismiss();
				}
			}
		});
		mWebView = new WebView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		mWebView.setLayoutParams(layoutParams);

		configWebview();

		// Loading starts inside the constructor, before the dialog is shown.
		mWebView.loadUrl(mUrl);

		titleView.addView(close);
		rootView.addView(titleView);
		rootView.addView(mWebView);

		setContentView(rootView);

		// 内存屏幕自适应
		Window window = getWindow();
		// 屏幕宽度
		WindowManager wm = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The window is sized to the full display in pixels, so the dialog covers the screen, and
		// setCanceledOnTouchOutside(false) keeps taps outside from closing it.
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history, and only when there is none does it fall through to
		// the confirmation prompt.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			dismiss();
		}
	}

	public static float dip2px(float dipValue) {
		// Uses the system display density, not the activity's. Adding 0.5 makes the later int cast
		// round to nearest: 40 dp at density 2.75 gives 110.5, which casts to 110, and 30 dp gives
		// 83.0, which casts to 83.
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return dipValue * scale + 0.5f;
	}

	@Override
	public void dismiss() {
		// This only asks for confirmation. The dialog stays open on "再聊聊", and teardown happens
		// only on "是的". Once torn down there is nothing left to close.
		if (mWebView == null) {
			return;
		}
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("结束本次对话吗？")
				.setNegativeButton("再聊聊", null)
				.setPositiveButton("是的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The window closes first, then the WebView is blanked, cleared and
						// destroyed. mWebView is null afterwards, so this dialog cannot be shown
						// again, and a second prompt confirmed later has nothing to tear down.
						CustomerServiceDlg.super.dismiss();
						if (mWebView == null) {
							return;
						}
						mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
						mWebView.clearHistory();
						mWebView.destroy();
						mWebView = null;
						mContext = null;
					}
				})
				.show();
	}

	private void configWebview() {
		WebSettings webSetting = mWebView.getSettings();
		// JavaScript and DOM storage are enabled and caching is off, so each load fetches the page
		// from the network again.
		webSetting.setJavaScriptEnabled(true);

		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setVerticalScrollBarEnabled(false);


		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

			// 非http链接交给系统处理
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean can;
				// Both http and https URLs start with "http", so returning false keeps them in the
				// WebView. Any other scheme is opened with ACTION_VIEW in a new task.
				if (url.startsWith("http")) {
					can = false;
				} else {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// True is returned even when starting the activity threw, so the WebView never
					// tries to load a non-http URL itself.
					can = true;
				}
				return can;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}
}
