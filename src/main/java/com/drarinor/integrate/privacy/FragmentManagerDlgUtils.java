/*
 * Shows dialog fragments at most once per tag and records each tag used. dismissAll can then close
 * every recorded dialog still attached to a given FragmentManager.
 */
package com.drarinor.integrate.privacy;

import android.app.DialogFragment;
import android.app.FragmentManager;

import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;

import java.util.ArrayList;

/**
 * Description: 弹窗管理类
 */
public class FragmentManagerDlgUtils {

    /**
     * Process-wide and only ever added to; each tag is kept once.
     */
    private static ArrayList<String> tagList = new ArrayList<>();

    /**
     * 显示弹窗，如果已存在，则不显示
     * @param manager manager
     * @param dialogFragment dialogFragment
     * @param tag 标记
     */
    public static void showDialog(FragmentManager manager, BaseDialogFragment dialogFragment, String tag) {
        // A fragment already held under this tag blocks the show, so a second request while that
        // dialog is open does nothing.
        if (manager.findFragmentByTag(tag) == null) {
            dialogFragment.showDlg(manager, tag);
            addTag(tag);
        }
    }

    /**
     * 添加到列表
     * @param tag tag
     */
    private static void addTag(String tag) {
        if (!tagList.contains(tag)) {
            tagList.add(tag);
        }
    }

    /**
     * 移除所有弹窗
     * @param manager manager
     */
    public static void dismissAll(FragmentManager manager) {
        if (manager == null) {
            return;
        }

        // Tags whose fragment is no longer in the manager are skipped.
        for (String tag : tagList) {
            DialogFragment df = (DialogFragment) manager.findFragmentByTag(tag);
            if (df != null) {
                df.dismissAllowingStateLoss();
            }
        }
    }
}
