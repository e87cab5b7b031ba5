/*
 * Modal indeterminate ProgressDialog hosted in a DialogFragment under a fixed tag. showLoading
 * adds a dialog only when none is found under that tag, and dismissLoading removes the one found
 * there. A null manager makes both calls do nothing.
 */
package com.meituan.banma.terminator.common.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Modal progress dialog, at most one per fragment manager (found by its tag).
 */
public class LoadingDialog extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "terminator_loading";

    public static void showLoading(FragmentManager fragmentManager) {
        Object[] objArr = {fragmentManager};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9931277)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9931277);
            return;
        }
        if (fragmentManager == null || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        LoadingDialog dialog = new LoadingDialog();
        // Back presses and outside touches don't close it, so only dismissLoading does.
        dialog.setCancelable(false);
        dialog.show(fragmentManager, TAG);
    }

    public static void dismissLoading(FragmentManager fragmentManager) {
        Object[] objArr = {fragmentManager};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13904125)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13904125);
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (dialog != null) {
            // Unlike dismiss(), this does not throw IllegalStateException when called after the
            // activity has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built from the current activity whenever the fragment creates its dialog,
        // including after recreation.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        return dialog;
    }
}
