/*
 * Listens for time-set and time-zone broadcasts and forwards them to TimeSync.notifyTimeChanged.
 * It drops any change that arrives within 500 ms of the last one it forwarded.
 */
package com.meituan.banma.matrix.base.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeChangeReceiver extends BroadcastReceiver {

    public static final long CHANGE_INTERNAL_THRESHOLD = 500; //过快的时间变化我们忽略
    public static long lastChangeTime; //上次时间变化时间(elapseRealtime),用于判定时间变化的间隔
    public static ChangeQuickRedirect changeQuickRedirect;

    public TimeChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2451981)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2451981);
            return;
        }
        Logger2.info("TimeChangeReceiver", "******On time change*****");
        if ("android.intent.action.TIMEZONE_CHANGED".equals(intent.getAction()) || "android.intent.action.TIME_SET".equals(intent.getAction())) {
            // Both conditions must hold to skip. If lastChangeTime lies later than now, the change
            // is processed. lastChangeTime moves only on a forwarded change, so with one forwarded
            // at 1000, one at 1300 is dropped and one at 1600 passes. While it is still 0, a
            // change in the first 500 ms of elapsedRealtime is dropped.
            if (SystemClock.elapsedRealtime() - lastChangeTime <= CHANGE_INTERNAL_THRESHOLD && lastChangeTime <= SystemClock.elapsedRealtime()) {
                Logger2.verbose("TimeChangeReceiver", "******Last change is less than 0.5s ignore this change*****");
                return;
            }
            lastChangeTime = SystemClock.elapsedRealtime();
            TimeSync.notifyTimeChanged();
        }
    }
}
