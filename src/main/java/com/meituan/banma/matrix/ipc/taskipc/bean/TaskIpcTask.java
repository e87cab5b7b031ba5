/*
 * Pairs a task outcome with the callback that should receive it. It is built either from explicit
 * values or from a TaskIpcRequest. In the second form, the key, session id and callback come from
 * the request, and the stored result depends on the code.
 */
package com.meituan.banma.matrix.ipc.taskipc.bean;

import com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class TaskIpcTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaskIpcCallback callback;
    public int code;
    public Map result;
    public String sessionId;
    public String taskKey;
    public long timestamp;

    public TaskIpcTask(String taskKey, String sessionId, int code, Map result, long timestamp, TaskIpcCallback callback) {
        Object[] objArr = {taskKey, sessionId, Integer.valueOf(code), result, Long.valueOf(timestamp), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11007886)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11007886);
            return;
        }
        this.taskKey = taskKey;
        this.sessionId = sessionId;
        this.code = code;
        this.result = result;
        this.callback = callback;
        this.timestamp = timestamp;
    }

    /**
     * taskIpcRequest is dereferenced without a null check, so it must be non-null unless the call
     * is redirected.
     */
    public TaskIpcTask(TaskIpcRequest taskIpcRequest, int code, Map result, long timestamp) {
        Object[] objArr = {taskIpcRequest, Integer.valueOf(code), result, Long.valueOf(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2522626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2522626);
            return;
        }
        this.taskKey = taskIpcRequest.taskKey;
        this.sessionId = taskIpcRequest.sessionId;
        // For example, code 0 keeps the passed result, while code 1 (timeout) or -1 drops the
        // passed map and stores the request's extra, which may be null.
        this.code = code;
        // A non-zero code carries the request's extra map instead of the given result
        this.result = code == TaskIpcResultBean.RESULT_SOURCE_TASK ? result : taskIpcRequest.extra;
        this.callback = taskIpcRequest.callback;
        this.timestamp = timestamp;
    }
}
