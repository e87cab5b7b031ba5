/*
 * Hosts a BmDialog in its own activity. The dialog is found in the static pendingDialogs map by
 * the long extra key_dialog, removed from the map and shown with this activity's fragment manager.
 * The activity registers as the dialog's dismiss listener so that closing the dialog finishes it.
 * A missing intent, an id of 0 or an id with no entry finishes the activity at once, and finish
 * suppresses the exit animation.
 */
package com.meituan.banma.base.common.ui.dialog.v2;

import android.os.Bundle;
import android.util.LongSparseArray;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.dialog.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 承载BmDialog显示的Activity，弹窗关闭时随之结束
 */
public class DialogFragmentHostActivity extends BaseActivity implements BaseDialogFragment.DismissListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all instances. A caller stores the dialog under a nonzero id before starting this
     * activity with that id, because 0 is treated as absent.
     */
    public static LongSparseArray<BmDialog> pendingDialogs = new LongSparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10023807)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10023807);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        long dialogId = getIntent().getLongExtra("key_dialog", 0);
        if (dialogId == 0) {
            finish();
            return;
        }
        BmDialog dialog = pendingDialogs.get(dialogId);
        if (dialog == null) {
            finish();
            return;
        }
        // Removing the entry before showing means each id is consumed once and the map drops its
        // reference to the dialog.
        pendingDialogs.remove(dialogId);
        dialog.setDismissListener(this);
        try {
            // BmDialog.show still requires the dialog's builder context to resolve to a live
            // activity. Any Throwable from showing is only logged.
            dialog.show(getSupportFragmentManager());
        } catch (Throwable e) {
            Logger2.debug(tag, "show dialog failed");
        }
    }

    @Override
    public void onDismissed() {
        Object[] dListenerobjArr = new Object[0];
        ChangeQuickRedirect dListenerchangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(dListenerobjArr, this, dListenerchangeQuickRedirect, 456904)) {
            PatchProxy.accessDispatch(dListenerobjArr, this, dListenerchangeQuickRedirect, 456904);
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12491023)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12491023);
            return;
        }
        super.finish();
        // Zero enter and exit animations make the host's closing invisible, so only the dialog
        // appears to go away.
        overridePendingTransition(0, 0);
    }

}
