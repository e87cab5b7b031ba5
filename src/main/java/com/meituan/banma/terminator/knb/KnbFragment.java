/*
 * A KNBWebFragment subclass that binds to its host activity and loads a URL taken from its
 * arguments. onAttach casts the activity to BaseKNBWebViewActivity and stores it as a
 * WebViewClientListener. onActivityCreated, which Android calls after onAttach, registers that
 * listener on the inherited field c. It then reads has_toolbar and url from the arguments, passes
 * the URL to d().a and calls applyTitleBar. That method picks c.h().b() or c.h().a() from
 * hasToolbar unless a notitlebar argument is present.
 */
package com.meituan.banma.terminator.knb;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.banma.terminator.ui.BaseKNBWebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebFragment;
import com.sankuai.meituan.android.knb.listener.WebViewClientListener;

public class KnbFragment extends KNBWebFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WebViewClientListener activityListener;
    public boolean hasToolbar;

    /**
     * hasToolbar starts as true, the same default used when the arguments lack has_toolbar.
     */
    public KnbFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KnbFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5298451)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5298451);
        } else {
            this.hasToolbar = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = KnbFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9308655)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9308655);
            return;
        }
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a BaseKNBWebViewActivity or a
        // subclass of it, so this fragment works only inside that activity type.
        this.activityListener = (BaseKNBWebViewActivity) activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = KnbFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2551769)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2551769);
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect = KnbFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6129770)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6129770);
            return;
        }
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = KnbFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11304966)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11304966);
            return;
        }
        // super.onActivityCreated runs first so the inherited state is ready before c.a is given
        // the listener that onAttach stored earlier.
        super.onActivityCreated(bundle);
        // c is the field inherited from KNBWebFragment
        c.a(this.activityListener);
        // With no arguments, no URL is loaded and applyTitleBar is not called, so the title bar is
        // left as the parent set it.
        if (getArguments() != null) {
            getArguments().getString("url");
            // A missing has_toolbar yields true. For example, arguments holding only url give
            // hasToolbar = true, and applyTitleBar takes the c.h().b() branch.
            this.hasToolbar = getArguments().getBoolean("has_toolbar", true);
            d().a(getArguments().getString("url"));
            applyTitleBar();
        }
    }

    /**
     * Only the presence of notitlebar matters: any non-null value returns before c.h() is touched.
     * The shown caller runs this only after it has checked that getArguments() is non-null.
     */
    public void applyTitleBar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = KnbFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16394419)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16394419);
            return;
        }
        if (getArguments().getString("notitlebar") != null) {
            return;
        }
        if (this.hasToolbar) {
            c.h().b();
        } else {
            c.h().a();
        }
    }
}
