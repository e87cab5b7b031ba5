/*
 * Carries data-change notices between the app's processes through an Android broadcast with one
 * fixed action. attach must run first: it stores the application context and listener in static
 * fields and registers the shared static receiver, and notifyDataChange sends through that stored
 * context. A sent intent carries the sender's process name, the key, the value's simple class name
 * and the changed flag; the receiver drops intents from its own process and hands the rest to the
 * listener. Because these fields are static, a later attach replaces the listener for every
 * instance.
 */
package com.meituan.banma.databoard.crossprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrossProcessNotifier implements CrossProcessBridge {
    public static Context appContext;
    public static CrossProcessListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no listener set, the broadcast is dropped.
            if (getListener() != null) {
                String process = intent.getStringExtra("databoard_broadcast_process");
                // Ignore broadcasts sent from this same process.
                if (process != null && process.equals(ProcessUtils2.getCurrentProcessName())) {
                    return;
                }

                // Reached for intents from another process and for those with no process extra; a
                // missing changed flag reads as false.
                String key = intent.getStringExtra("databoard_broadcast_key");
                String type = intent.getStringExtra("databoard_broadcast_type");
                boolean changed = intent.getBooleanExtra("databoard_broadcast_changed", false);
                Logger2.info("BroadCastDataChange", "onReceive, process:" + process + ",key:" + key + ",type:" + type + ",changed:" + changed);
                getListener().onCrossProcessChange(key, type, changed);
            }
        }
    };

    public static CrossProcessListener getListener() {
        return listener;
    }

    @Override
    public void attach(Context context, CrossProcessListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, 16309549)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, 16309549);
            return;
        }
        // The application context is kept rather than the caller's, so the static field holds no
        // shorter-lived component; it is also the context notifyDataChange sends with.
        appContext = context.getApplicationContext();
        CrossProcessNotifier.listener = listener;
        registerReceiver(appContext);
    }

    private void registerReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4998882)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4998882);
            return;
        }
        IntentFilter filter = new IntentFilter(BROADCAST_ACTION);
        appContext.registerReceiver(changeReceiver, filter);
    }

    @Override
    public void notifyDataChange(String key, Object type, boolean changed) {
        if (PatchProxy.isSupport(new Object[]{key, type, new Byte(changed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9855342)) {
            PatchProxy.accessDispatch(new Object[]{key, type, new Byte(changed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9855342);
            return;
        }

        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("databoard_broadcast_process", ProcessUtils2.getCurrentProcessName());
        intent.putExtra("databoard_broadcast_key", key);
        // Only the value's simple class name crosses processes, e.g. an Integer value sends
        // "Integer"; the value itself is not sent.
        intent.putExtra("databoard_broadcast_type", type.getClass().getSimpleName());
        intent.putExtra("databoard_broadcast_changed", changed);
        if (appContext != null) {
            // Restricting the intent to this app's package limits delivery to the app's own
            // receivers.
            intent.setPackage(appContext.getPackageName());
        }

        Logger2.info("BroadCastDataChange", "notifyDataChange, process:" + ProcessUtils2.getCurrentProcessName() + ",key:" + key + ",type:" + type + ",changed:" + changed);

        // An empty key is still broadcast; the stack trace is logged only to show which caller
        // sent it.
        if (TextUtils.isEmpty(key)) {
            Logger2.info("BroadCastDataChange", "key is empty:" + Log.getStackTraceString(new Throwable()));
        }

        appContext.sendBroadcast(intent);
    }

}
