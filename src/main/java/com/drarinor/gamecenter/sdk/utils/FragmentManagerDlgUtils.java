/*
 * Shows BaseDialogFragments at most once per tag and remembers every tag used, so dismissAll can
 * later close all of them through one FragmentManager.
 */
package com.drarinor.gamecenter.sdk.utils;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;

import com.drarinor.gamecenter.sdk.newdlg.BaseDialogFragment;

import java.util.ArrayList;

public class FragmentManagerDlgUtils {
    private static ArrayList<String> tagList = new ArrayList<>();

    public static void showDialog(FragmentManager fragmentManager, BaseDialogFragment baseDialogFragment, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // An existing fragment under this tag makes a repeated call a no-op.
        if (fragment == null) {
            baseDialogFragment.showDlg(fragmentManager, tag);
            addTag(tag);
        }
    }

    private static void addTag(String tag) {
         if (!tagList.contains(tag)) {
             tagList.add(tag);
         }
    }

    public static void dismissAll(FragmentManager fragmentManager) {
        if (fragmentManager!=null) {
            for (String tag : tagList) {
                // The cast assumes each remembered tag names a DialogFragment; tags are never
                // removed, so one whose fragment is gone is skipped.
                DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        }
    }
}
