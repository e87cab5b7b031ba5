/*
 * A LinearLayout that keeps a checked flag and exposes it to drawables as
 * android.R.attr.state_checked, so a selector can switch on it. setChecked and toggle update the
 * flag and call refreshDrawableState. That call makes the framework run onCreateDrawableState,
 * which merges in the checked state. Each method first asks PatchProxy.isSupport whether a
 * replacement is registered under its numeric key; if so, it hands the call to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CategoryCheckableLayout extends LinearLayout implements Checkable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Writing this field directly skips refreshDrawableState, so the drawable keeps its old state
     * until the next refresh; setChecked updates both.
     */
    public boolean checked = false;

    public CategoryCheckableLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 9255900)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 9255900);
        }
    }

    public CategoryCheckableLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3936580)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3936580);
        }
    }

    @Override
    public void onFinishInflate() {
        // When the call is dispatched, super.onFinishInflate is not run here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2093465)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2093465);
        } else {
            super.onFinishInflate();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13022704)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13022704);
            return;
        }
        this.checked = checked;
        // The refresh runs even when the value did not change, and it rebuilds the state array
        // through onCreateDrawableState.
        refreshDrawableState();
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6200053)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6200053);
        } else {
            // Going through setChecked keeps the drawable refresh, turning false into true and
            // true into false.
            setChecked(!this.checked);
        }
    }

    /**
     * Drawable state used when this layout is checked
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Reserves one extra state slot and merges in the checked state
     * when the view is checked.
     *
     * @see android.view.View#onCreateDrawableState(int)
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (PatchProxy.isSupport(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, 12398320)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, 12398320);
        }
        // Asking for one more slot than the caller needs leaves room for state_checked, which
        // mergeDrawableStates writes into the free space. For example, extraSpace 0 yields an
        // array with one spare entry.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
