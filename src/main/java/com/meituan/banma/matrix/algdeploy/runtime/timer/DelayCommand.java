/*
 * Exposes a one-shot "_delay" script function that returns true at once after scheduling. When the
 * delay elapses, the named script runs on the same executor through ScriptTaskManager. It runs
 * only if that executor's judgeStarted flag is still set at that moment; otherwise the skip is
 * logged as an error.
 */
package com.meituan.banma.matrix.algdeploy.runtime.timer;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.Arrays;

/**
 * DelayCommand负责管理延迟执行任务
 */
public class DelayCommand extends BaseIotFunction {
    public AlgExecutor executor;

    public static AlgExecutor getExecutor(DelayCommand delayCommand) {
        return delayCommand.executor;
    }

    public DelayCommand(AlgExecutor executor) {
        this.executor = executor;
    }

    @Override
    public String getName() {
        return "_delay";
    }

    @Override
    public Object isBlocking() {
        return false;
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // Expects a script name first and a numeric delay second; any further arguments become
        // script params.
        return args != null && args.length >= 2 && args[0] instanceof String && args[1] instanceof Number;
    }

    /**
     * 执行延迟任务逻辑
     *
     * @param args 参数数组
     * @return 调度状态
     * @throws Exception 可能抛出的异常
     */
    @Override
    public Object execute(Object[] args) throws Exception {
        String name = (String) args[0];
        // The delay is truncated to an int, so 1500.7 becomes 1500 ms. With exactly two arguments,
        // params stay null.
        int milliseconds = ((Number) args[1]).intValue();
        Object[] params = args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : null;

        MatrixExecutorService.schedule(milliseconds, new Runnable() {
            @Override
            public void run() {
                // The started flag is read when the task fires, not when it is scheduled, so
                // stopping the executor in between turns the run into a logged failure.
                if (getExecutor(DelayCommand.this).judgeStarted.get()) {
                    ScriptTaskManager.getInstance().runScript(getExecutor(DelayCommand.this),name, params, null);
                } else {
                    Logger2.error("IoTEngineDelay", getExecutor(DelayCommand.this).modelKey +
                            " " + name + " delay failed, alg executor stopped.");
                }
            }
        });
        return true;
    }
}
