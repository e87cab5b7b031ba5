/*
 * Turns IPC transfer events from MatrixEventBus into MatrixAlgEvent posts on the same bus.
 * subscribeEvents registers the listener, and each event it receives is passed to onTransferEvent.
 * That method requires String "taskKey" and "sessionId" entries, takes an optional Map "input",
 * carries the sessionId in the alg event's extra, and reports the task to IpcTaskMonitor before
 * posting. No event is handled until subscribeEvents has run.
 */
package com.meituan.banma.matrix.ipc.taskipc;

import android.util.ArrayMap;

import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.ipc.taskipc.event.EngineTaskEvent;
import com.meituan.banma.matrix.ipc.taskipc.monitor.IpcTaskMonitor;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.functions.Action1;

public class TaskIpcDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static TaskIpcDispatcher getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14365586) ? (TaskIpcDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14365586) : TaskIpcDispatcherHolder.getInstance();
    }

    public void subscribeEvents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3468172)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3468172);
        } else {
            // The subscription returned here is not stored, so nothing in this class ever
            // unsubscribes.
            MatrixEventBus.getInstance().observeAndTrack(EngineTaskEvent.MatrixIpcTransferEvent.class, "matrixIpcTransferEvent").subscribe(new Action1() {
                @Override
                public void call(Object event) {
                    // The cast holds because the bus was asked to observe only
                    // MatrixIpcTransferEvent.
                    handleTransferEvent((EngineTaskEvent.MatrixIpcTransferEvent) event);
                }

                public void handleTransferEvent(EngineTaskEvent.MatrixIpcTransferEvent matrixIpcTransferEvent) {
                    TaskIpcDispatcher.this.onTransferEvent(matrixIpcTransferEvent);
                }
            });
        }
    }

    public void onTransferEvent(EngineTaskEvent.MatrixIpcTransferEvent matrixIpcTransferEvent) {
        Object[] objArr = {matrixIpcTransferEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8343710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8343710);
        } else if (matrixIpcTransferEvent != null && matrixIpcTransferEvent.eventParams() != null) {
            Map eventParams = matrixIpcTransferEvent.eventParams();
            Object taskKey = eventParams.get("taskKey");
            Object sessionId = eventParams.get("sessionId");
            // Both keys must hold Strings; for example, a sessionId given as a Long drops the
            // event, and nothing is reported or posted.
            if ((taskKey instanceof String) && (sessionId instanceof String)) {
                // An absent or non-Map "input" becomes null rather than failing.
                Map input = eventParams.get("input") instanceof Map ? (Map) eventParams.get("input") : null;
                // MatrixAlgEvent is built from the key and input only, so the sessionId travels
                // separately in this extra map.
                ArrayMap extra = new ArrayMap();
                extra.put("sessionId", sessionId);
                MatrixAlgEvent matrixAlgEvent = new MatrixAlgEvent((String) taskKey, input);
                matrixAlgEvent.extra = extra;
                // Status 300 is reported before the post, so the monitor records the task even if
                // posting fails.
                IpcTaskMonitor.report(300, (String) taskKey, (String) sessionId);
                MatrixEventBus.getInstance().post(matrixAlgEvent);
            }
        }
    }

    // Holds the lazily created singleton instance.
    private static class TaskIpcDispatcherHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final TaskIpcDispatcher INSTANCE = new TaskIpcDispatcher();

        public static TaskIpcDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
