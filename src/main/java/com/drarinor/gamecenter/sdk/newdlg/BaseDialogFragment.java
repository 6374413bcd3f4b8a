/*
 * Gives every SDK dialog fragment one way to show itself: add it to a fragment manager and commit
 * while allowing state loss.
 */
package com.drarinor.gamecenter.sdk.newdlg;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.drarinor.gamecenter.sdk.matrix.CxySdkMatrix;

/**
 * 弹窗基类，弹窗通过 FragmentManagerDlgUtils.showDialog 调用 showDlg 显示
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public void showDlg(FragmentManager fragmentManager, String tag) {
        try {
            if (fragmentManager == null) {
                // A null manager falls back to the fragment manager of the activity held by
                // CxySdkMatrix.
                fragmentManager = CxySdkMatrix.getActivity().getFragmentManager();
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity has saved its state. Any other failure is printed, and the dialog is simply
            // not shown.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
