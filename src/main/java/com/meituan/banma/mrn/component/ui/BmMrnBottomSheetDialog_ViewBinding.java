/*
 * Binds BmMrnBottomSheetDialog's views by id and sends clicks on bg_top to onBgTopClick; unbind
 * clears those fields and the listener. ButterKnife.bind in the dialog's onFinishInflate creates
 * this object, and unbind can succeed only once.
 */
package com.meituan.banma.mrn.component.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.meituan.banma.mrn.MrnResources.ResIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmMrnBottomSheetDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BmMrnBottomSheetDialog target;
    public View bgTopView;

    @UiThread
    public BmMrnBottomSheetDialog_ViewBinding(final BmMrnBottomSheetDialog target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 7556678)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 7556678);
            return;
        }
        this.target = target;

        // The findRequired calls throw when an id is missing or its view has the wrong type,
        // naming the field from the description string.
        target.mFlContainer = butterknife.internal.Utils.findRequiredViewAsType(source, ResIds.fl_container, "field 'mFlContainer'", FrameLayout.class);
        target.mCoordinatorLayout = butterknife.internal.Utils.findRequiredViewAsType(source, ResIds.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        View view = butterknife.internal.Utils.findRequiredView(source, ResIds.bg_top, "field 'mBgTop' and method 'onBgTopClick'");
        target.mBgTop = view;
        // A separate reference to the view, so unbind can remove the listener after target.mBgTop
        // has been cleared.
        bgTopView = view;
        // The debouncing listener ignores further clicks until the main thread runs its next
        // posted task, so a quick double tap calls onBgTopClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onBgTopClick();
            }
        });
        target.mBgMid = butterknife.internal.Utils.findRequiredView(source, ResIds.bg_mid, "field 'mBgMid'");
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13761126)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13761126);
            return;
        }
        BmMrnBottomSheetDialog target = this.target;
        // target is nulled on the first unbind, so any later call takes the throwing branch.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mFlContainer = null;
            target.mCoordinatorLayout = null;
            target.mBgTop = null;
            target.mBgMid = null;
            bgTopView.setOnClickListener(null);
            bgTopView = null;
        }
    }
}
