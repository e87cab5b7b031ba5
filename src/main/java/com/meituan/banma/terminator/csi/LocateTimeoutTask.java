/*
 * Runnable that LbsImpl.getLocation posts with its timeout delay; when it runs, it passes its
 * receiver and callback to LbsImpl.unregisterAndFail to end the request with a timeout error.
 */
package com.meituan.banma.terminator.csi;

import android.content.BroadcastReceiver;

import com.meituan.banma.csi.base.ResponseCallback;

public class LocateTimeoutTask implements Runnable {
    public final BroadcastReceiver receiver;
    public final ResponseCallback response;

    public LocateTimeoutTask(BroadcastReceiver receiver, ResponseCallback response) {
        this.receiver = receiver;
        this.response = response;
    }

    @Override
    public void run() {
        LbsImpl.unregisterAndFail(this.receiver, this.response);
    }
}
