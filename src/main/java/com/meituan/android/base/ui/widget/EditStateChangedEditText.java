/*
 * An EditText that shows a right-hand compound icon reflecting whether the field holds any text
 * and whether it has focus. Two listeners installed by init feed setDrawableState. The focus
 * listener records focus in focusFlag and redraws, and the text watcher redraws after each edit
 * using that recorded focus. focusFlag is the only state they share, so the icon after an edit
 * depends on the last focus event having been seen. The static getFocusFlag and setFocusFlag read
 * and write that field for the inner classes.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.base.ui.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditStateChangedEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, so text added before any focus event, for example in code right after
     * construction, shows the normal icon rather than the pressed one.
     */
    public boolean focusFlag;

    public static boolean getFocusFlag(EditStateChangedEditText editStateChangedEditText) {
        return editStateChangedEditText.focusFlag;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static boolean setFocusFlag(EditStateChangedEditText editStateChangedEditText, boolean focused) {
        editStateChangedEditText.focusFlag = focused;
        return focused;
    }

    public EditStateChangedEditText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13315122)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13315122);
            return;
        }
        this.focusFlag = false;
        init(context);
    }

    public EditStateChangedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 1123885)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 1123885);
            return;
        }
        this.focusFlag = false;
        init(context);
    }

    public EditStateChangedEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 14203758)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)}, this, changeQuickRedirect, 14203758);
            return;
        }
        this.focusFlag = false;
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5519320)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5519320);
            return;
        }
        // A later setOnFocusChangeListener call from outside replaces this listener. After that,
        // focusFlag stops following focus, and the icon updates only on text changes.
        setOnFocusChangeListener(new FocusChangeListener());
        addTextChangedListener(new DrawableTextWatcher());
        setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5.0f));
    }

    /**
     * hasText means the field has text, and hasFocus means it has focus. No text gives no icon;
     * text without focus gives the normal icon; text with focus gives the pressed icon.
     */
    public void setDrawableState(boolean hasText, boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasText ? (byte) 1 : (byte) 0), Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7244872)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasText ? (byte) 1 : (byte) 0), Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7244872);
            return;
        }
        // Each branch sets only the right drawable; passing 0 for left, top and bottom also clears
        // any drawables set there.
        if (hasText) {
            if (!hasFocus) {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, com.meituan.android.common.ui.R.drawable.commonui_btn_edit_normal, 0);
                return;
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, com.meituan.android.common.ui.R.drawable.commonui_btn_edit_pressed, 0);
                return;
            }
        }
        // Reached only when hasText is false: all four positions are cleared, whatever the focus.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private class FocusChangeListener implements OnFocusChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FocusChangeListener() {
            if (PatchProxy.isSupport(new Object[]{EditStateChangedEditText.this}, this, changeQuickRedirect, 4788744)) {
                PatchProxy.accessDispatch(new Object[]{EditStateChangedEditText.this}, this, changeQuickRedirect, 4788744);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (PatchProxy.isSupport(new Object[]{view, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8895086)) {
                PatchProxy.accessDispatch(new Object[]{view, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8895086);
                return;
            }
            // The cast holds because init attaches this listener to the edit text itself.
            EditText editText = (EditText) view;
            // Storing focus before redrawing lets later afterTextChanged calls use it.
            EditStateChangedEditText.setFocusFlag(EditStateChangedEditText.this, hasFocus);
            // Text counts as empty only when its length is zero, so a single space still shows an
            // icon. For example, losing focus with "abc" gives the normal icon.
            EditStateChangedEditText.this.setDrawableState(!TextUtils.isEmpty(editText.getText().toString()), hasFocus);
        }
    }

    private class DrawableTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only afterTextChanged acts; the two earlier callbacks are empty.
         */
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        private DrawableTextWatcher() {
            if (PatchProxy.isSupport(new Object[]{EditStateChangedEditText.this}, this, changeQuickRedirect, 15450359)) {
                PatchProxy.accessDispatch(new Object[]{EditStateChangedEditText.this}, this, changeQuickRedirect, 15450359);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, 15177624)) {
                PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, 15177624);
            } else {
                // Focus comes from focusFlag rather than hasFocus(), so edits made while focused
                // show the pressed icon, and clearing the text removes the icon.
                EditStateChangedEditText.this.setDrawableState(!TextUtils.isEmpty(editable.toString()), EditStateChangedEditText.getFocusFlag(EditStateChangedEditText.this));
            }
        }
    }
}
