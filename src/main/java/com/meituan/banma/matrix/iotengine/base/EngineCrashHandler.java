package com.meituan.banma.matrix.iotengine.base;

import com.meituan.banma.base.common.log.Logger2;

/**
 * Handler set on the engine threads: an error that escapes a script task, or a task error
 * forwarded by the task manager, is logged with the model and task it came from instead of
 * taking the process down.
 */
public class EngineCrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Logger2.error("EngineCrashHandler", "engine thread " + thread.getName() + " crashed: " + error);
    }

    public void onTaskError(String modelKey, String taskKey, Throwable error) {
        Logger2.error("EngineCrashHandler", modelKey + " task " + taskKey + " failed: " + error);
    }
}
