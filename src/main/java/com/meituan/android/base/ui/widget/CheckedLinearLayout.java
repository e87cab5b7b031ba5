package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * A checkable LinearLayout that copies its checked state onto the Checkable views among its direct
 * children. It reports real changes to a single listener.
 */
public class CheckedLinearLayout extends LinearLayout implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    //children中所有实现了Checkable接口的控件
    public ArrayList<Checkable> checkableChildren;
    public boolean checked;
    
    /**
     * There is only one listener; setOnCheckedChangeListener replaces it, and passing null removes
     * it.
     */
    public OnCheckedChangeListener listener;
    
    public CheckedLinearLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15215142)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15215142);
            return;
        }
        // The list must exist before onFinishInflate fills it.
        checkableChildren = new ArrayList<>();
    }
    
    public CheckedLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 4530079)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 4530079);
            return;
        }
        checkableChildren = new ArrayList<>();
    }
    
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2826845)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2826845);
            return;
        }
        super.onFinishInflate();
        // Only direct children present at inflation are collected. Views added later, or nested
        // deeper, are never updated by setChecked.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                checkableChildren.add((Checkable) child);
            }
        }
    }
    
    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6156802)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6156802);
            return;
        }
        // The listener fires only on an actual change, for example false to true, not on a
        // repeated setChecked(true).
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (listener != null) {
                listener.onCheckedChanged(this, this.checked);
            }
        }
        //让子控件也勾选
        for (Checkable checkable : checkableChildren) {
            checkable.setChecked(checked);
        }
    }
    
    /**
     * Get the checked state of the view
     *
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        return checked;
    }
    
    /**
     * Checks the view if it is not checked yet
     */
    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16237420)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16237420);
        } else if (!isChecked()) {
            setChecked(!checked);
        }
    }
    
    /**
     * Interface definition for a callback to be invoked when the checked state
     * of an Checkable view is changed.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a Checkable is changed.
         *
         * @param container the CheckedLinearLayout whose checked state has changed.
         * @param isChecked The new checked state
         */
        void onCheckedChanged(CheckedLinearLayout container, boolean isChecked);
    }
    
    /**
     * Register a callback to be invoked when the checked state of this CheckedLinearLayout
     * changes.
     *
     * @param switchListener the callback call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener switchListener) {
        listener = switchListener;
    }
    
    /**
     * Static values specific to CheckedLinearLayout
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    
    /**
     * Override performClick() so that we can call the checkable's own
     * toggle method
     *
     * @see android.view.View#performClick()
     */
    @Override
    public boolean performClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1466326)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1466326);
        }
        // Toggling before super.performClick means the OnClickListener already sees the new
        // checked state.
        toggle();
        return super.performClick();
    }
    
    /**
     * Reserves one extra state slot and merges in the checked state
     * when the view is checked.
     *
     * @see android.view.View#onCreateDrawableState(int)
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (PatchProxy.isSupport(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, 16248102)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(extraSpace)}, this, changeQuickRedirect, 16248102);
        }
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    
}
