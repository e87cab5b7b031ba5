// Stand-in for the platform base library's display helper (com.meituan.android.base.ui.DisplayUtils).
package com.meituan.android.base.ui;

import android.content.Context;

public class DisplayUtils {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
