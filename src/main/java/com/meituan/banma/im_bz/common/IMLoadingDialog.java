/*
 * Shows a loading dialog that the user cannot dismiss. onCreateDialog builds a progress dialog,
 * onActivityCreated only logs, and onStart paints the dialog window white. Each override first
 * offers the call to a registered Robust patch through PatchProxy, and skips its own body when the
 * patch handles it.
 */
package com.meituan.banma.im_bz.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.dialog.v2.BmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMLoadingDialog extends BmDialog {
  public static final String LOG_TAG = "IMLoadingDialog";
  public static ChangeQuickRedirect changeQuickRedirect;

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // When a patch is registered for this method, PatchProxy runs it and returns the patch's
    // dialog instead of the one built below.
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9371523)) {
      return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9371523);
    }
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setCancelable(false);
    // Cancelability is turned off on this wrapper as well as on the returned dialog, so neither
    // the back key nor an outside tap dismisses it.
    setCancelable(false);
    dialog.setMessage("加载中");
    return dialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 993968)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 993968);
      return;
    }
    super.onActivityCreated(savedInstanceState);
    Logger2.info(LOG_TAG, "onActivityCreated.");
  }

  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5468325)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5468325);
      return;
    }
    super.onStart();
    // getDialog can be null and the window only exists once the dialog is created, so both are
    // checked before setting the opaque white (ARGB 0xffffffff) background.
    if (getDialog() != null && getDialog().getWindow() != null) {
      android.graphics.drawable.ColorDrawable dw = new android.graphics.drawable.ColorDrawable(0xffffffff);
      getDialog().getWindow().setBackgroundDrawable(dw);
    }
  }
}
