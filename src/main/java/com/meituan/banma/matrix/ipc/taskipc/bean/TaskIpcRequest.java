/*
 * Holds one task request: the task key, session id, input and extra maps, timeout and the callback
 * for the result. validate returns 0 when the request is usable and -1 otherwise.
 */
package com.meituan.banma.matrix.ipc.taskipc.bean;

import android.text.TextUtils;

import com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class TaskIpcRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TaskIpcCallback callback;
    public Map extra;
    public Map input;
    public String sessionId;
    public String taskKey;
    public long timeoutMillis;

    /**
     * The int timeout is widened into the long field.
     */
    public TaskIpcRequest(String taskKey, String sessionId, Map input, int timeoutMillis, Map extra, TaskIpcCallback callback) {
        Object[] objArr = {taskKey, sessionId, input, Integer.valueOf(timeoutMillis), extra, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4290640)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4290640);
            return;
        }
        this.taskKey = taskKey;
        this.sessionId = sessionId;
        this.input = input;
        this.timeoutMillis = timeoutMillis;
        this.extra = extra;
        this.callback = callback;
    }

    public int validate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6860445)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6860445)).intValue();
        }
        // taskKey and input are not checked here. For example, sessionId "s1" with timeout 0 gives
        // -1, the same value as TaskIpcResultBean.RESULT_SOURCE_ARGUMENT_FAIL.
        if (TextUtils.isEmpty(this.sessionId) || this.timeoutMillis <= 0 || this.callback == null) {
            return -1;
        }
        return 0;
    }
}
