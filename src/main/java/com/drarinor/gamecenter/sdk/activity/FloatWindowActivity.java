/*
 * Shows the SDK user-center page in a WebView sized to half the host screen, and lets that page
 * pick or capture an image for upload. onCreate sizes the view from the host activity's
 * orientation, loads the page and exposes this activity to page scripts as cxyJs. The chrome
 * client's file-chooser hooks store the WebView's callback in one of two fields and call
 * takePhoto, which requests the camera permission if needed before openCamera launches a picker
 * that also offers a capture option. onActivityResult then routes the result to chooseBelow or
 * chooseAbove, depending on which callback field is set, and each of them clears its field after
 * answering.
 */
package com.drarinor.gamecenter.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.net.HttpConstant;
import com.drarinor.gamecenter.sdk.permissions.OnPermission;
import com.drarinor.gamecenter.sdk.permissions.XXPermissions;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 悬浮窗 webview activity
 */
public class FloatWindowActivity extends Activity {
    private WebView webView;
    private RelativeLayout relativeLayout;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Pending WebView file-chooser callbacks: the single-Uri form comes from the openFileChooser
     * hooks and the array form from onShowFileChooser; both stay null between requests.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * File Uri handed to the camera as its output, returned as the result when the picker answers
     * OK with no data or with data that carries no Uri.
     */
    private Uri imageUri;
    /**
     * Shared by startActivityForResult in openCamera and the synthetic cancel in takePhoto;
     * onActivityResult ignores any other code.
     */
    private int REQUEST_CODE = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SdkUtil.log("floatWindow onCreate");
        super.onCreate(savedInstanceState);
        // Measured from the SDK's host activity rather than this one, so the panel follows the
        // game's screen; index 0 is used as width and 1 as height below.
        int[] widthAndHeight = SdkUtil.getScreenWidthAndHeight(CxySdkMatrix.getActivity());

        setContentView(ResourceUtil.getLayout("cxy_activity_float_window"));

        relativeLayout = (RelativeLayout) findViewById(ResourceUtil.getId("rl_float_window"));
        relativeLayout.setOnClickListener(onClickListener);
        webView = (WebView) findViewById(ResourceUtil.getId("web_view"));
        layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Landscape gives half the width and the full height, e.g. a 2340x1080 screen yields a
        // 1170x1080 panel; portrait gives the full width and half the height. The orientation is
        // then locked so the computed size stays valid.
        if (SdkUtil.isScreenLandscape(CxySdkMatrix.getActivity())) {
            layoutParams.width = widthAndHeight[0] / 2;
            layoutParams.height = widthAndHeight[1];
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            layoutParams.width = widthAndHeight[0];
            layoutParams.height = widthAndHeight[1] / 2;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView.setLayoutParams(layoutParams);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                SdkUtil.log("shouldOverrideUrlLoading");
                // Only pages of the SDK's own host are loaded here, where the cxyJs bridge is exposed.
                if (TextUtils.equals(Uri.parse(s).getHost(), Uri.parse(HttpConstant.getInstance().getCxyUrl()).getHost())) {
                    webView.loadUrl(s);
                }
                // Returning true always keeps navigation inside this WebView, so URLs on other
                // hosts are neither loaded nor passed to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);

        // Makes the @JavascriptInterface method openGame callable from page script under the name
        // cxyJs.
        webView.addJavascriptInterface(this, "cxyJs");
        webView.loadUrl(UserAction.userCenterUrl());
        initPhotoError();
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * All three openFileChooser overloads funnel into the first, which keeps the single-Uri
     * callback, while onShowFileChooser keeps the array callback. The accept type and capture
     * hints are ignored, and the same picker is always offered.
     */
    private class MyWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            LogUtil.i("运行方法 openFileChooser-1");
            mUploadCallbackBelow = uploadMsg;
            takePhoto();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            LogUtil.i("运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
            openFileChooser(uploadMsg);

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                String capture) {
            LogUtil.i("运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: "
                    + capture + ")");
            openFileChooser(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtil.i("运行方法 onShowFileChooser");
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            // Returning true tells the WebView that this client owns the callback and will answer
            // it later, in chooseAbove.
            return true;
        }
    }

    /**
     * Attached to the root layout rl_float_window; a tap that reaches it closes the panel with the
     * orientation's slide-out animation.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.i("float window activity");
            closeActivity();
        }
    };

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Called from page script. It hands the URL to any app that can VIEW it as a browsable link;
     * clearing the component and selector means only the data and category decide which app is
     * chosen. An empty or null URL, or no matching app, shows a toast instead of throwing.
     */
    @JavascriptInterface
    public void openGame(String url) {
        if (TextUtils.isEmpty(url)) {
            SdkUtil.toast(this, "无法打开游戏");
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkUtil.toast(this, "无法打开游戏");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The single-Uri callback is checked first, so if both were set, only chooseBelow answers
        // and the array callback stays pending.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                SdkUtil.toast(this, "发生错误");
            }
        }
    }

    private void chooseBelow(int resultCode, Intent data) {
        LogUtil.i("返回调用方法--chooseBelow");

        // RESULT_OK with null data means the camera wrote to imageUri. With data, the picked
        // image's Uri is used, falling back to imageUri when the data has none. Any other result
        // passes null, which the WebView needs so it can open a chooser again.
        if (Activity.RESULT_OK == resultCode) {
            if (data == null) {
                LogUtil.i("自定义结果：" + imageUri.toString());
                SdkUtil.toast(this, imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            } else {
                Uri result = data.getData();
                if (result != null) {
                    LogUtil.i("系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared so that onActivityResult can tell which callback is pending on the next request.
        mUploadCallbackBelow = null;
    }

    private void chooseAbove(int resultCode, Intent data) {
        LogUtil.i("返回调用方法--chooseAbove");

        // Makes the same choice as chooseBelow, but wraps the Uri in a one-element array as the
        // array callback expects.
        if (Activity.RESULT_OK == resultCode) {
            if (data == null) {
                LogUtil.i("自定义结果：" + imageUri.toString());
                SdkUtil.toast(this, imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            } else {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    for (Uri uri : results) {
                        LogUtil.i("系统返回URI：" + uri.toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;

    }

    private void closeActivity() {
        // finish comes before overridePendingTransition so the animation applies to this activity
        // closing: no enter animation, and an exit animation chosen by the current orientation.
        finish();
        if (SdkUtil.isScreenLandscape(getBaseContext())) {
            overridePendingTransition(0, ResourceUtil.getAnim("landscape_float_out"));
        } else {
            overridePendingTransition(0, ResourceUtil.getAnim("portrait_float_out"));
        }
    }

    private void takePhoto() {
        // Without camera permission, a request is made first. On grant openCamera runs; on denial
        // a toast is shown and onActivityResult is fed RESULT_CANCELED, so the pending callback
        // gets null instead of staying open.
        if (!XXPermissions.isHasPermission(this, Manifest.permission.CAMERA)) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            openCamera();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            SdkUtil.toast(FloatWindowActivity.this, "请您开启相机权限");
                            onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
                        }
                    });
        } else {
            openCamera();
        }

    }

    private void openCamera() {
        String imageFilePath = Environment.getExternalStorageDirectory() + File.separator +
                Environment.DIRECTORY_PICTURES + File.separator;
        // The file name is IMG_ plus a formatted timestamp plus .jpg under the external Pictures
        // directory; only a Uri is made here, and no file is created.
        String timeStamp = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String imageFileName = "IMG_" + timeStamp;
        File file = new File(imageFilePath + imageFileName);
        // Kept in the field so the result handlers can return it when the camera replies without
        // data.
        imageUri = Uri.fromFile(file);

        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The chooser's main option picks an image from the media store, and the capture intent is
        // added as an extra initial option, so the user can either pick or shoot. Both paths
        // return to onActivityResult under REQUEST_CODE.
        final Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }
}
