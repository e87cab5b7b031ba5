/*
 * Wraps WindowManager.addView and removeView so that any Exception they throw is logged under the
 * tag "r" with its message and not propagated. Examples are adding a view that is already attached
 * or removing one that is not. Callers get no signal that the operation failed, so they cannot
 * tell whether the view is actually on screen. Each method first defers to a PatchProxy
 * replacement when one is registered.
 */
package com.meituan.banma.terminator.utils;

import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowUtils {
    public static final String WINDOW_TAG = "r";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addViewSafely(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        Object[] objArr = {windowManager, view, layoutParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15114855)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15114855);
            return;
        }
        try {
            // If this throws, the view was not added, and a later removeViewSafely on it will fail
            // and be logged the same way.
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            LogUtils2.log(WINDOW_TAG, "add view error: " + e.getMessage());
        }
    }

    public static void removeViewSafely(WindowManager windowManager, View view) {
        Object[] objArr = {windowManager, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5023314)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5023314);
            return;
        }
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            LogUtils2.log(WINDOW_TAG, "remove view error: " + e.getMessage());
        }
    }
}
