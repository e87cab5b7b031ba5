/*
 * Forwards page start and end notices for an Activity to one static AnalyticsListener. setListener
 * stores or replaces that listener. Until a listener is set, or after it is set to null, both
 * notify methods do nothing. Each notify method first checks PatchProxy.isSupport, lets PatchProxy
 * handle the call when that returns true, and reaches the listener only otherwise.
 */
package com.meituan.banma.base.common.analytics;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnalyticsDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AnalyticsListener listener;

    public static void notifyPageStart(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10115617)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10115617);
        } else if (listener != null) {
            listener.onPageStart(activity);
        }
    }

    public static void notifyPageEnd(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9939519)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9939519);
        } else if (listener != null) {
            listener.onPageEnd(activity);
        }
    }

    public static void setListener(AnalyticsListener analyticsListener) {
        listener = analyticsListener;
    }
}
