/*
 * Wraps WindowManager.addView and removeView so that any Exception they throw, such as a
 * NullPointerException from a null manager, is caught and logged under TAG. The exception never
 * reaches the caller, which continues without learning whether the add or remove took effect.
 */
package com.meituan.banma.im_bz.utils;

import android.view.View;
import android.view.WindowManager;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowUtils {
    /**
     * Log tag used by both methods when calling Logger2.error.
     */
    public static final String TAG = "b";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void removeViewSafely(WindowManager windowManager, View view) {
        Object[] args = {windowManager, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3719776)) {
            PatchProxy.accessDispatch(args, null, redirect, 3719776);
            return;
        }
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            Logger2.error(TAG, "remove view error: " + e.getMessage());
        }
    }

    public static void addViewSafely(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        Object[] args = {windowManager, view, layoutParams};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1664919)) {
            PatchProxy.accessDispatch(args, null, redirect, 1664919);
            return;
        }
        try {
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            Logger2.error(TAG, "add view error: " + e.getMessage());
        }
    }
}
