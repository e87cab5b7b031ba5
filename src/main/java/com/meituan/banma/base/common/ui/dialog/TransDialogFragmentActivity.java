/*
 * Hosts a BaseDialogFragment named in its intent and finishes once that dialog is dismissed.
 * onCreate instantiates the class from the fragment-name extra with the args bundle, registers
 * itself as the DismissListener and shows the fragment. BaseDialogFragment.onDismiss then calls
 * onDismissed, which finishes without a transition animation. A missing name, a failed
 * instantiation or a class that is not a BaseDialogFragment finishes the activity at once.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransDialogFragmentActivity extends BaseActivity implements BaseDialogFragment.DismissListener {
    private static final String ARGS_BUNDLE = "key_args";
    private static final String FRAGMENT_NAME = "key_fragment_name";
    private static final String TAG = "TransDialogFragmentActivity";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = TransDialogFragmentActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 572147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 572147);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String fragmentName = getIntent().getStringExtra(FRAGMENT_NAME);
            // Both a null and an empty name finish here.
            if (TextUtils.isEmpty(fragmentName)) {
                finish();
                return;
            }
            Fragment fragment = null;
            try {
                // Fragment.instantiate loads the class by name, needs a public no-argument
                // constructor and sets the bundle as the fragment's arguments. On failure it
                // throws InstantiationException, which leaves fragment null.
                fragment = Fragment.instantiate(this, fragmentName, getIntent().getBundleExtra(ARGS_BUNDLE));
            } catch (Fragment.InstantiationException e) {
                Logger2.error(TAG, e);
            }
            // Also rejects classes that instantiate without error but are not BaseDialogFragment
            // subclasses.
            if (fragment == null || !(fragment instanceof BaseDialogFragment)) {
                Logger2.debug(TAG, "Fragment.instantiate error");
                finish();
                return;
            }
            BaseDialogFragment dialogFragment = (BaseDialogFragment) fragment;
            dialogFragment.setDismissListener(this);
            // The class name is also used as the fragment tag, and BaseDialogFragment.show commits
            // allowing state loss.
            dialogFragment.show(getSupportFragmentManager(), fragmentName);
            return;
        }
        finish();
    }

    @Override
    public void onDismissed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TransDialogFragmentActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2022538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2022538);
            return;
        }
        Logger2.debug(TAG, "onDismiss");
        finish();
    }

    @Override
    public void finish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TransDialogFragmentActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5722383)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5722383);
            return;
        }
        super.finish();
        // The zero resources turn off the exit animation.
        overridePendingTransition(0, 0);
    }
}
