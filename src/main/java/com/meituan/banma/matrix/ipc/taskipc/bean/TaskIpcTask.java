package com.meituan.banma.matrix.ipc.taskipc.bean;

import com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Carries a task's outcome together with the callback that should receive it.
 */
public class TaskIpcTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaskIpcCallback callback;
    public int code;
    public Map result;
    public String sessionId;
    public String taskKey;
    public long timestamp;

    /**
     * timestamp comes before callback here, unlike the field order.
     */
    public TaskIpcTask(String str, String str2, int i, Map map, long j, TaskIpcCallback taskIpcCallback) {
        Object[] objArr = {str, str2, Integer.valueOf(i), map, Long.valueOf(j), taskIpcCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11007886)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11007886);
            return;
        }
        this.taskKey = str;
        this.sessionId = str2;
        this.code = i;
        this.result = map;
        this.callback = taskIpcCallback;
        this.timestamp = j;
    }

    /**
     * The request must be non-null. Its taskKey, sessionId and callback are copied by reference.
     */
    public TaskIpcTask(TaskIpcRequest taskIpcRequest, int i, Map map, long j) {
        Object[] objArr = {taskIpcRequest, Integer.valueOf(i), map, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2522626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2522626);
            return;
        }
        this.taskKey = taskIpcRequest.taskKey;
        this.sessionId = taskIpcRequest.sessionId;
        this.code = i;
        // A non-zero code carries the request's extra map instead of the given result
        this.result = i == 0 ? map : taskIpcRequest.extra;
        this.callback = taskIpcRequest.callback;
        this.timestamp = j;
    }
}
