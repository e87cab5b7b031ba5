/*
 * Forwards system time and timezone change broadcasts to TimeManager.onTimeChanged, dropping any
 * that arrive within half a second of the last accepted one.
 */
package com.meituan.banma.base.net.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监听系统时间或者时区更改广播
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    public static final String TAG = TimeChangeReceiver.class.getSimpleName();
    /**
     * Static, so the debounce holds across receiver instances; kept in elapsed realtime, which
     * wall-clock changes do not move.
     */
    public static long lastChangeTime = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 10900504)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 10900504);
            return;
        }
        Logger2.debug(TAG, "******On time change*****");
        if (!Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                && !Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
            return;
        }
        long elapsedRealtimeNow = SystemClock.elapsedRealtime();
        // Example: if one broadcast is accepted at 10,000 ms, a broadcast at 10,300 is dropped
        // (300 ≤ 500) and one at 10,600 is forwarded.
        if (elapsedRealtimeNow - lastChangeTime > 500 || !(lastChangeTime <= SystemClock.elapsedRealtime())) {
            lastChangeTime = SystemClock.elapsedRealtime();
            TimeManager.onTimeChanged();
        } else {
            Logger2.error(TAG, "******Last change is less than 0.5s ignore this change*****");
        }
    }
}
