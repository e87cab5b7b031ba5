/*
 * Sends task IPC status records to monitoring. Each public report method starts from a fresh map
 * built by buildParams and may add counters. It then hands the map to send, which turns it into
 * JSON and forwards it through Monitor.reportStatus. Every method first asks Robust's PatchProxy
 * whether a patch replaces its body.
 */
package com.meituan.banma.matrix.ipc.taskipc.monitor;

import android.support.annotation.Nullable;
import android.util.ArrayMap;

import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class IpcTaskMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static Map<String, Object> buildParams(int status, String taskKey, String sessionId) {
        Object[] args = {new Integer(status), taskKey, sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6757282)) {
            return (Map) PatchProxy.accessDispatch(args, null, redirect, 6757282);
        }
        // A new ArrayMap is built on every call, so the extra fields that reportCounts or
        // reportStream add never carry over into later reports.
        Map<String, Object> params = new ArrayMap<>();
        params.put("key", "MatrixIpcTaskMonitor");
        params.put("status", Integer.valueOf(status));
        params.put("taskKey", taskKey);
        params.put("sessionId", sessionId);
        // The timestamp is read from TimeSync.getCorrectedTime when the map is built and is not
        // supplied by the caller.
        params.put("timestamp", TimeSync.getCorrectedTime());
        return params;
    }

    public static void report(int status, String taskKey, String sessionId) {
        Object[] args = {new Integer(status), taskKey, sessionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11132618)) {
            PatchProxy.accessDispatch(args, null, redirect, 11132618);
        } else {
            send(buildParams(status, taskKey, sessionId));
        }
    }

    public static void reportCounts(int status, String taskKey, String sessionId, int pendingSessions, int allTasks) {
        Object[] args = {new Integer(status), taskKey, sessionId, new Integer(pendingSessions), new Integer(allTasks)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14675180)) {
            PatchProxy.accessDispatch(args, null, redirect, 14675180);
            return;
        }
        // Adds pendingSessions and allTasks next to the common fields; a report with both set to 0
        // is still sent.
        Map<String, Object> params = buildParams(status, taskKey, sessionId);
        params.put("pendingSessions", Integer.valueOf(pendingSessions));
        params.put("allTasks", Integer.valueOf(allTasks));
        send(params);
    }

    public static void reportStream(int status, String taskKey, String sessionId, int byteStream) {
        Object[] args = {new Integer(status), taskKey, sessionId, new Integer(byteStream)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2157110)) {
            PatchProxy.accessDispatch(args, null, redirect, 2157110);
            return;
        }
        Map<String, Object> params = buildParams(status, taskKey, sessionId);
        // The byteStream value is stored as given, with no range check.
        params.put("byteStream", Integer.valueOf(byteStream));
        send(params);
    }

    public static void send(@Nullable Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14861569)) {
            PatchProxy.accessDispatch(args, null, redirect, 14861569);
        } else {
            // Every record of every kind goes under the same codes 12000 and 12038, and the 'key'
            // field is the same in all of them, so records can only be told apart by status and
            // the extra fields.
            Monitor.reportStatus(12000, 12038, JsonUtils.toJson2(map), null, null);
        }
    }
}
