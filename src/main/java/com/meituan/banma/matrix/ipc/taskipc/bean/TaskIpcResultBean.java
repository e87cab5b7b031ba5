/*
 * Result handed to a TaskIpcCallback. code says where the result came from, using one of the
 * RESULT_SOURCE_* values, and it travels with the result map, a timestamp and the sessionId that
 * ties it to its request.
 */
package com.meituan.banma.matrix.ipc.taskipc.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class TaskIpcResultBean extends BaseBean {
    /**
     * Of these values, the shown code compares only RESULT_SOURCE_TASK, in TaskIpcTask, where 0
     * means the task's own result is kept.
     */
    public static final int RESULT_SOURCE_ARGUMENT_FAIL = -1;
    public static final int RESULT_SOURCE_DEGRADE = 2;
    public static final int RESULT_SOURCE_MODEL_AUTO_FUSED = 4;
    public static final int RESULT_SOURCE_MODEL_SWITCH_OFF = 3;
    public static final int RESULT_SOURCE_TASK = 0;
    public static final int RESULT_SOURCE_TIMEOUT = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public Map result;
    public String sessionId;
    public long timestamp;

    /**
     * With SOURCE retention, the annotation is gone after compilation and only marks which int
     * values belong in code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultSource {
    }

    /**
     * The map reference is stored as given, with no copy or null check.
     */
    public TaskIpcResultBean(int code, Map result, long timestamp, String sessionId) {
        Object[] objArr = {Integer.valueOf(code), result, Long.valueOf(timestamp), sessionId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1464201)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1464201);
            return;
        }
        this.code = code;
        this.result = result;
        this.timestamp = timestamp;
        this.sessionId = sessionId;
    }
}
