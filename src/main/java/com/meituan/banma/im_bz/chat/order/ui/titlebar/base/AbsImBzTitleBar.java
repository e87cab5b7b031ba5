/*
 * Base for IM title bars that keeps the hosting activity and the built title view for subclasses.
 * onAttach stores the activity and onDetach clears it, so checkActivity sees an activity only
 * between those calls. createView delegates construction to the subclass's buildTitleView and
 * caches the result in titleView. The title-text and unread-count callbacks are empty here, for
 * subclasses to override.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.utils.ImBzHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbsImBzTitleBar implements ImBzTitleBarAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null before onAttach and after onDetach.
     */
    public Activity activity;
    /**
     * Holds the last view returned by buildTitleView; null until createView runs.
     */
    public View titleView;

    /**
     * Subclasses build the bar here; createView both caches and returns the view.
     */
    public abstract View buildTitleView(Context context, ViewGroup viewGroup);

    @Override // com.meituan.banma.im_bz.chat.order.ui.titlebar.base.ImBzTitleBarAdapter
    public void onAttach(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3998137)) {
            PatchProxy.accessDispatch(args, this, redirect, 3998137);
            return;
        }
        Logger2.debug("AbsImBzTitleBar", "onAttach.");
        this.activity = activity;
    }

    @Override // com.meituan.banma.im_bz.chat.order.ui.titlebar.base.ImBzTitleBarAdapter
    public View createView(Context context, ViewGroup viewGroup) {
        Object[] args = {context, viewGroup};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16408849)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, 16408849);
        }
        this.titleView = buildTitleView(context, viewGroup);
        return this.titleView;
    }

    @Override // com.meituan.banma.im_bz.chat.order.ui.titlebar.base.ImBzTitleBarAdapter
    public void onTitleTextChanged(String title) {
    }

    @Override // com.meituan.banma.im_bz.chat.order.ui.titlebar.base.ImBzTitleBarAdapter
    public void onUnreadCountChanged(int unreadCount) {
    }

    @Override // com.meituan.banma.im_bz.chat.order.ui.titlebar.base.ImBzTitleBarAdapter
    public void onDetach() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7798638)) {
            PatchProxy.accessDispatch(args, this, redirect, 7798638);
            return;
        }
        Logger2.debug("AbsImBzTitleBar", "onDetach.");
        // Dropping the reference stops this bar from holding the detached activity.
        this.activity = null;
    }

    @Override // com.meituan.banma.im_bz.chat.order.ui.titlebar.base.ImBzTitleBarAdapter
    public void onThemeChanged(com.sankuai.xm.imui.theme.Theme theme) {
        Object[] args = {theme};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3517430)) {
            PatchProxy.accessDispatch(args, this, redirect, 3517430);
        } else {
            Logger2.debug("AbsImBzTitleBar", "onThemeChanged.");
        }
    }

    /**
     * Passes the stored activity, which is null after onDetach, to ImBzHelper.isSessionAvailable
     * and returns its answer.
     */
    public boolean checkActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1168771)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 1168771)).booleanValue();
        }
        return ImBzHelper.isSessionAvailable(this.activity);
    }
}
