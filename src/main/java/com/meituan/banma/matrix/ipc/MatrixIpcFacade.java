/*
 * Lazily created singleton that starts the cross-process feature channel and forwards task
 * requests to TaskIpcManager. init starts FeatureIPC in every process, while the task manager and
 * the AIDL client are set up only in the main or daemon process; dispatchTask adds no checks of
 * its own and passes every argument through unchanged.
 */
package com.meituan.banma.matrix.ipc;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.ipc.aidl.MatrixIpcClient;
import com.meituan.banma.matrix.ipc.taskipc.callback.TaskIpcCallback;

import java.util.Map;

/**
 * 跨进程架构入口
 * 在内部完成FeatureIPC、TaskIpcManager以及AIDL客户端的初始化
 */
public class MatrixIpcFacade {

    private MatrixIpcFacade() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is built lazily
     * and JVM class initialisation guarantees it is created once.
     */
    private static class SingletonHolder {
        public static MatrixIpcFacade instance = new MatrixIpcFacade();
    }

    public static MatrixIpcFacade getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        FeatureIPC.getInstance().start();
        if (ProcessUtils2.isMainProcess(context) || FeatureUtils.isDaemonProcess()) {
            TaskIpcManager.getInstance().init();
            MatrixIpcClient.getInstance().init(context);
        }
    }

    public void dispatchTask(@NonNull String taskKey, @NonNull String actionType, Map<String, Object> params, int processType, Map<String, Object> extra, @NonNull TaskIpcCallback callback) {
        TaskIpcManager.getInstance().submitWithFuseCheck(taskKey, actionType, params, processType, extra, callback);
    }
}
