/*
 * Connects a ChooseRouteModeDialog to its inflated layout. The constructor looks up the walking,
 * riding, driving and cancel views by id, keeps them in fields, and gives each a click listener
 * that calls the matching dialog method. unbind detaches those listeners and drops every
 * reference, and may run only once per binding.
 */
package com.meituan.banma.terminator.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseRouteModeDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null while bound; unbind uses it to tell whether the bindings are still live.
     */
    public ChooseRouteModeDialog dialog;
    public View walkingOption;
    public View ridingOption;
    public View drivingOption;
    public View cancelButton;

    /**
     * Must run on the main thread, since it touches views and sets listeners.
     */
    @UiThread
    public ChooseRouteModeDialog_ViewBinding(final ChooseRouteModeDialog chooseRouteModeDialog, View view) {
        Object[] objArr = {chooseRouteModeDialog, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14297268)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14297268);
            return;
        }
        this.dialog = chooseRouteModeDialog;
        // findRequiredView throws an exception naming the described method if the layout lacks the
        // id, so all four of these views must exist in the dialog layout.
        View walkingView = Utils.findRequiredView(view, R.id.ll_walking, "method 'onChooseWalking'");
        this.walkingOption = walkingView;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
        // main-thread pass, so a fast double tap triggers the dialog method once.
        walkingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseRouteModeDialog.onChooseWalking();
            }
        });
        View ridingView = Utils.findRequiredView(view, R.id.ll_riding, "method 'onChooseRiding'");
        this.ridingOption = ridingView;
        ridingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseRouteModeDialog.onChooseRiding();
            }
        });
        View drivingView = Utils.findRequiredView(view, R.id.ll_driving, "method 'onChooseDriving'");
        this.drivingOption = drivingView;
        drivingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseRouteModeDialog.onChooseDriving();
            }
        });
        View cancelView = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onClickCancel'");
        this.cancelButton = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                chooseRouteModeDialog.onClickCancel();
            }
        });
    }

    /**
     * Clears each listener before nulling its view, so no detached view can still call into the
     * dialog.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12453792)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12453792);
            return;
        }
        ChooseRouteModeDialog chooseRouteModeDialog = this.dialog;
        // A null dialog means unbind already ran; a second call throws instead of passing
        // silently.
        if (chooseRouteModeDialog != null) {
            this.dialog = null;
            this.walkingOption.setOnClickListener(null);
            this.walkingOption = null;
            this.ridingOption.setOnClickListener(null);
            this.ridingOption = null;
            this.drivingOption.setOnClickListener(null);
            this.drivingOption = null;
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
