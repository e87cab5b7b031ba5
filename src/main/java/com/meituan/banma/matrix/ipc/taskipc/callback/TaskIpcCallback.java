/*
 * Receives the outcome of a task IPC request as a TaskIpcResultBean.
 */
package com.meituan.banma.matrix.ipc.taskipc.callback;

import com.meituan.banma.matrix.ipc.taskipc.bean.TaskIpcResultBean;

public interface TaskIpcCallback {
    void onResult(TaskIpcResultBean taskIpcResultBean);
}
