/*
 * Checks the server clock as a side test, without touching the corrected time the rest of the
 * module uses. triggerApiTimeTest runs only in the main process when the client config flag equals
 * 1. requestApiTime then asks TimeApi for the server time and validates the reply. A valid reply's
 * offset is stored under "apiTimeSyncOffset" in BaseTimeSync's shared preferences, apart from
 * "time_offset", and reportOffset reports how far the two stored offsets differ. Each success or
 * failure is also reported through TimeSyncReporter.
 */
package com.meituan.banma.base.net.time;

import android.os.SystemClock;

import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.data.NetSceneConfigModel;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.base.net.time.request.ApiTimeBean;
import com.meituan.banma.base.net.time.request.TimeApi;
import com.meituan.banma.base.net.utils.TimeSyncReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ApiTimeSync {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 主进程且配置开启时请求自己的API
     */
    public void triggerApiTimeTest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3870455)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3870455);
            return;
        }
        // Any config value other than 1 disables the test, and non-main processes never send the
        // request.
        if (!ProcessUtils2.isMainProcess(BanmaNetManager.getAppContext()) || NetSceneConfigModel.getInstance().getClientConfig().openApiTestTimeSync != 1) {
            return;
        }
        requestApiTime();
    }

    private void requestApiTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4910456)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4910456);
            return;
        }
        // Elapsed realtime is used for the cost because it keeps counting steadily even if the
        // wall clock is changed mid-request.
        final long startTime = SystemClock.elapsedRealtime();
        DefaultNetConfig.getInstance().createService(TimeApi.class).getServerTime(String.valueOf(System.currentTimeMillis())).subscribe(new BaseSubscriber<ApiTimeBean>() {
            @Override
            public void onSuccess(int code, String msg, ApiTimeBean data) {
                long normalRequestCost = SystemClock.elapsedRealtime() - startTime;
                // A reply counts only when sign equals apiTime mod 37. For example, apiTime 1000
                // gives 1000 % 37 = 1, so sign must be 1. A null body or a mismatch is reported as
                // a failure with no message.
                if (data != null && data.apiTime % 37 == data.sign) {
                    // Positive when the server is ahead: server 1,000,500 against local 1,000,000
                    // gives +500 ms.
                    long apiTimeDiff = data.apiTime - System.currentTimeMillis();
                    onApiTimeSynced(apiTimeDiff, data.apiTime, "ApiTest", "1", normalRequestCost);
                } else {
                    onApiTimeFailed(null, "1", normalRequestCost);
                }
            }

            @Override
            public void onFailure(BanmaNetError error) {
                long normalRequestCost = SystemClock.elapsedRealtime() - startTime;
                onApiTimeFailed(error.msg, "1", normalRequestCost);
            }
        });
    }

    public void onApiTimeSynced(long serverTimeDiff, long calculatedTime, String clientType, String errorType, long syncCost) {
        if (PatchProxy.isSupport(new Object[]{new Long(serverTimeDiff), new Long(calculatedTime), clientType, errorType, new Long(syncCost)}, this, changeQuickRedirect, 2249682)) {
            PatchProxy.accessDispatch(new Object[]{new Long(serverTimeDiff), new Long(calculatedTime), clientType, errorType, new Long(syncCost)}, this, changeQuickRedirect, 2249682);
            return;
        }
        if (BaseTimeSync.preferences != null) {
            long mSyncTime = serverTimeDiff;
            // Stored under its own key, so the "time_offset" value used for corrected time is left
            // unchanged.
            BaseTimeSync.preferences.putLong("apiTimeSyncOffset", mSyncTime);
        }
        TimeSyncReporter.reportTimeSync(serverTimeDiff, syncCost, errorType);
        reportOffset();
    }

    public void onApiTimeFailed(String errorMsg, String errorType, long syncCost) {
        if (PatchProxy.isSupport(new Object[]{errorMsg, errorType, new Long(syncCost)}, this, changeQuickRedirect, 15477506)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg, errorType, new Long(syncCost)}, this, changeQuickRedirect, 15477506);
            return;
        }
        TimeSyncReporter.reportTimeSyncFail(errorMsg, errorType, syncCost);
    }

    public void reportOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11010644)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11010644);
            return;
        }
        if (BaseTimeSync.preferences == null) {
            return;
        }
        // Difference in ms between the test offset and the main sync offset, cast to int and then
        // divided by 1000 into whole seconds, truncating toward zero: 5,300 and 1,200 give 4,100 /
        // 1000 = 4.
        int apiOffset = (int) (getApiTimeOffset() - BaseTimeSync.preferences.getLong("time_offset", 0)) / 1000;
        TimeSyncReporter.reportOffsetDiff(apiOffset);
    }

    public long getApiTimeOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13302335)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13302335);
        }
        if (BaseTimeSync.preferences != null) {
            // Returns 0 when no test has stored an offset yet or the preferences are unavailable.
            return BaseTimeSync.preferences.getLong("apiTimeSyncOffset", 0);
        }

        return 0;
    }

}
