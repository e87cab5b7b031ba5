/*
 * Handles a dynamic dialog route action by taking the DynDialogParams from the protocol data and
 * showing them through DynDialogUtils on whichever activity PageTracker reports as current. If
 * DisplayUtils rejects that activity, nothing is shown.
 */
package com.meituan.banma.base.common.ui.route;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.meituan.banma.base.common.ui.DisplayUtils;
import com.meituan.banma.base.common.ui.PageTracker;
import com.meituan.banma.base.common.ui.dialog.DynDialogUtils;
import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynDialogHandler<T extends DynDialogParams> implements RouteHandler<T> {

    /**
     * Redirect slot consulted by the PatchProxy guards in this handler.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getTargetType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12319546)) {
            return (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12319546);
        }
        return DynDialogParams.class;
    }

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, final JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, protocolDataBean, callback}, this, changeQuickRedirect, 13495697)) {
            PatchProxy.accessDispatch(new Object[]{context, protocolDataBean, callback}, this, changeQuickRedirect, 13495697);
            return;
        }
        DynDialogParams dialogParams = protocolDataBean.getData();
        // The dialog is attached to the current foreground page rather than to the context passed
        // in, so it appears over whatever screen is showing.
        final AppCompatActivity activity = PageTracker.getCurrentActivity();
        // Showing is skipped entirely when the activity fails this check.
        if (DisplayUtils.isActivityUsable(activity)) {
            DynDialogUtils.show(activity, dialogParams);
        }
    }
}
