/*
 * Reports whether a Context is backed by a live Activity. ContextWrapper layers are unwrapped
 * recursively to their base context; any context that is neither an Activity nor a wrapper counts
 * as not alive.
 */
package com.meituan.banma.terminator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isActivityAlive(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Activity activity = null;
        if (PatchProxy.isSupport(args, null, redirect, 11926556)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 11926556)).booleanValue();
        } else if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Each level of wrapping is peeled off in turn until an Activity or a non-wrapper base
            // context is reached.
            return isActivityAlive(((ContextWrapper) context).getBaseContext());
        }
        // Activity.isDestroyed only exists from API 17, so older devices can check only
        // isFinishing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            return true;
        } else if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }
}
