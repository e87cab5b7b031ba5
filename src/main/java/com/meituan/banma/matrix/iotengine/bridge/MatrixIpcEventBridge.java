/*
 * Forwards an event from the engine to the IPC task layer as an EngineTaskEvent.MatrixIpcEvent
 * posted on the MatrixEventBus, under the bridge name "matrixIpcEvent". checkArgs accepts exactly
 * [name String, outputs String or Map, time Number, extra String or Map]. invoke wraps the outputs
 * in a tags map under "outputs", takes the session id from the extra map, reports the stream to
 * IpcTaskMonitor, then posts the event and counts it with IotEngineMonitorNew. The Boolean result
 * says whether the event was posted.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.iotengine.base.BaseBridge;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.ipc.taskipc.event.EngineTaskEvent;
import com.meituan.banma.matrix.ipc.taskipc.monitor.IpcTaskMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MatrixIpcEventBridge extends BaseBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(final Object[] args) {
        final Object[] patchArgs = { args };
        final ChangeQuickRedirect changeQuickRedirect = MatrixIpcEventBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 6016325)) {
            return (boolean)PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 6016325);
        }
        // instanceof rejects null, so all four elements must be non-null to pass.
        return args != null && args.length == 4 && args[0] instanceof String && (args[1] instanceof String || args[1] instanceof Map) && args[2] instanceof Number && (args[3] instanceof String || args[3] instanceof Map);
    }
    
    @Override
    public Object invoke(final Object[] args) {
        final Object[] patchArgs = { args };
        final ChangeQuickRedirect changeQuickRedirect = MatrixIpcEventBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13818943)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13818943);
        }
        final String eventName = (String)args[0];
        long time;
        // The TimeSync.now() fallback covers a non-Number time, which checkArgs rejects.
        if (args[2] instanceof Number) {
            // longValue truncates a fractional time, so 1.7 becomes 1.
            time = ((Number)args[2]).longValue();
        }
        else {
            time = TimeSync.getCorrectedTime();
        }
        // An empty event name returns false without posting or reporting anything.
        if (!TextUtils.isEmpty(eventName)) {
            try {
                final HashMap<String, Object> tags = new HashMap<String, Object>();
                // outputs is stored as given, String or Map, without conversion.
                tags.put("outputs", args[1]);
                // Only a Map extra posts the event; any other extra is logged and returns false.
                if (!(args[3] instanceof Map)) {
                    Logger2.error("NativeMatrixIpcEvent", "extra is not a Map, event not posted: " + eventName);
                    return false;
                }
                if (args[3] instanceof Map) {
                    final Map extra = (Map)args[3];
                    final EngineTaskEvent.MatrixIpcEvent matrixIpcEvent = new EngineTaskEvent.MatrixIpcEvent(eventName, tags, time, extra);
                    final int monitorCode = 400;
                    String sessionId;
                    if (extra != null && extra.containsKey("sessionId")) {
                        // The cast requires the sessionId value to be a String; any other type
                        // throws ClassCastException, which the catch below turns into false.
                        sessionId = (String)extra.get("sessionId");
                    }
                    else {
                        sessionId = null;
                    }
                    int length;
                    // The reported length is the character count of a String outputs, so "abc"
                    // reports 3; a Map outputs reports 0.
                    if (args[1] instanceof String) {
                        length = ((String)args[1]).length();
                    }
                    else {
                        length = 0;
                    }
                    // Monitoring runs before the post, so the stream report is already sent if
                    // posting then throws.
                    IpcTaskMonitor.reportStream(monitorCode, eventName, sessionId, length);
                    MatrixEventBus.getInstance().post(matrixIpcEvent);
                    IotEngineMonitorNew.getInstance().reportIpcEvent(eventName);
                }
                return true;
            }
            catch (Throwable t) {
                // Catching Throwable keeps failures inside the bridge: the message is logged and
                // the caller gets false.
                Logger2.error("NativeMatrixIpcEvent", t.getMessage());
                return false;
            }
        }
        return false;
    }
    
    @Override
    public String getName() {
        final Object[] patchArgs = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = MatrixIpcEventBridge.changeQuickRedirect;
        String name;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 10226693)) {
            name = (String)PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 10226693);
        }
        else {
            name = "matrixIpcEvent";
        }
        return name;
    }
}
