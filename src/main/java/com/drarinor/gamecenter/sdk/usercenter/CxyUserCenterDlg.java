/*
 * Shows the user centre as a frameless dialog fragment hosting a WebView. When the activity is
 * created it reads the configured URL, appends an encrypted query of account, role and channel
 * data, and loads the page. The page calls back into this fragment through the JavaScript
 * interface registered under jsInterfaceName, to log out, bind an account, refresh the header,
 * open other apps or close. Native top buttons and menu-bar items reload the same WebView through
 * loadContentView and keep a single selected entry. Page file-chooser requests park a callback,
 * launch a camera or gallery chooser, and are answered in onActivityResult; onDismiss tears
 * everything down and leaves webView null.
 */
package com.drarinor.gamecenter.sdk.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.bean.CxyCommonInfo;
import com.drarinor.gamecenter.sdk.bean.CxyFloatViewConfig;
import com.drarinor.gamecenter.sdk.bean.CxyGameRoleInfo;
import com.drarinor.gamecenter.sdk.listener.CxyGetAuthCodeListener;
import com.drarinor.gamecenter.sdk.listener.CxyListenerManager;
import com.drarinor.gamecenter.sdk.manager.FloatWindowManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;
import com.drarinor.gamecenter.sdk.oauth.alipay.CxyAlipayApi;
import com.drarinor.gamecenter.sdk.oauth.wx.CxyWxApi;
import com.drarinor.gamecenter.sdk.permissions.OnPermission;
import com.drarinor.gamecenter.sdk.permissions.XXPermissions;
import com.drarinor.gamecenter.sdk.usercenter.adapter.UserCenterMenuBarAdapter;
import com.drarinor.gamecenter.sdk.usercenter.bean.CxyUcBean;
import com.drarinor.gamecenter.sdk.usercenter.bean.CxyUcButton;
import com.drarinor.gamecenter.sdk.usercenter.view.CircleImageView;
import com.drarinor.gamecenter.sdk.usercenter.view.CxyOptionButton;
import com.drarinor.gamecenter.sdk.usercenter.view.LandscapeTopButtonView;
import com.drarinor.gamecenter.sdk.usercenter.view.MoreOptionButtonView;
import com.drarinor.gamecenter.sdk.usercenter.view.PortraitTopButtonView;
import com.drarinor.gamecenter.sdk.utils.LogUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;
import com.drarinor.gamecenter.sdk.utils.UserAccountUtil;
import com.drarinor.gamecenter.sdk.view.loading.AVLoadingIndicatorView;
import com.tool.sdk.domain.AESTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心弹框
 */

public class CxyUserCenterDlg extends BaseDialogFragment {
    private TextView nicknameTv;
    private CircleImageView profileIv;
    private LinearLayout mTopBarContainer;
    private WebView webView;
    private RecyclerView menuBarRv;
    private AVLoadingIndicatorView mLoadingView;
    /**
     * Name under which this fragment is exposed to page scripts. onDismiss removes the interface
     * by the same name, so both uses must stay in step.
     */
    private String jsInterfaceName = "cxyJs";
    private CxyUcBean cxyUcBean;
    private UserCenterMenuBarAdapter menuAdapter;
    /**
     * Top-bar buttons from the fifth slot on. They are shown in the popup instead of the bar and
     * are rebuilt on every initButton call.
     */
    private List<CxyUcButton> moreOptionList;
    /**
     * Every option view created, both bar buttons and popup buttons, so resetButtonStatus can
     * clear the selection across all of them.
     */
    private List<CxyOptionButton> mOptionButtons;
    /**
     * Created lazily on the first showMoreSettingPop and reused afterwards, so the popup's buttons
     * are built only once.
     */
    private PopupWindow moreOptionPopWindow;

    /**
     * Pending single-URI chooser callback from the openFileChooser path. It is set before
     * takePhoto and nulled once answered in chooseBelow.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Pending multi-URI callback from onShowFileChooser. It is answered and nulled in chooseAbove.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;

    /**
     * Ties the chooser started in openCamera to onActivityResult. takePhoto also reuses it to send
     * a synthetic cancel.
     */
    private int REQUEST_CODE = 1234;

    /**
     * Both auth fields are copied from CxyFloatViewConfig in onActivityCreated and read later by
     * doAuthBinding and the auth listener.
     */
    private String mAuthType;
    private String mAuthAppId;
    private String mCachePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResourceUtil resolves every style, layout and id below, so it must have a context before
        // the first lookup.
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.init(getActivity());
        }
        // The window style follows orientation: left-docked in landscape, bottom-docked in
        // portrait. onStart sizes the window to match.
        if (SdkUtil.isScreenLandscape(getActivity())) {
            setStyle(STYLE_NO_FRAME, ResourceUtil.getStyle("LeftDialog"));
        } else {
            setStyle(STYLE_NO_FRAME, ResourceUtil.getStyle("BottomDialog"));
        }
        this.mCachePath = getActivity().getCacheDir().getAbsolutePath() + "/uc_cache";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is set, and the base onActivityCreated
        // sets the dialog's content, so this call has to come before super.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        this.mAuthType = CxyFloatViewConfig.getInstance().getOauthType();
        this.mAuthAppId = CxyFloatViewConfig.getInstance().getOauthAppId();
        
        // onCreateView has already run by now, so webView exists when loadContentView uses it. An
        // empty URL closes the dialog instead of loading a blank page.
        String url = CxyFloatViewConfig.getInstance().getUrl();
        if (!TextUtils.isEmpty(url)) {
            loadContentView(url);
        } else {
            SdkUtil.toast("用户中心配置异常，请重新登录再试~");
            dismissAllowingStateLoss();
        }
    }

    /**
     * Builds the final page URL and loads it. It is called once on open and again on every option
     * click with that button's URL, so identity parameters are re-sent on each navigation.
     */
    public void loadContentView(String url) {
        String redirectType = "";
        // A missing argument bundle or key leaves redirectType empty or null; TextUtils.isEmpty
        // treats both the same, so no redirect parameter is added.
        if (null != getArguments()) {
            redirectType = getArguments().getString("redirectType");
        }

        StringBuilder builder = new StringBuilder(url);
        try {
            // Values are joined raw, without per-field URL encoding. The whole string is then
            // passed as UTF-8-free platform bytes to AESTools.httpEncrypt, and only that result is
            // URL-encoded as cipher_data.
            StringBuilder serverParams = new StringBuilder();
            serverParams.append("cxy_uid=" + UserAccountUtil.getLoginAccount().getId())
                .append("&account_token=" + UserAccountUtil.getLoginAccount().getAccountToken())
                .append("&app_id=" + CxyCommonInfo.getCommonInfo().getAppId())
                .append("&role_name=" + CxyGameRoleInfo.getInstance().getRoleName())
                .append("&role_id=" + CxyGameRoleInfo.getInstance().getRoleId())
                .append("&server_name=" + CxyGameRoleInfo.getInstance().getServerName())
                .append("&server_id=" + CxyGameRoleInfo.getInstance().getServerId())
                .append("&level=" + CxyGameRoleInfo.getInstance().getLevel())
                .append("&channel=" + CxyCommonInfo.getCommonInfo().getChannel())
                .append("&sub_channel=" + CxyCommonInfo.getCommonInfo().getSubChannel())
                .append("&vip_level=" + CxyGameRoleInfo.getInstance().getVipLevel())
                .append("&game_name=" + SdkUtil.getAppName(getActivity()))
                .append("&package_name=" + SdkUtil.getPackageName(getActivity()))
                .append("&device_id=" + CxyCommonInfo.getCommonInfo().getDeviceId());
            if (!TextUtils.isEmpty(redirectType)) {
                serverParams.append("&redirect=" + redirectType);
            }
            builder.append(hasParam(url) ? "&" : "?");
            builder.append("cipher_data=").append(URLEncoder.encode(AESTools.httpEncrypt(serverParams.toString().getBytes()), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        webView.loadUrl(builder.toString());
    }

    /**
     * Treats the URL as already carrying a query when the text after its last '?' holds '&' or
     * '='. For example, "a?k=v" gives "?k=v" and returns true, while "a/b" has no '?' and returns
     * false.
     */
    private boolean hasParam(String url) {
        int index = url.lastIndexOf("?");
        if (index == -1) return false;
        String sub = url.substring(index);
        if (sub.contains("&") || sub.contains("=")) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Finds all views by resource name through ResourceUtil rather than generated ids, so the
        // layout's id names must match these strings.
        View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_center_dlg"), container);
        webView = view.findViewById(ResourceUtil.getId("cxy_uc_webView"));
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        menuBarRv = view.findViewById(ResourceUtil.getId("cxy_uc_menu_bar"));
        profileIv = view.findViewById(ResourceUtil.getId("cxy_uc_profile"));
        nicknameTv = view.findViewById(ResourceUtil.getId("cxy_uc_username"));
        mTopBarContainer = view.findViewById(ResourceUtil.getId("cxy_uc_top_bar_container"));

        ImageView closeIv = view.findViewById(ResourceUtil.getId("cxy_uc_close"));
        mLoadingView = view.findViewById(ResourceUtil.getId("cxy_uc_webView_loading"));

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // The WebView must be configured here, before onActivityCreated calls loadContentView.
        initWebView();
        initPhotoError();
        return view;
    }

    private void initWebView() {
        // Registers this whole fragment as the script bridge, so every @JavascriptInterface method
        // below is callable by the loaded page. Those calls arrive off the UI thread, which is why
        // several of them post to runOnUiThread.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webView.addJavascriptInterface(this, jsInterfaceName);

        WebSettings ws = webView.getSettings();
        ws.setDefaultTextEncodingName("utf-8");//设置页面编码为utf-8
        ws.setJavaScriptEnabled(true); //webview支持js方法
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // Accepts cookies but wipes both session and persistent cookies on every open. The page
        // therefore starts with no stored cookies and receives identity only through the
        // cipher_data query.
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeSessionCookie();
        instance.removeAllCookie();
    }

    /**
     * 初始化按钮数据
     */
    private void initButton() {
        // Requires cxyUcBean to be set first, since its config supplies both the top buttons and
        // the menu-bar items.
        mOptionButtons = new ArrayList<>();
        List<CxyUcButton> topButtons = cxyUcBean.getConfig().getTopButton();
        moreOptionList = new ArrayList<>();

        if (topButtons != null) {
            // With more than three buttons, a synthetic "更多" entry is inserted at index 3 of the
            // config list itself. Five configured buttons [b0..b4] become [b0,b1,b2,更多,b3,b4]: the
            // bar shows b0, b1, b2 and 更多, and the popup holds b3 and b4.
            if (topButtons.size() > 3) {
                CxyUcButton moreBtn = new CxyUcButton();
                moreBtn.setTitle("更多");
                topButtons.add(3, moreBtn);
            }
            for (int i = 0; i < topButtons.size(); i++) {
                CxyUcButton optionBean = topButtons.get(i);
                // Indices 0–3 go on the bar, where the "更多" entry, when present, is the fourth and
                // last child. showMoreSettingPop relies on that position as its anchor.
                if (i < 4) {
                    if (SdkUtil.isScreenLandscape(getActivity())) {
                        // In landscape the bar buttons share the width equally through a weight of
                        // 1 each, with zero base width.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.weight = 1;
                        LandscapeTopButtonView optionButton = new LandscapeTopButtonView(getActivity(), optionBean);
                        optionButton.setOnClickListener(mOnOptionClickListener);
                        optionButton.setLayoutParams(params);
                        mTopBarContainer.addView(optionButton);
                        mOptionButtons.add(optionButton);
                    } else {
                        PortraitTopButtonView optionButton = new PortraitTopButtonView(getActivity(), optionBean);
                        optionButton.setOnClickListener(mOnOptionClickListener);
                        mTopBarContainer.addView(optionButton);
                        mOptionButtons.add(optionButton);
                    }
                } else {
                    moreOptionList.add(optionBean);
                }
            }
        }

        // 设置menu bar
        LinearLayoutManager layoutManager;
        // The menu bar is vertical in landscape beside the content, and horizontal in portrait.
        if (SdkUtil.isScreenLandscape(getActivity())) {
            layoutManager = new LinearLayoutManager(getActivity());
        } else {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        }
        menuBarRv.setLayoutManager(layoutManager);
        menuAdapter = new UserCenterMenuBarAdapter(getActivity(),this, cxyUcBean.getConfig().getBannerButton());
        menuBarRv.setAdapter(menuAdapter);
    }

    /**
     * 重置按钮状态
     */
    public void resetButtonStatus(int which) {
        // Clears the selected flag on every known option view and redraws it. Popup buttons are
        // included only after the popup has been built once.
        if (mOptionButtons != null) {
            for (CxyOptionButton cxyOptionButton : mOptionButtons) {
                cxyOptionButton.getOptionInfo().setSelected(false);
                cxyOptionButton.changeStatus();
            }
        }
        // NO_POSITION means only a top-button change, so the menu bar is not scrolled; any other
        // value scrolls the menu bar to that item.
        if (menuBarRv != null && which != RecyclerView.NO_POSITION) {
            menuBarRv.smoothScrollToPosition(which);
        }
    }


    /**
     * 展示更多设置
     */
    private void showMoreSettingPop() {
        // Does nothing when no buttons overflowed into the popup.
        if (moreOptionList.size() < 1) return;
        if (moreOptionPopWindow == null) {
            LinearLayout moreOptionView = (LinearLayout) getActivity().getLayoutInflater().inflate(ResourceUtil.getLayout("cxy_uc_more_option"), null);
            for (int i = 0; i < moreOptionList.size(); i++) {
                CxyUcButton optionBean = moreOptionList.get(i);
                MoreOptionButtonView optionButton = new MoreOptionButtonView(getActivity(), optionBean);
                optionButton.setOnClickListener(mOnOptionClickListener);
                moreOptionView.addView(optionButton);
                // Popup buttons join mOptionButtons only here, at build time, so they take part in
                // the shared selection reset from then on.
                mOptionButtons.add(optionButton);
            }
            // Focusable and outside-touchable, so a tap outside the popup dismisses it.
            moreOptionPopWindow = new PopupWindow(moreOptionView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            moreOptionPopWindow.setOutsideTouchable(true);
        }
        int yOffset = 0;
        if (!SdkUtil.isScreenLandscape(getActivity())) {
            yOffset = 20;
        }
        // Anchors below the last top-bar child, which is the "更多" button. Portrait adds a 20-pixel
        // drop; landscape adds none.
        moreOptionPopWindow.showAsDropDown(mTopBarContainer.getChildAt(mTopBarContainer.getChildCount() - 1), 0, yOffset, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            // Landscape docks left at 85% of the screen width and full height, so a 2400×1080
            // screen gives 2040×1080. Portrait uses full width and 95% height, so 1080×2340 gives
            // a height of 2223.
            if (SdkUtil.isScreenLandscape(getActivity())) {
                dialogWindow.setGravity(Gravity.START);
                dialogWindow.setLayout((int) (dm.widthPixels * 0.85), dm.heightPixels);
            } else {
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.95));
            }
            // Zero padding and a transparent window background let the inflated layout draw its
            // own background edge to edge.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    //WebView长按保存
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Only image hit types offer saving; for those types getExtra holds the image URL.
            // Returning true consumes the long press, while other hits fall through to the default
            // handling.
            final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("是否保存二维码?")
                        .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveImage(hitTestResult.getExtra());
                            }
                        }).setNegativeButton("取消", null).show();
                return true;
            }
            return false;
        }
    };

    /**
     * save image
     */
    private void saveImage(String url) {
        // On success the callback object is cast to a byte array; on failure it is cast to a
        // String message. A payload that does not decode as a bitmap shows the failure toast.
        UserAction.downloadFile(url, new UserActionListener() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    byte[] data = (byte[]) obj;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        // The file name is a second-resolution timestamp in the pattern
                        // yyyyMMddHHmmss followed by .jpg.
                        save2Album(bitmap, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                    } else {
                        Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Object obj) {
                Toast.makeText(getActivity(), (String) obj, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 添加到相册
     */
    private void save2Album(Bitmap bitmap, String fileName) {
        // Writes into the public DCIM directory at full JPEG quality. It then broadcasts a
        // media-scan request for the file so gallery apps list it.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void setCancelable(boolean cancelable) {
        // Always passes true, so callers cannot make this dialog non-cancelable through this
        // method.
        super.setCancelable(true);
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @JavascriptInterface
    public void openGame(String openGameUrl) {
        if (TextUtils.isEmpty(openGameUrl)) {
            SdkUtil.toast(getActivity(), ResourceUtil.getString("cxy_open_game_error"));
            return;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(openGameUrl));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkUtil.toast(getActivity(), ResourceUtil.getString("cxy_open_game_error"));
        }
    }

    @JavascriptInterface
    public void doLogout() {
        // Script calls arrive off the UI thread, so logout and dismissal are posted to the UI
        // thread. Logout runs first, then the dialog closes.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CxySdkMatrix.logout();
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Registered globally by doAuthBinding and cleared in onDismiss. The result of a third-party
     * login therefore reaches only the dialog that is still open.
     */
    CxyGetAuthCodeListener authCodeListener = new CxyGetAuthCodeListener() {

        @Override
        public void onSuccess(String code) {
            //调用接口进行授权绑定
            UserAction.doAuthBinding(code, mAuthType, new UserActionListener() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        // The response must hold a "data" object. Its nick_name is sent with
                        // status 1; a missing data object sends nothing at all.
                        JSONObject data = new JSONObject(obj.toString());
                        JSONObject resultObject = data.optJSONObject("data");
                        if (resultObject != null && webView != null) {
                            String nick_name = resultObject.optString("nick_name", "");
                            String authMsg = createAuthMsg(1, nick_name, "绑定成功！");
                            webView.loadUrl(String.format("javascript:authWx('%s')", authMsg));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (webView != null) {
                            String authMsg = createAuthMsg(0, "", "绑定失败！");
                            webView.loadUrl(String.format("javascript:authWx('%s')", authMsg));
                        }
                    }
                }

                @Override
                public void onFailed(Object obj) {
                    // Every result path checks webView, because a result can arrive after
                    // onDismiss has destroyed it and set it to null.
                    if (webView != null) {

                        String authMsg = createAuthMsg(0, "", obj.toString());
                        webView.loadUrl(String.format("javascript:authWx('%s')", authMsg));
                        System.out.println("绑定失败： " + authMsg);
                    }
                }
            });
        }

        @Override
        public void onFailed(String msg) {
            if (webView != null) {
                String authMsg = createAuthMsg(0, "", msg);
                webView.loadUrl(String.format("javascript:authWx('%s')", authMsg));
                System.out.println("绑定失败： " + authMsg);
            }
        }
    };

    @JavascriptInterface
    public void doAuthBinding() {
        if (!TextUtils.isEmpty(mAuthAppId)) {
            CxyListenerManager.getInstance().setGetAuthCodeListener(authCodeListener);
            if ("wechat".equals(mAuthType)) {
                // The wechat path needs the client app installed and registers the app id with
                // CxyWxApi before starting login.
                if (!SdkUtil.isWeixinAvilible(getActivity())) {
                    SdkUtil.toast("未安装微信客户端！");
                    return;
                }
                CxyWxApi.getInstance().register(getActivity(), mAuthAppId);
                CxyWxApi.getInstance().login();
            } else if ("alipay".equals(mAuthType)) {
                CxyAlipayApi.getInstance().login(mAuthAppId);
            }
        } else {
            SdkUtil.toast("未配置授权AppId!");
        }
    }

    /**
     * Produces a JSON string such as {"status":0,"info":"","errorMsg":"…"} for authWx. It returns
     * an empty string if building the JSON throws.
     */
    private String createAuthMsg(int status, String info, String errMsg) {
        try {
            JSONObject object = new JSONObject();
            object.put("status", status);
            object.put("info", info);
            object.put("errorMsg", errMsg);
            // Escaped for the single-quoted script literal of javascript:authWx('...').
            return object.toString().replace("\\", "\\\\").replace("'", "\\'");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Updates the cached user bean, when one is set, and the header views on the UI thread. An
     * empty name or URL leaves that part of the header unchanged.
     */
    @JavascriptInterface
    public void refreshUserInfo(final String name, final String url) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(name)) {
                    if (cxyUcBean != null) cxyUcBean.getConfig().getUser().setNickname(name);
                    nicknameTv.setText(name);
                }
                if (!TextUtils.isEmpty(url)) {
                    if (cxyUcBean != null) cxyUcBean.getConfig().getUser().setIcon(url);
                    // Glide loads the new avatar URL into the circular profile view.
                    Glide.with(getActivity()).load(url).into(profileIv);
                }
            }
        });
    }

    @JavascriptInterface
    public void joinQQ(String joinQQNum) {
        LogUtil.i("joinQQNum="+joinQQNum);
        if (TextUtils.isEmpty(joinQQNum)) {
            SdkUtil.toast(getActivity(),"请检查QQ号码");
            return;
        }
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin="+joinQQNum;
            LogUtil.i("openQQ=" + url);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtil.toast(getActivity(),"请检查是否安装QQ");
        }
    }

    @JavascriptInterface
    public void removeRedPoint() {
        // The red-point state belongs to the floating window, so it is changed on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.removeRedPoint();
            }
        });
    }

    @JavascriptInterface
    public void onCloseDlg() {
        dismissAllowingStateLoss();
    }

    /**
     * 返回处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result to whichever chooser callback is pending, checking the older
        // single-URI form first. With neither pending, it shows an error toast.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                SdkUtil.toast(getActivity(), ResourceUtil.getString("cxy_get_picture_error"));
            }
        }
    }

    private void chooseBelow(int resultCode, Intent data) {
        LogUtil.i("返回调用方法--chooseBelow");
        // A non-null data URI means a gallery pick. RESULT_OK with no data URI means the camera
        // wrote its output to imageUri.
        if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
                Uri result = data.getData();
                if (null != result) {
                    LogUtil.i("系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                LogUtil.i("自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            // The callback receives null on cancel. WebView waits for an answer to every chooser
            // request before it opens another one.
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared so a later result cannot be routed to a callback that was already answered.
        mUploadCallbackBelow = null;
    }

    private void chooseAbove(int resultCode, Intent data) {
        LogUtil.i("返回调用方法--chooseAbove");
        // Same rules as chooseBelow, but the callback receives arrays: one picked URI, the camera
        // URI, or null on cancel.
        if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
                Uri result = data.getData();
                if (null != result) {
                    Uri[] result_uris = new Uri[]{result};
                    for (Uri uri : result_uris) {
                        LogUtil.i("系统返回URI：" + uri.toString());
                    }
                    mUploadCallbackAboveL.onReceiveValue(result_uris);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                LogUtil.i("自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * All chooser entry points ignore accept types and always offer the same camera-or-gallery
     * chooser through takePhoto.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * The older openFileChooser overloads are reached from WebView by signature and all funnel
         * into this method, which parks the single-URI callback.
         */
        private void openFileChooser(ValueCallback<Uri> uploadMsg) {
            LogUtil.i("运行方法 openFileChooser-1");
            mUploadCallbackBelow = uploadMsg;
            takePhoto();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            LogUtil.i("运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
            openFileChooser(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            LogUtil.i("运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
            openFileChooser(uploadMsg);
        }

        /**
         * Returning true tells WebView that this client now owns the callback and will answer it
         * later in onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            LogUtil.i("运行方法 onShowFileChooser");
            mUploadCallbackAboveL = filePathCallback;
            takePhoto();
            return true;
        }
    }

    private void takePhoto() {
        // Asks for camera permission only when it is missing. On denial it shows a toast and feeds
        // a synthetic cancel through onActivityResult, so the pending callback still receives
        // null.
        if (!XXPermissions.isHasPermission(getActivity(), Manifest.permission.CAMERA)) {
            XXPermissions
                    .with(getActivity())
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            openCamera();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            SdkUtil.toast(getActivity(), ResourceUtil.getString("cxy_get_photo_permission_error"));
                            onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
                        }
                    });

        } else {
            openCamera();
        }
    }

    private void openCamera() {
        String storage = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        // The name uses hh, which gives 12-hour clock hours, together with a CHINA-locale
        // calendar.
        String nowTime = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String fileName = storage + nowTime;

        File out = new File(fileName);
        imageUri = Uri.fromFile(out);

        // The camera intent writes to imageUri. The gallery pick intent is the chooser's main
        // entry, and the capture intent is added as an extra initial option, so both appear in one
        // list.
        Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{imageCapture});
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detaches the global auth listener before destroying the WebView, so a late login result
        // finds no listener to call.
        CxyListenerManager.getInstance().setGetAuthCodeListener(null);
        if (webView != null) {
            webView.removeJavascriptInterface(jsInterfaceName);
            // Blanks the page and detaches the bridge before destroy. Nulling webView afterwards
            // is what the null checks in the auth callbacks depend on.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * URLs that have finished loading at least once in this dialog instance. Revisiting one of
     * them shows no loading spinner.
     */
    private HashSet<String> mLoadedUrl = new HashSet<String>();

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Records the WebView's current URL, not the callback argument, so onPageStarted's
            // lookup uses the same source.
            mLoadedUrl.add(webView.getUrl());
            mLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Shows the spinner only for pages not finished before; onPageFinished hides it again.
            if (!mLoadedUrl.contains(webView.getUrl())) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    private View.OnClickListener mOnOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view wired to this listener must be a CxyOptionButton, because it is cast
            // without a check.
            CxyOptionButton optionButton = (CxyOptionButton) view;
            CxyUcButton optionBean = optionButton.getOptionInfo();
            // The synthetic "更多" entry is recognised by its title and opens the popup instead of
            // loading a page.
            if ("更多".equals(optionBean.getTitle())) {
                showMoreSettingPop();
            } else {
                // Clicking the already-selected option does nothing. Otherwise the menu-bar and
                // button selections are cleared before this one is marked, so only one entry stays
                // selected.
                if (!optionBean.isSelected()) {
                    if (menuAdapter != null) {
                        menuAdapter.resetStatus();
                    }
                    resetButtonStatus(RecyclerView.NO_POSITION);

                    optionBean.setSelected(true);
                    optionButton.changeStatus();
                    if (moreOptionPopWindow != null && moreOptionPopWindow.isShowing()) {
                        moreOptionPopWindow.dismiss();
                    }

                    // Reloads the WebView with this button's URL, which also appends a fresh
                    // cipher_data query.
                    loadContentView(optionBean.getUrl());
                }
            }
        }
    };
}
