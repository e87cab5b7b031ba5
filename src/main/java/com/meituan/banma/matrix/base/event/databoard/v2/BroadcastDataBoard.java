/*
 * Relays data board changes between the processes of one app by broadcast. init stores the
 * application context and the listener in static fields and registers the shared receiver.
 * notifyDataChange packs the key, the value's class name, its JSON text, a changed flag and the
 * sender's process name into an intent. The receiver runs in each process that called init, skips
 * intents from its own process and passes the rest to the stored listener's onDataChanged. All
 * state is static, so a later init replaces the listener for every instance.
 */
package com.meituan.banma.matrix.base.event.databoard.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.event.databoard.DataBoardNotifier;
import com.meituan.banma.matrix.base.event.databoard.DataChangeListener;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BroadcastDataBoard implements DataBoardNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context appContext;
    public static DataChangeListener dataBoard;
    /**
     * Shared by all instances; it does nothing until init has set a listener, so broadcasts that
     * arrive earlier are dropped.
     */
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (BroadcastDataBoard.getDataBoard() != null) {
                // If the process extra is missing it reads as null, and such an intent is not
                // filtered out, so it still reaches the listener.
                String senderProcess = intent.getStringExtra("databoard_broadcast_process");
                // ignore broadcasts sent by this process
                if (senderProcess != null && senderProcess.equals(ProcessUtils2.getProcessName())) {
                    return;
                }
                String key = intent.getStringExtra("databoard_broadcast_key");
                String typeName = intent.getStringExtra("databoard_broadcast_type");
                String value = intent.getStringExtra("databoard_broadcast_value");
                // The value arrives only as JSON text plus its class name, so the listener has to
                // rebuild the object; a missing changed extra counts as false.
                BroadcastDataBoard.getDataBoard().onDataChanged(key, typeName, value, intent.getBooleanExtra("databoard_broadcast_changed", false));
            }
        }
    };

    public static DataChangeListener getDataBoard() {
        return dataBoard;
    }

    @Override // com.meituan.banma.matrix.base.event.databoard.DataBoardNotifier
    public void init(Context context, DataChangeListener dataChangeListener) {
        Object[] objArr = {context, dataChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch redirect claims this call, the call is handled there and none of the
        // setup below runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6149699)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6149699);
            return;
        }
        // Keeping the application context rather than the given one means the static field does
        // not hold on to an activity or service.
        appContext = context.getApplicationContext();
        dataBoard = dataChangeListener;
        registerReceiver(appContext);
    }

    private void registerReceiver(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15045384)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15045384);
        } else {
            IntentFilter filter = new IntentFilter("databoard_broadcast_datachange_matrix_v2");
            // From Android 13 the not-exported flag keeps broadcasts from other apps from reaching
            // this receiver; older versions use the plain overload.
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
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15563977)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15563977);
            return;
        }
        // A call before init finds the context still null, so the change is only logged and then
        // dropped.
        Context context = appContext;
        if (context == null) {
            Logger2.error("BroadCastDataChange", "notifyDataChange before initialised");
            return;
        }
        Intent intent = new Intent("databoard_broadcast_datachange_matrix_v2");
        // Limiting the intent to this app's package keeps delivery inside the app while still
        // reaching its other processes.
        intent.setPackage(context.getApplicationInfo() != null ? appContext.getApplicationInfo().packageName : "");
        intent.putExtra("databoard_broadcast_process", ProcessUtils2.getProcessName());
        intent.putExtra("databoard_broadcast_key", key);
        // value must not be null, because its class name is read here.
        intent.putExtra("databoard_broadcast_type", value.getClass().getName());
        intent.putExtra("databoard_broadcast_changed", changed);
        intent.putExtra("databoard_broadcast_value", JsonUtils.toJson2(value));
        try {
            // Send failures are caught and logged, so the caller never sees them.
            appContext.sendBroadcast(intent);
        } catch (Throwable e) {
            Logger2.error("BroadCastDataChange", e);
        }
    }
}
