/*
 * Bottom sheet offering three route modes plus cancel. Each mode click goes through
 * selectRouteMode. That method dismisses the dialog, stores the mode code in AppStore, then runs
 * the optional callback passed to the constructor, so the callback sees the new mode already set.
 * Cancel only dismisses, leaving the stored mode and the callback untouched.
 */
package com.meituan.banma.terminator.view;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseRouteModeDialog extends BottomPopupDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; selectRouteMode checks before running it.
     */
    public Runnable callback;
    public long requestId;

    @OnClick({R.id.ll_walking})
    public void onChooseWalking() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 3599091)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 3599091);
        } else {
            // Walking maps to code 1, riding to 3 and driving to 2; these codes are what
            // AppStore.setRouteMode receives.
            selectRouteMode(1);
        }
    }

    @OnClick({R.id.ll_riding})
    public void onChooseRiding() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7812887)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7812887);
        } else {
            selectRouteMode(3);
        }
    }

    @OnClick({R.id.ll_driving})
    public void onChooseDriving() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 5964544)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 5964544);
        } else {
            selectRouteMode(2);
        }
    }

    @OnClick({R.id.tv_cancel})
    public void onClickCancel() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 11766950)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 11766950);
        } else {
            dismiss();
        }
    }

    /**
     * j is stored as requestId and runnable as callback before the layout is built.
     */
    public ChooseRouteModeDialog(Activity activity, long j, Runnable runnable) {
        super(activity);
        Object[] objArr = {activity, new Long(j), runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1168126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1168126);
            return;
        }
        this.callback = runnable;
        this.requestId = j;
        Window window = getWindow();
        // getWindow can return null, so the background is only set when a window exists.
        if (window != null) {
            window.setBackgroundDrawableResource(17170445);
        }
        // initContentView must receive the view before ButterKnife binds the click handlers onto
        // it, the same order ChooseNavigateMapDialog uses.
        View inflate = View.inflate(activity, R.layout.dialog_choose_route_mode, null);
        initContentView(inflate);
        ButterKnife.bind(this, inflate);
    }

    private void selectRouteMode(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6550695)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6550695);
            return;
        }
        // The mode is stored before the callback runs, so code in the callback that reads the
        // route mode gets the one just chosen.
        dismiss();
        AppStore.setRouteMode(i);
        Runnable runnable = this.callback;
        if (runnable != null) {
            runnable.run();
        }
    }
}
