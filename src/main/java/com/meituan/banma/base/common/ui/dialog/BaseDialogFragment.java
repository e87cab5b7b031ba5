/*
 * Base for dialog fragments that shows them without a title bar and ties view binding and bus
 * registration to the life of the fragment's view. onViewCreated binds views through ButterKnife
 * and registers on the shared bus, and onDestroyView undoes both before the view is torn down.
 * show and dismiss use commits that tolerate state loss, so they can run after the host has saved
 * its state. When the dialog closes, onDismiss tells the optional DismissListener, which is how a
 * host activity learns it can finish.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Hot-patch hook used by every method here: when PatchProxy reports a patch for a method's id,
     * that patch runs with the same arguments and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onViewCreated and released in onDestroyView; stays null if no view was ever created.
     */
    public Unbinder unbinder;
    /**
     * Optional callback run after each dismiss; null means nobody is told.
     */
    public DismissListener dismissListener;

    public interface DismissListener {
        void onDismissed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15119193)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15119193);
            return;
        }
        super.onCreate(savedInstanceState);
        // Theme 0 keeps that style's default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Object[] objArr = new Object[]{savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8254196)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8254196);
            return;
        }
        // A fragment can reach this point with no dialog. Turning showsDialog off makes super skip
        // its dialog setup, which would otherwise use the missing dialog. The class name in the
        // log tells which subclass hit this.
        if (getDialog() == null) {
            Logger2.error("BaseDialogFragment", new IllegalStateException("onActivityCreated with empty dialog, className :" + getClass().getName()));
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[]{view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13913654)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13913654);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The unbinder is kept so onDestroyView can release the bound fields.
        this.unbinder = ButterKnife.bind(this, view);
        // Registration comes after binding, so bus events reach the fragment only once its bound
        // views exist.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14064381)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14064381);
            return;
        }
        // Unregistering first means no bus event arrives while the bound views are being released.
        BusProvider.getInstance().unregister(this);
        // The unbinder is null when onViewCreated never ran, so both checks are needed before
        // unbinding.
        if (getView() != null && this.unbinder != null) {
            this.unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Object[] objArr = new Object[]{manager, tag};
        ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3473611)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3473611);
            return;
        }
        // Adds the fragment directly instead of calling super.show. commitAllowingStateLoss does
        // not throw when the host has already saved its state, but the transaction may then be
        // lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13659144)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13659144);
            return;
        }
        // Every dismiss goes through the state-loss variant, so dismissing after the host saved
        // its state does not throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Object[] objArr = new Object[]{dialog};
        ChangeQuickRedirect changeQuickRedirect = BaseDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5716161)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5716161);
            return;
        }
        // super runs first, so the fragment's own dismissal is handled before the listener runs;
        // the listener may finish the host activity.
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismissed();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
