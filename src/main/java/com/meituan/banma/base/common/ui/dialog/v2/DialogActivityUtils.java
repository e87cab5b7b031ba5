/*
 * Static helpers that find an activity fit for showing a dialog. getTopActivity takes
 * PageTracker's current activity and returns it only if isActivityAlive accepts it.
 * isActivityAlive unwraps ContextWrapper layers recursively until it reaches an Activity, and
 * rejects finishing or destroyed ones. getAppCompatActivity looks through at most one wrapper
 * layer and does not check whether the activity is alive.
 */
package com.meituan.banma.base.common.ui.dialog.v2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.banma.base.common.ui.PageTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static AppCompatActivity getTopActivity() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13330466)) {
            return (AppCompatActivity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13330466);
        }
        // A null result from PageTracker is handled by isActivityAlive, which returns false for
        // null, so this method then returns null.
        AppCompatActivity currentActivity = PageTracker.getCurrentActivity();
        if (!isActivityAlive(currentActivity)) {
            return null;
        }
        return currentActivity;
    }

    public static boolean isActivityAlive(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14826103)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14826103)).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            Activity activity = null;
            // The Activity check must come before the ContextWrapper check because an Activity is
            // itself a ContextWrapper; in the other order the recursion would step past the
            // activity into its base context.
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                // Recursion ends at an Activity, at a context that is not a wrapper, or at a null
                // base context. For example, a themed wrapper around a live activity reports that
                // activity's state.
                return isActivityAlive(((ContextWrapper) context).getBaseContext());
            }
            // Activity.isDestroyed exists only from API 17, JELLY_BEAN_MR1, so older devices are
            // judged by isFinishing alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // A context that is neither an Activity nor a wrapper, such as an Application,
                // reaches here with activity still null and is rejected.
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
            } else if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            return true;
        }
    }

    public static AppCompatActivity getAppCompatActivity(Context context) {
        Object[] objArr = {context};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3518588)) {
            return (AppCompatActivity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3518588);
        }
        // Only one wrapper layer is examined: a wrapper around another wrapper around an
        // AppCompatActivity returns null.
        AppCompatActivity appCompatActivity = null;
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        if ((context instanceof ContextWrapper) && (((ContextWrapper) context).getBaseContext() instanceof AppCompatActivity)) {
            appCompatActivity = (AppCompatActivity) ((ContextWrapper) context).getBaseContext();
        }
        return appCompatActivity;
    }
}
