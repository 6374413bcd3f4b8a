/*
 * Non-cancelable dialog that offers the update, drives the download and then launches the APK
 * installer. Pressing the update button hides the buttons and starts UpdateApkIntentService with a
 * MyHandler. The download code posts START, PROCESS, COMPLETE or FAIL messages back to that
 * handler, and the handler updates the size text, the percentage and the progress bar. On
 * completion it stores the APK path and starts installation at once. On failure it replaces this
 * dialog with UpdateFailFragment.
 */
package com.drarinor.integrate.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarinor.integrate.auth.UserAuthUtils;
import com.drarinor.integrate.util.LogUtil;
import com.drarinor.integrate.util.ResourceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

public class UpdateDlgFragment extends DialogFragment {
    /**
     * Shared status codes that the download code uses as Message.what values. MyHandler switches
     * on them.
     */
    public static final int DOWNLOAD_STATUS_START = 1000;//开始下载
    public static final int DOWNLOAD_STATUS_PROCESS = 1001;//下载中
    public static final int DOWNLOAD_STATUS_COMPLETE = 1002;//下载完成
    public static final int DOWNLOAD_STATUS_FAIL = 1003;//下载失败
    private static final String ARG_PARAM_URL = "url";
    private static final String ARG_PARAM_MSG = "msg";
    /**
     * Fraction of the screen width that the dialog takes in landscape; the portrait value is used
     * otherwise.
     */
    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;//横屏
    private static final double PORTRAIT_SCREEN_SIZE = 0.9;//竖屏
    /**
     * Stored as the update button's tag, but clicks are dispatched by view id, not by tag.
     */
    private static final int TAG_UPDATE = 1;
    private static final int TAG_INSTALL = 2;

    private String downloadUrl;
    private String dlgMsg;
    private Button btnUpdate;
    private ProgressBar progressBar;
    private TextView tvPercent;
    private TextView tvFileSize;
    private String fileSize;
    private Button btnInstall;
    private String apkPath;
    private Button btnCancel;
    /**
     * Set while a download is in progress so repeated taps on the update button start only one
     * download.
     */
    private boolean isRunning = false;

    /**
     * Adds the fragment with an empty tag and commitAllowingStateLoss, so it can be shown even
     * after the activity has saved its state. The back button and outside taps cannot dismiss it.
     */
    public static void startFragment(Activity activity, String url, String msg) {
        UpdateDlgFragment dialogFragment = new UpdateDlgFragment();
        dialogFragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, url);
        args.putString(ARG_PARAM_MSG, msg);
        dialogFragment.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(dialogFragment, "").commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments default to empty strings.
            downloadUrl = getArguments().getString(ARG_PARAM_URL, "");
            dlgMsg = getArguments().getString(ARG_PARAM_MSG, "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (UserAuthUtils.isScreenLandscape(getActivity())) {
                // For example, a screen 1920 px wide in landscape gives a dialog 1152 px wide; the
                // height fills the screen.
                dialog.getWindow().setLayout((int) (dm.widthPixels * LANDSCAPE_SCREEN_SIZE),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                dialog.getWindow().setLayout((int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so it
        // happens here, before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Layout and view ids are looked up by resource name at runtime through ResourceUtil, not
        // through generated R constants.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cxy_update_layout"), container);
        TextView tvDlgMsgTextView = (TextView)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_tv_dlg_msg"));
        // An empty server message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(dlgMsg)) {
            tvDlgMsgTextView.setText(dlgMsg);
        }
        tvFileSize = (TextView)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_tv_file_size"));
        btnUpdate = (Button)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_btn_update"));
        btnUpdate.setTag(TAG_UPDATE);
        btnUpdate.setOnClickListener(onClickListener);
        btnCancel = (Button)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_btn_cancel"));
        btnCancel.setOnClickListener(onClickListener);

        // 安装包下载成功后，弹出此按钮提示用户安装
        btnInstall = (Button)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_btn_install"));
        btnInstall.setOnClickListener(onClickListener);

        progressBar = (ProgressBar)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_progress_bar"));

        tvPercent = (TextView)view.findViewById(ResourceUtil.getId(getActivity(), "cxy_update_tv_progress"));

        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(getActivity(), "cxy_update_btn_update")) {
                if (!isRunning) {
                    // 更新
                    tvPercent.setVisibility(View.VISIBLE);
                    tvPercent.setText("开始下载....");
                    progressBar.setVisibility(View.VISIBLE);
                    tvFileSize.setVisibility(View.VISIBLE);
                    btnUpdate.setVisibility(View.INVISIBLE);
                    btnCancel.setVisibility(View.INVISIBLE);
                    // The flag is set before the service starts and is cleared only by a COMPLETE
                    // message. After a failure this dialog is dismissed instead.
                    isRunning = true;
                    update();
                }
            } else if (v.getId() == ResourceUtil.getId(getActivity(), "cxy_update_btn_install")) {
                // 安装
                installApk();
            } else {
                // 取消
                System.exit(0);
            }
        }
    };

    private void downloadFailed(String failMsg) {
        LogUtil.printLog("update download fail: " + failMsg);
        // The failure dialog is opened through runOnUiThread, then this dialog is dismissed with
        // state loss allowed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UpdateFailFragment.startFragment(getActivity(), downloadUrl);
            }
        });
        dismissAllowingStateLoss();
    }

    private void update() {
        // The handler is built here on the UI thread, in the click callback, so its messages are
        // handled on that thread's looper.
        UpdateApkIntentService.startService(getActivity(), downloadUrl, new MyHandler(UpdateDlgFragment.this));
    }

    private void installApk(){
        if(TextUtils.isEmpty(apkPath)) return;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri installUri;
        if (Build.VERSION.SDK_INT >= 24) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName()+".update.fileProvider", new File(apkPath));
        } else {
            installUri = Uri.fromFile(new File(apkPath));
        }
        LogUtil.printLog("install uri: " + installUri.toString());
        installIntent.setDataAndType(installUri, "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    public interface UpdateClickListener {
        void onUpdate();

        void onCannel();
    }

    /**
     * Holds the fragment only weakly, so queued download messages do not keep a dismissed dialog
     * alive. Messages that arrive after it has been collected are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<UpdateDlgFragment> reference;

        public MyHandler(UpdateDlgFragment updateDlgFragment) {
            reference = new WeakReference<>(updateDlgFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference.get() != null) {
                switch (msg.what) {
                    case DOWNLOAD_STATUS_START:
                        reference.get().fileSize = String.format(Locale.CHINA, "文件大小：%dMB", msg.arg1);
                        reference.get().tvFileSize.setText(reference.get().fileSize);
                        break;
                    case DOWNLOAD_STATUS_PROCESS:
                        // obj is the boxed percentage from saveUpdateApk, from 0 to 100 when the
                        // length is known.
                        int progress = (int)msg.obj;
                        reference.get().tvPercent.setText(String.format(Locale.CHINA, "已下载：%d%%", progress));
                        reference.get().progressBar.setProgress(progress);
                        break;
                    case DOWNLOAD_STATUS_COMPLETE:
                        reference.get().isRunning = false;
                        reference.get().apkPath = (String)msg.obj;
                        reference.get().btnInstall.setVisibility(View.VISIBLE);
                        // Installation starts automatically. The install button stays visible so
                        // the user can try again if the installer is closed.
                        reference.get().installApk();
                        break;
                    case DOWNLOAD_STATUS_FAIL:
                        // String.valueOf covers every failure payload: an Integer HTTP code, a
                        // message String, or a null exception message.
                        reference.get().downloadFailed(String.valueOf(msg.obj));
                        break;
                }
            }
        }
    }
}
