/*
 * Analytics page listener with empty bodies. onPageStart and onPageEnd ignore the activity and
 * record nothing, and neither has a PatchProxy guard.
 */
package com.meituan.banma.terminator.modularity;

import android.app.Activity;

import com.meituan.banma.base.common.analytics.AnalyticsListener;
import com.meituan.robust.ChangeQuickRedirect;

public class ActivityAnalyticsCallback implements AnalyticsListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPageStart(Activity activity) {
    }

    @Override
    public void onPageEnd(Activity activity) {
    }
}
