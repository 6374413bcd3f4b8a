/*
 * Shows one exit-confirmation dialog at a time, built from the activity held by CxySdkMatrix and
 * tracked in a static field. A second show call while a dialog is tracked does nothing; destroy
 * dismisses it and clears the field so it can be shown again. The exit button hides both floating
 * windows and only then calls the caller's exit listener. A separate helper downloads a logo
 * image, stores it under its file name and replaces the previously stored one.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.drarinor.gamecenter.sdk.action.UserAction;
import com.drarinor.gamecenter.sdk.action.UserActionListener;
import com.drarinor.gamecenter.sdk.envelopes.EnvManager;
import com.drarinor.gamecenter.sdk.listener.CxySdkExitListener;
import com.drarinor.gamecenter.sdk.manager.FloatWindowManager;
import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;
import com.drarinor.gamecenter.sdk.utils.DataUtil;
import com.drarinor.gamecenter.sdk.utils.ResourceUtil;
import com.drarinor.gamecenter.sdk.utils.SdkUtil;

/**
 * 退出对话框
 */
public class UserExitGameDlg {
	/**
	 * Assigned only after the whole dialog has been set up and shown.
	 */
	static private AlertDialog _myDlg = null;
	static private String _lastImg = null;

	static public void initConfInfo() {
		_lastImg = DataUtil.getLastImg();
	}

	static public void showExitGameDlg(final CxySdkExitListener listener) {
		if (_myDlg != null)
			return;
		try {
			LayoutInflater inflater = CxySdkMatrix.getActivity().getLayoutInflater();
			View view = inflater.inflate(ResourceUtil.getLayout("cxy_user_sdk_exit"), null);

			Builder builder = new AlertDialog.Builder(CxySdkMatrix.getActivity());
			AlertDialog dlg = builder.create();
			dlg.setView(view, 0, 0, 0, 0);
			dlg.setCanceledOnTouchOutside(true); // 点击对话框外部时取消
			// Back presses and outside touches also go through destroy, so the static reference is
			// cleared however the dialog closes.
			dlg.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					destroy();
				}

			});
			dlg.show();
			view.findViewById(ResourceUtil.getId("cxy_game_bbs")).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					destroy();
				}
			});
			/* 退出游戏 */
			view.findViewById(ResourceUtil.getId("cxy_exit_game")).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Closes the dialog and floating windows before the listener runs its exit.
					onBtnExitGame();
					if (listener != null)
						listener.exit();
				}
			});
			/* 关闭对话框 */
			view.findViewById(ResourceUtil.getId("btn_close_dlg")).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					destroy();
				}
			});
			_myDlg = dlg;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeated calls are harmless, since the field is null after the first.
	 */
	static public void destroy() {
		if (_myDlg != null) {
			_myDlg.dismiss();
			_myDlg = null;
		}
	}

	static private void onBtnExitGame() {
		destroy();
		FloatWindowManager.hideFloatWindow();

		EnvManager.getInstance().hindFloatWindow();
	}

	static private void downLogoImg(String url) {
		if (TextUtils.isEmpty(url))
			return;

		// Skips the download when the URL already ends with the stored name, e.g. "a/b/logo.png"
		// with "logo.png" stored.
		if (!TextUtils.isEmpty(_lastImg) && url.endsWith(_lastImg))
			return;

		final int iBegin = url.lastIndexOf("/");
		if (iBegin == -1)
			return;

		// Text after the last slash becomes the local file name, e.g. "a/b/logo2.png" gives
		// "logo2.png".
		final String newFile = url.substring(iBegin + 1);

		SdkUtil.log("downLogoImg = " + newFile);

		UserAction.downloadFile(url, new UserActionListener() {

			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					SdkUtil.saveData((byte[]) obj, newFile);
					// 删除原来的图片
					SdkUtil.deleteFile(_lastImg);
					_lastImg = newFile;
					DataUtil.saveNewImg(_lastImg);
				} else {
					SdkUtil.log("download file obj is null");
				}
			}

			@Override
			public void onFailed(Object obj) {
				SdkUtil.log((String) obj);
			}
		});
	}
}
