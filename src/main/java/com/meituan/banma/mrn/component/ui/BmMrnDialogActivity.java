/*
 * Presents MRN content as a full-screen transparent dialog with a light dim behind it. After the
 * base onCreate, the window is sized to match its parent, the decor background is cleared, and a
 * pre-draw listener is installed on rootContainer. That listener waits until an MRNRootView
 * appears, then makes every view from it up to the container transparent and removes itself.
 * finish suppresses the closing transition, and the content view is an empty layout.
 */
package com.meituan.banma.mrn.component.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.facebook.react.MRNRootView;
import com.meituan.banma.mrn.MrnResources.ResAnims;
import com.meituan.banma.mrn.MrnResources.ResLayouts;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmMrnDialogActivity extends BmMRNBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10382641)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10382641);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate because it reads the inherited rootContainer and registers
        // the listener on that container's tree observer.
        setupTransparentWindow();
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2397231)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2397231);
            return;
        }
        super.finish();
        // Passing no_anim for both enter and exit right after super.finish makes the dialog
        // disappear without a transition.
        overridePendingTransition(ResAnims.no_anim, ResAnims.no_anim);
    }

    private void setupTransparentWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7591380)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7591380);
            return;
        }
        // The MRN root view may not exist yet, so the search is deferred to pre-draw passes
        // instead of running now.
        rootContainer.getViewTreeObserver().addOnPreDrawListener(new TransparentBackgroundListener(rootContainer));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setBackgroundColor(0);
        // Dims whatever lies behind the transparent window to 0.35, lighter than the browser
        // panel's 0.7.
        getWindow().setDimAmount(0.35f);
    }

    @Override
    public View createContentView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14110867)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14110867);
        }
        return LayoutInflater.from(context).inflate(ResLayouts.layout_mrn_empty, null);
    }

    /**
     * Overridden with an empty body, so no title bar setup runs for this dialog.
     */
    @Override
    public void setupTitleBar() {
    }

    /**
     * Clears the backgrounds between the container and the MRN root view once it is found,
     * so the dialog content is drawn over a transparent window.
     */
    private static class TransparentBackgroundListener implements ViewTreeObserver.OnPreDrawListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the MRNRootView once it is found. It stays null until then, which keeps the search
         * running on every pre-draw.
         */
        public View target;
        public LinearLayout container;

        public TransparentBackgroundListener(LinearLayout container) {
            if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, 1545693)) {
                PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, 1545693);
                return;
            }
            this.container = container;
            this.target = null;
        }

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8795932)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8795932);
            }
            if (this.target == null) {
                View mrnRootView = findMrnRootView(container);
                if (mrnRootView != null) {
                    target = mrnRootView;
                }
                if (target != null) {
                    clearBackgroundsUpTo(container, target);
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                }
            }
            return true;
        }

        /**
         * Depth-first search that visits children in index order and returns the first MRNRootView
         * found, or null. A view that is not a ViewGroup ends its branch before the MRNRootView
         * check, so only an MRNRootView that is also a ViewGroup can match.
         */
        private View findMrnRootView(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5863363)) {
                return (View) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5863363);
            }
            if (view == null) {
                return null;
            }
            if (!(view instanceof ViewGroup)) {
                return null;
            }
            if (view instanceof MRNRootView) {
                return view;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                child = findMrnRootView(child);
                if (child != null) {
                    return child;
                }
            }

            return null;
        }

        /**
         * Walks getParent from child up to parent, making each view transparent, and then clears
         * parent itself. child must be a descendant of parent; otherwise the walk leaves the
         * hierarchy and fails on the cast or on null. Here child always comes from
         * findMrnRootView(container), which meets that rule.
         */
        private void clearBackgroundsUpTo(View parent, View child) {
            if (PatchProxy.isSupport(new Object[]{parent, child}, this, changeQuickRedirect, 1372339)) {
                PatchProxy.accessDispatch(new Object[]{parent, child}, this, changeQuickRedirect, 1372339);
                return;
            }
            View currView = child;
            while (currView != parent) {
                currView.setBackgroundColor(Color.TRANSPARENT);
                currView = (View) currView.getParent();
            }
            currView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
