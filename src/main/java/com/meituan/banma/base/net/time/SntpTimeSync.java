/*
 * Syncs the clock against public NTP pools off the main thread and, on success, reports large
 * clock skew to the backend. doSync tries each host in ntpServers in order with a fresh
 * SntpClient. The first validated reply goes to onSyncSucceeded and reportTime; if no host
 * answers, onSyncFailed is called instead. onSyncSucceeded then triggers the ApiTimeSync created
 * in the constructor.
 */
package com.meituan.banma.base.net.time;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.base.net.time.request.TimeApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SntpTimeSync extends BaseTimeSync {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hosts are tried in this order, and a later host is contacted only after every earlier one
     * fails.
     */
    public final static String[] ntpServers = {"cn.pool.ntp.org", "pool.ntp.org", "tw.pool.ntp.org"};
    public ApiTimeSync timeSyncNotifier;

    public SntpTimeSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2535410)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2535410);
        } else {
            timeSyncNotifier = new ApiTimeSync();
        }
    }

    @Override
    public void doSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6856024)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6856024);
        } else {
            // The work runs in AsyncTask.doInBackground, so the blocking socket calls and both
            // callbacks happen on a worker thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    long requestTicks = SystemClock.elapsedRealtime();
                    for (String server : ntpServers) {
                        SntpClient sntpClient = new SntpClient();
                        // Each attempt may block for up to 10000 ms before moving on to the next
                        // host.
                        if (sntpClient.requestNtpTime(server, 10000)) {
                            long clockOffset = sntpClient.getClockOffset();
                            long responseTicks = SystemClock.elapsedRealtime();
                            // Cost is measured from before the first host, so failed attempts
                            // count: a 10000 ms timeout followed by a 200 ms success reports about
                            // 10200.
                            long syncCostTime = responseTicks - requestTicks;
                            onSyncSucceeded(clockOffset, sntpClient.getNtpTime(), "Sntp", "2", syncCostTime);
                            // upload time report
                            reportTime(clockOffset, server, sntpClient.getServerIp());
                            return null;
                        }
                    }
                    long syncCostTime = SystemClock.elapsedRealtime() - requestTicks;
                    // Reached only when every host failed; the cost then covers all attempts.
                    onSyncFailed("sntp server all error", "2", syncCostTime);
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void onSyncSucceeded(long clockOffset, long ntpTime, String syncType, String tag, long syncCost) {
        if (PatchProxy.isSupport(new Object[]{clockOffset, ntpTime, syncType, tag, syncCost}, this, changeQuickRedirect, 10352673)) {
            PatchProxy.accessDispatch(new Object[]{clockOffset, ntpTime, syncType, tag, syncCost}, this, changeQuickRedirect, 10352673);
        } else {
            // The base class handles the result first; the API time check runs only afterwards.
            super.onSyncSucceeded(clockOffset, ntpTime, syncType, tag, syncCost);
            // trigger the api time check after the ntp time sync succeeded
            if (timeSyncNotifier != null) {
                timeSyncNotifier.triggerApiTimeTest();
            }
        }

    }

    private static void uploadTimeCheck(long clockOffset, String ntpDomain, String ntpIp) {
        if (PatchProxy.isSupport(new Object[]{clockOffset, ntpDomain, ntpIp}, null, changeQuickRedirect, 8492562)) {
            PatchProxy.accessDispatch(new Object[]{clockOffset, ntpDomain, ntpIp}, null, changeQuickRedirect, 8492562);
            return;
        }

        // Only skew beyond the threshold is sent; smaller offsets produce no request.
        if (isTimeSkewed(clockOffset)) {
            long appTime = System.currentTimeMillis();
            // The reported NTP time is recomputed from the current wall clock, not taken from the
            // client's reply; an offset of 700000 adds about 11.7 minutes to appTime.
            long ntpTime = appTime + clockOffset;
            DefaultNetConfig.getInstance().createService(TimeApi.class)
                    .checkAppTime(String.valueOf(appTime), String.valueOf(ntpTime), ntpDomain, ntpIp, "1") // 通知服务端有时间差
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onSuccess(int requestId, String msg, Object data) {
                        }

                        @Override
                        public void onFailure(BanmaNetError banmaNetError) {
                        }
                    });
        }
    }

    // 时间差为10分钟
    private static boolean isTimeSkewed(long clockOffset) {
        if (PatchProxy.isSupport(new Object[]{clockOffset}, null, changeQuickRedirect, 56515)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{clockOffset}, null, changeQuickRedirect, 56515);
        } else {
            // The check is strict and covers both directions: an offset of exactly +600000 or
            // -600000 ms is not skewed, while 600001 either way is.
            return Math.abs(clockOffset) > 10 * 60 * 1000;
        }
    }

    /**
     * Public entry point called by doSync after a success; it passes its arguments on unchanged.
     */
    public static void reportTime(long clockOffset, String ntpDomain, String ntpIp) {
        uploadTimeCheck(clockOffset, ntpDomain, ntpIp);
    }
}
