/*
 * Broadcast receiver for the heartbeat action that ProcessAliveMonitor.start registers. Each
 * delivery refreshes the stored alive time of the receiving process, and in the process that
 * isMainProcess matches it also runs AppStatusMonitor's callback.
 */
package com.meituan.banma.monitor.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.monitor.appstatus.AppStatusMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 进程保活心跳广播接收器，广播中进行上报
 */

public class HeartbeatReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = HeartbeatReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5999518)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5999518);
            return;
        }
        // keepAlive runs before the main-process check, so every process holding this receiver
        // records its heartbeat, not only the main one.
        ProcessAliveMonitor.getInstance().keepAlive();
        if (ProcessAliveMonitor.getInstance().isMainProcess()) {
            AppStatusMonitor.getInstance().onCallback();
        }
    }
}
