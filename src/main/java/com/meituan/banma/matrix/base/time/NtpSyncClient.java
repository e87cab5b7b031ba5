/*
 * Uses SNTP to do the actual sync for AbstractSyncTimeClient. It queries a fixed list of public
 * NTP pool hosts in order on a background AsyncTask. The first answer is passed to
 * recordSyncSuccess, and a failure is reported only after every host has failed.
 */
package com.meituan.banma.matrix.base.time;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NtpSyncClient extends AbstractSyncTimeClient {

    public static final String[] NTP_SERVERS = new String[]{
            "cn.pool.ntp.org",
            "pool.ntp.org",
            "tw.pool.ntp.org"
    };
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doSync() {

        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5684182)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5684182);
            return;
        }
        // doSync returns as soon as the task is queued, so syncTime's lock does not cover the
        // network work. recordSyncSuccess, recordSyncFailure and the listener callbacks run on the
        // task's background thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                long startTime = SystemClock.elapsedRealtime();
                for (String ntpServer : NTP_SERVERS) {
                    SntpClient client = new SntpClient();
                    // Each host gets its own 10000 ms socket timeout, so three unreachable hosts
                    // can take about 30 s. elapsedTime counts from before the first host, so it
                    // includes the attempts that failed.
                    if (client.requestTime(ntpServer, 10000)) {
                        //偏差
                        long offset = client.getClockOffset();
                        long endTime = SystemClock.elapsedRealtime();
                        long elapsedTime = endTime - startTime;
                        recordSyncSuccess(offset, client.getNtpTime(), "Sntp", ntpServer, elapsedTime);
                        reportOffset(offset, ntpServer, client.getServerAddress());
                        return null;
                    }
                }
                long endTime = SystemClock.elapsedRealtime();
                //如果遍历服务器地址均无法获取，当成失败
                long elapsedTime = endTime - startTime;
                // Reached only after all three hosts return false from requestTime.
                recordSyncFailure("sntp server all error", "Sntp", elapsedTime);
                return null;
            }
        }.execute(new Void[0]);
    }

    public static void reportOffset(long lockOffset, String ntpServer, String ntpServerAddr) {
        logLargeOffset(lockOffset, ntpServer, ntpServerAddr);
    }

    private static void logLargeOffset(long lockOffset, String ntpServer, String ntpServerAddr) {

        Object[] args = {new Long(lockOffset), ntpServer, ntpServerAddr};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14258760)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14258760);
            return;
        }
        if (isOffsetTooLarge(lockOffset)) {
            System.currentTimeMillis();
            Logger2.error("AbstractSyncTimeClient", "同步时间偏差值大于10分钟");
        }
    }

    private static boolean isOffsetTooLarge(long lockOffset) {
        Object[] args = {new Long(lockOffset)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1052931)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1052931)).booleanValue();
        }
        // 600000 ms is ten minutes. The check uses the absolute value, so a local clock that is
        // ahead or behind by more than that is logged the same way.
        return Math.abs(lockOffset) > 600000;
    }
}
