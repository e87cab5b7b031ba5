/*
 * Callback pair that receives the Activity when a page starts and when it ends.
 */
package com.meituan.banma.base.common.analytics;

import android.app.Activity;

public interface AnalyticsListener {
    void onPageEnd(Activity activity);

    void onPageStart(Activity activity);
}
