/*
 * Exposes "nativeTimer", a repeating script scheduler. Each call schedules the named script at a
 * fixed rate, registers the future in a static per-executor map and returns its key.
 * NativeTimerCancelCommand uses that key to stop one timer, and cancelAll stops every timer of an
 * executor. Each tick skips itself if the same name ran too recently, then evaluates an optional
 * DSL condition before running the script through ScriptTaskManager. Construction registers the
 * executor's map, so it must precede execute; after cancelAll new timers are cancelled as soon as
 * they are created.
 */
package com.meituan.banma.matrix.algdeploy.runtime.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.expression.runtime.ExpressionResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * NativeTimerCommand负责管理循环调度任务
 */
public class NativeTimerCommand extends BaseIotFunction {
    public AlgExecutor executor;
    /**
     * Holds the last run time per script name, shared by every timer this instance starts, so two
     * timers with the same name throttle each other.
     */
    public Map<String, Long> lastRunTimes;
    /**
     * Static registry from executor to its live futures, keyed by the future's hash code, shared
     * with the cancel command and cancelAll.
     */
    public static final Map<AlgExecutor, Map<Integer, ScheduledFuture>> executorFutures = new LinkedHashMap<>();

    public NativeTimerCommand(AlgExecutor executor) {
        this.executor = executor;
        this.lastRunTimes = new HashMap<>();
        // A later command built for the same executor replaces this map with an empty one, and
        // futures held in the old map can no longer be reached through the registry.
        executorFutures.put(this.executor, new LinkedHashMap<>());
    }

    @Override
    public String getName() {
        return "nativeTimer";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        return args != null && args.length >= 2 && args[0] instanceof String && args[1] instanceof Number;
    }

    @Override
    public Object execute(Object[] args) {
        String name = (String) args[0];
        int interval = ((Number) args[1]).intValue();
        // Arguments are the name, the interval in ms, an optional String condition, then script
        // params from index 3. A non-String third argument counts as no condition and is not
        // passed on as a param either.
        String expression = args.length > 2 && args[2] instanceof String ? (String) args[2] : null;
        Object[] params = args.length > 3 ? Arrays.copyOfRange(args, 3, args.length) : null;

        float factor = 0.8f;

        // The initial delay and the period both equal the interval.
        ScheduledFuture future = MatrixExecutorService.scheduleAtFixedRate(interval, interval, new Runnable() {
            @Override
            public void run() {
                long currentTime = SystemClock.elapsedRealtime();
                Long lastRunTime = lastRunTimes.get(name);
                // On the first tick there is no record, so elapsed is the whole elapsedRealtime
                // and the check passes. With interval 1000 the threshold is 800 ms, so a tick
                // arriving 750 ms after the last run is skipped.
                long elapsedTime = currentTime - (lastRunTime != null ? lastRunTime : 0L);

                // 距上次执行不足间隔的0.8倍时跳过本次
                if (elapsedTime < interval * factor) {
                    Logger2.debug("NativeTimer", getExecutor(NativeTimerCommand.this).modelKey +
                            " " + name + " interval " + interval + " factor " + factor + " check fail. " + elapsedTime);
                    return;
                }

                if (checkCondition(NativeTimerCommand.this,expression)) {
                    ScriptTaskManager.getInstance().runScript(getExecutor(NativeTimerCommand.this),name, params, null);
                } else {
                    Logger2.error("NativeTimer", getExecutor(NativeTimerCommand.this).modelKey +
                            " " + name + " loop condition dsl evaluate false, no need loop");
                }

                // The time is stored even when the condition was false, so a failed condition also
                // restarts the throttle window.
                lastRunTimes.put(name, currentTime);
            }
        });
        // The future's hash code becomes the key handed back to the script for cancellation.
        int futureKey = future.hashCode();
        Map<Integer, ScheduledFuture> futureMap = executorFutures.get(executor);
        // A missing map means cancelAll already ran for this executor, so the new timer is stopped
        // immediately and the returned key matches nothing.
        if (futureMap != null) {
            futureMap.put(futureKey, future);
        } else {
            Logger2.error("NativeTimer", "script task has destroyed, no need schedule timer!");
            future.cancel(true);
        }


        return futureKey;
    }

    public static boolean checkCondition(NativeTimerCommand nativeTimerCommand,String expression) {
        return nativeTimerCommand.evaluateCondition(expression);
    }

    private boolean evaluateCondition(String expression) {
        // An empty or absent condition always allows the run. Otherwise only a Boolean true result
        // does, and null or non-Boolean results count as false.
        if (TextUtils.isEmpty(expression)) {
            return true;
        }
        ExpressionResult result = executor.dslRuntime.evaluate(expression);
        return result != null && result.value instanceof Boolean && (Boolean) result.value;
    }

    public static AlgExecutor getExecutor(NativeTimerCommand nativeTimerCommand){
        return nativeTimerCommand.executor;
    }

    public static Map getLastRunTimes(NativeTimerCommand nativeTimerCommand){
        return nativeTimerCommand.lastRunTimes;
    }

    public static void cancelAll(AlgExecutor executor){
        // Removing the map first makes later execute calls for this executor cancel their own
        // timers at once. Each still-active future is then cancelled with interruption.
        Map<Integer, ScheduledFuture> futures = executorFutures.remove(executor);
        if (futures == null) return;
        Collection<ScheduledFuture> scheduledFutures = futures.values();
        if (scheduledFutures != null && !scheduledFutures.isEmpty()) {
            for (ScheduledFuture scheduledFuture : scheduledFutures) {
                if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
                    scheduledFuture.cancel(true);
                }
            }
        }
    }
}
