// Stand-in for the passport (sign-in) SDK's loading dialog: showDialog shows the given text with a
// spinner in the page's fragment manager, dismissDialog closes it.
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "passport_progress";

    public static void showDialog(FragmentManager manager, int textResId) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("text", textResId);
        dialog.setArguments(args);
        dialog.show(manager, TAG);
    }

    public static void dismissDialog(FragmentManager manager) {
        Fragment dialog = manager.findFragmentByTag(TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(getArguments().getInt("text")));
        return dialog;
    }
}
