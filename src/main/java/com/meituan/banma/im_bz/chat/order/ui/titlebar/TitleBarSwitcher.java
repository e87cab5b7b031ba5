/*
 * Holds one default and one full-screen title-bar binder and forwards bind calls to whichever was
 * selected last. The constructor builds both binders once; selectDefault and selectFullScreen only
 * swap the current reference, so switching reuses the same instances.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar;

import android.view.View;

import com.meituan.banma.im_bz.chat.order.ui.titlebar.base.TitleBarBinder;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TitleBarSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by selectDefault or selectFullScreen and null until then, so one of them must run
     * before bind.
     */
    public TitleBarBinder current;
    public TitleBarBinder defaultTitleBar;
    public TitleBarBinder fullScreenTitleBar;

    public TitleBarSwitcher() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2890699)) {
            PatchProxy.accessDispatch(args, this, redirect, 2890699);
            return;
        }
        this.defaultTitleBar = new DialogTitleBar();
        this.fullScreenTitleBar = new FullScreenTitleBar();
    }

    /**
     * Plain assignment with no check; both select methods go through here.
     */
    private void setCurrent(TitleBarBinder titleBarBinder) {
        this.current = titleBarBinder;
    }

    public void selectDefault() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14967318)) {
            PatchProxy.accessDispatch(args, this, redirect, 14967318);
        } else {
            setCurrent(this.defaultTitleBar);
        }
    }

    public void selectFullScreen() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2290249)) {
            PatchProxy.accessDispatch(args, this, redirect, 2290249);
        } else {
            setCurrent(this.fullScreenTitleBar);
        }
    }

    /**
     * Passes all four arguments unchanged to the current binder, so the layout applied depends on
     * the latest select call.
     */
    public void bind(View view, ImPermissionList.Permission permission, ImWaybillInfo.WaybillData waybillData, ImStartupConfig.Detail detail) {
        Object[] args = {view, permission, waybillData, detail};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1923434)) {
            PatchProxy.accessDispatch(args, this, redirect, 1923434);
        } else {
            this.current.bind(view, permission, waybillData, detail);
        }
    }
}
