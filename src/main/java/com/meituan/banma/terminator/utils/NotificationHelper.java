/*
 * Reports whether the app may post notifications, asking NotificationManagerCompat only on API 26
 * and above.
 */
package com.meituan.banma.terminator.utils;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotificationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNotificationEnabled(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = NotificationHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5974650)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5974650);
        }
        // Below API 26 the answer is true without asking the system at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
        }
        return true;
    }
}
