/*
 * Prepares a dialog view. It always installs the accessibility delegate from NoopAccessibility.
 * When the "key_auto_refresh_block" preference is 1 and autoRefresh is true, it also adds a touch
 * listener that filters touches. A null view is ignored.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.banma.base.common.ui.util.UiPreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public final class DialogViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final void setupViewDelegate(View view, boolean autoRefresh) {
        Object[] objArr = new Object[]{view, new Byte(autoRefresh ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DialogViewHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16264242)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16264242);
        } else if (view != null) {
            view.setAccessibilityDelegate(NoopAccessibility.getNoopAccessibilityDelegate());
            // If the preference has any other value or autoRefresh is false, setOnTouchListener is
            // not called and the view keeps whatever touch listener it already had.
            if (UiPreferences.getInstance().getInt("key_auto_refresh_block") == 1 && autoRefresh) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    // Swallows touches whose tool type is unknown
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the first pointer is checked. Tool type 0 is
                        // MotionEvent.TOOL_TYPE_UNKNOWN, and returning true consumes the event.
                        // Finger, stylus and mouse touches return false and reach the view's
                        // normal handling.
                        return event != null && event.getPointerCount() > 0 && event.getToolType(0) == 0;
                    }
                });
            }
        }
    }
}
