package com.meituan.banma.matrix.base.time;

/**
 * Receives sync results. NtpSyncClient calls both methods from its background thread.
 */
public interface TimeSyncListener {

    /**
     * Time sync success
     */
    void onSyncSucceeded(long timeOffset, long elapseTime, String server);

    /**
     * Time sync failed
     */
    void onSyncFailed(String msg, long elapsedTime, String clientType);

}
