/*
 * Dialog dismiss listener that closes the given IMRequestOverlayPermissionActivity through its
 * static finishFromDialog bridge, so any dismissal of the permission dialog also finishes that
 * screen.
 */
package com.meituan.banma.im_bz.business;

import com.meituan.banma.base.common.ui.dialog.BaseDialogFragment;

public class OverlayDismissCallback implements BaseDialogFragment.DismissListener {
    public final IMRequestOverlayPermissionActivity activity;

    public OverlayDismissCallback(IMRequestOverlayPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        IMRequestOverlayPermissionActivity.finishFromDialog(this.activity);
    }
}
