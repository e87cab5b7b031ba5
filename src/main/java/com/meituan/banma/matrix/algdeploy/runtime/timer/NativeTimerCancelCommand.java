/*
 * Exposes "nativeTimerCancel", which stops one repeating timer that NativeTimerCommand started for
 * the same executor. The timer is found by the integer key that command returned.
 */
package com.meituan.banma.matrix.algdeploy.runtime.timer;

import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.Map;
import java.util.concurrent.ScheduledFuture;

public class NativeTimerCancelCommand extends BaseIotFunction {
    public AlgExecutor executor;

    public NativeTimerCancelCommand(AlgExecutor executor) {
        this.executor = executor;
    }

    @Override
    public String getName() {
        return "nativeTimerCancel";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        return args != null && args.length == 1 && args[0] instanceof Number;
    }

    @Override
    public Object execute(Object[] args) {
        int key = ((Number) args[0]).intValue();

        // Returns true even when the executor has no registry (after cancelAll) or the key is
        // unknown. Removing the entry before cancelling keeps the map free of dead futures, and
        // cancel(true) may interrupt a run in progress.
        Map<Integer, ScheduledFuture> futures = NativeTimerCommand.executorFutures.get(executor);
        if (futures == null) return true;
        ScheduledFuture future = futures.remove(key);

        if (future != null && !future.isCancelled()) {
            future.cancel(true);
        }
        return true;
    }
}
