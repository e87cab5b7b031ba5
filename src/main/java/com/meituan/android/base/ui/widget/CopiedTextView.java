/*
 * A TextView that widens a selection to the whole text the moment a selection range first appears,
 * and that takes focus on every touch before normal handling. hasSelection remembers whether the
 * previous selection was a range, so onSelectionChanged acts only on the change from a caret to a
 * range.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CopiedTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True while the last reported selection had start != end; it starts false in every
     * constructor.
     */
    public boolean hasSelection;

    public CopiedTextView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12266862)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12266862);
        } else {
            this.hasSelection = false;
        }
    }

    public CopiedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 5690794)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 5690794);
        } else {
            this.hasSelection = false;
        }
    }

    public CopiedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 7390710)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 7390710);
        } else {
            this.hasSelection = false;
        }
    }

// 开始出现选区时全选文本

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        boolean selected = true;
        if (PatchProxy.isSupport(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, 12880867)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, 12880867);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        // Equal ends mean a caret, not a range: (4,4) gives selected false, while (4,9) gives
        // true.
        if (selStart == selEnd) {
            selected = false;
        }
        // Only the first range after a caret triggers selectAll. With hasSelection already true,
        // for example when a handle is dragged from (0,10) to (2,10), the narrowed range is kept.
        if (!this.hasSelection && selected) {
            // The cast requires the text to be stored as a Spannable; otherwise a
            // ClassCastException is thrown.
            Selection.selectAll((Spannable) getText());
        }
        this.hasSelection = selected;
    }

// 触摸时先获取焦点

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 4518732)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 4518732)).booleanValue();
        }
        // The result of requestFocus is not checked; the event always reaches TextView, and its
        // return value is passed on.
        requestFocus();
        return super.onTouchEvent(motionEvent);
    }
}
