/*
 * Hosts a payment page in a WebView and reports the outcome to the SDK. onCreate reads the order
 * id, pay URL and pay info from the launching intent and loads the URL, and links with non-web
 * schemes are handed to outside apps through toLoadInnerApp. Every way of leaving (the back key,
 * the onWebBack view handler and the page's backToGame call) runs queryPayResult. That method
 * shows a progress dialog on the host activity and queries the order's status. The listener then
 * notifies success or starts a follow-up inquiry, dismisses the dialog and finishes.
 */
package com.drarinor.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyPayInfo;
import com.drarinor.gamecenter.sdk.matrix.CxyPayInstance;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.CxyProgressDialogUtil;
import com.drarinor.gamecenter.sdk.utils.PaymentInquiryTool;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.ToutiaoUtil;

public class H5WebActivity extends Activity {

    private String sdkOrderId;
    private String payUrl;
    private CxyPayInfo payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResourceUtil is set up with this activity when it has no context yet, since every
        // layout, id and string lookup below goes through it.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(this);
        }
        setContentView(ResourceUtil.getLayout("cxy_activity_h5_web"));

        WebView webView = (WebView) findViewById(ResourceUtil.getId("web_view"));
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(myWebViewClient);
        Intent intent = getIntent();
        // sdkOrderId keys the later status query, and payInfo supplies the amount reported or
        // passed on after it.
        sdkOrderId = intent.getStringExtra("orderId");
        payUrl = intent.getStringExtra("payUrl");
        payInfo = (CxyPayInfo) intent.getSerializableExtra("payInfo");

        webView.addJavascriptInterface(this, "cxyJs");
        webView.loadUrl(payUrl);
    }

    public void onWebBack(View view) {
        queryPayResult();
    }

    @Override
    public void onBackPressed() {
        queryPayResult();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            SdkUtil.log("url=" + url);
            if (url.startsWith("weixin://wap/pay?")) {
                if (SdkUtil.isWeixinAvilible(getApplicationContext())) {
                    SdkUtil.log("wxPay");
                    toLoadInnerApp(url);
                } else {
                    SdkUtil.toast(H5WebActivity.this, getResources().getString(ResourceUtil.getString("cxy_not_installed_wechat")));
                }
                return true;
            } else if (url.startsWith("alipays://platformapi/startApp?")) {
                if (SdkUtil.isAlipayAvaliable(getApplicationContext())) {
                    SdkUtil.log("aliPay");
                    toLoadInnerApp(url);
                }
                return true;
            } else if (!url.toLowerCase().startsWith("https://") && !url.toLowerCase().startsWith("http://")) {
                toLoadInnerApp(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void toLoadInnerApp(String url) {
        try {
            // Clearing the component and selector leaves the data and BROWSABLE category to decide
            // the target. Any failure, such as no app for the scheme, is caught and logged, so the
            // page stays open.
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            it.setComponent(null);
            it.setSelector(null);
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void backToGame() {
        queryPayResult();
    }

    private void queryPayResult() {
        // The dialog is shown on the host activity, not this one, and only while that activity is
        // not finishing; dismissDialog later closes it through the same utility.
        if (CxySdkMatrix.getActivity() != null && !CxySdkMatrix.getActivity().isFinishing()) {
            CxyProgressDialogUtil.showProgressDialogUtil(CxySdkMatrix.getActivity());
        }
        queryAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    private void dismissDialog() {
        // Posted through runOnUiThread so the dialog is touched only on the UI thread, whichever
        // thread the caller runs on.
        this.runOnUiThread(new Runnable() {
            public void run() {
                CxyProgressDialogUtil.dismissDialog();
            }
        });
    }

    private void queryAction() {
        UserAction.onQueryPayResult(sdkOrderId, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                // On success, the amount is reported as money divided by 100, and the SDK's pay
                // listener is notified if one is registered; the activity then finishes.
                dismissDialog();

                ToutiaoUtil.onPay(sdkOrderId, payInfo.getMoney()/100);
                SdkUtil.log("cxy pay success");
                if (CxyPayInstance.mPayListener != null) {
                    SdkUtil.toastDebug(H5WebActivity.this, ResourceUtil.getString("cxy_pay_success"));
                    CxyPayInstance.mPayListener.onSuccess();
                }
                finish();
            }

            @Override
            public void onFailed(Object obj) {
                // On failure, the order is passed to PaymentInquiryTool for further status checks
                // when payInfo is present, and the activity finishes without notifying the pay
                // listener.
                if (payInfo != null) {
                    PaymentInquiryTool.getInstance().start(sdkOrderId, payInfo.getMoney());
                }
                dismissDialog();
                finish();
            }
        });
    }
}
