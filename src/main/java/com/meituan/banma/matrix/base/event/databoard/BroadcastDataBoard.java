/*
 * Carries data changes between processes of the same app through a package-scoped broadcast.
 * init() keeps the application context and the listener in static fields and registers one static
 * receiver. notifyDataChange() packs the key, the value, its type name and a changed flag into an
 * intent, and the receiver in other processes unpacks the same extras and hands them to the
 * listener. Extra names are shared string literals, so sender and receiver must be changed
 * together.
 */
package com.meituan.banma.matrix.base.event.databoard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class BroadcastDataBoard implements DataBoardNotifier {
    /**
     * Null until init runs; notifyDataChange checks it and logs instead of sending.
     */
    public static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static DataChangeListener listener;
    /**
     * Static, so all instances share one receiver and one listener.
     */
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastDataBoard.getListener() != null) {
                String senderProcess = intent.getStringExtra("databoard_broadcast_process");
                // Broadcasts sent by this same process are ignored
                if (senderProcess == null || !senderProcess.equals(ProcessUtils2.getProcessName())) {
                    // A missing changed extra reads as false; the value arrives as whatever
                    // Serializable was sent.
                    BroadcastDataBoard.getListener().onDataChanged(intent.getStringExtra("databoard_broadcast_key"), intent.getStringExtra("databoard_broadcast_type"), intent.getSerializableExtra("databoard_broadcast_value"), intent.getBooleanExtra("databoard_broadcast_changed", false));
                }
            }
        }
    };

    @Override // com.meituan.banma.matrix.base.event.databoard.DataBoardNotifier
    public void init(Context context, DataChangeListener dataChangeListener) {
        Object[] objArr = {context, dataChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12409630)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12409630);
            return;
        }
        appContext = context.getApplicationContext();
        listener = dataChangeListener;
        // The listener is stored before registering, so a broadcast that arrives right after
        // registration finds it.
        registerReceiver(appContext);
    }

    private void registerReceiver(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12564234)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12564234);
        } else {
            IntentFilter filter = new IntentFilter("databoard_broadcast_datachange_matrix");
            // From TIRAMISU on, the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
        }
    }

    @Override // com.meituan.banma.matrix.base.event.databoard.DataBoardNotifier
    public void notifyDataChange(String key, Object value, boolean changed) {
        Object[] objArr = {key, value, new Byte(changed ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7558757)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7558757);
            return;
        }
        Context context = appContext;
        if (context == null) {
            // Called before init, the change is dropped after logging.
            Logger2.error("BroadCastDataChange", "notifyDataChange before initialised");
            return;
        }
        // The action string matches the filter in registerReceiver; changing one without the other
        // stops delivery.
        Intent intent = new Intent("databoard_broadcast_datachange_matrix");
        // Keep the broadcast inside this application's processes
        intent.setPackage(context.getPackageName());
        intent.putExtra("databoard_broadcast_process", ProcessUtils2.getProcessName());
        intent.putExtra("databoard_broadcast_key", key);
        // Preconditions for value: it must be non-null for getClass, and Serializable for the cast
        // below, or an exception is thrown. Only the simple type name is sent, e.g. "String".
        intent.putExtra("databoard_broadcast_type", value.getClass().getSimpleName());
        intent.putExtra("databoard_broadcast_changed", changed);
        intent.putExtra("databoard_broadcast_value", (Serializable) value);
        try {
            // Send failures are logged and swallowed, so callers get no error.
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Logger2.error("BroadCastDataChange", e);
        }
    }

    public static DataChangeListener getListener() {
        return listener;
    }
}
