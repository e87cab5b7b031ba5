/*
 * Starts a network probe each time this receiver gets a broadcast, discarding the probe's result.
 */
package com.meituan.banma.monitor.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络变化时触发网络探测
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5094405)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5094405);
            return;
        }
        // onCallback passes a null callback, so only the stored connection state can change.
        NetworkMonitor.getInstance().onCallback();
    }

}
