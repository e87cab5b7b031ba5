/*
 * Runs a caller-supplied action at most once per interval and starts the cool-down only when the
 * action reports success. The state is kept in plain fields with no synchronization.
 */
package com.meituan.banma.csi.impl.utils;

public class RateLimiter {

    public long lastRunTime;
    public long intervalMillis;
    public RateLimitAction callback;

    /**
     * @param intervalInMS 时间间隔，大于20ms时减去20ms
     * @param callback 限频行为
     */
    public RateLimiter(long intervalInMS, RateLimitAction callback) {
        // The 20 ms margin lets a call that arrives slightly early still run. An interval of 100
        // gives 80, while 20 or less is used unchanged.
        if (intervalInMS > 20) {
            intervalMillis = intervalInMS - 20;
        } else {
            intervalMillis = intervalInMS;
        }
        this.callback = callback;
    }

    private boolean isCoolingDown() {
        return System.currentTimeMillis() - lastRunTime < intervalMillis;
    }

    /**
     * Runs the action if cool-down is complete.
     */
    public final boolean tryRun() {
        if (isCoolingDown()) {
            return false;
        }
        // A missing or failed action leaves lastRunTime alone, so the next tryRun may run at once.
        // Because lastRunTime starts at 0, the first call is never blocked.
        boolean isSuccess = callback != null && callback.perform();
        if (isSuccess) {
            lastRunTime = System.currentTimeMillis();
        }
        return isSuccess;
    }

    public interface RateLimitAction {
        boolean perform();
    }
}
