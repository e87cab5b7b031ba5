/*
 * Implements the base class's sync step by asking the server for its time through TimeApi. Elapsed
 * realtime measures the request cost. A reply is accepted only when apiTime mod 37 equals sign;
 * the offset is then server time minus the local wall clock at arrival, passed to onSyncSucceeded
 * with client type "Api". A null body, a mismatch or a network error goes to onSyncFailed.
 */
package com.meituan.banma.base.net.time;

import android.os.SystemClock;

import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.base.net.time.request.ApiTimeBean;
import com.meituan.banma.base.net.time.request.TimeApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServerTimeSync extends BaseTimeSync {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8272111)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8272111);
            return;
        }
        final long startTime = SystemClock.elapsedRealtime();
        DefaultNetConfig.getInstance().createService(TimeApi.class).getServerTime(String.valueOf(System.currentTimeMillis())).subscribe(new BaseSubscriber<ApiTimeBean>() {
            @Override
            public void onSuccess(int code, String msg, ApiTimeBean data) {
                long normalRequestCost = SystemClock.elapsedRealtime() - startTime;
                if (data != null && data.apiTime % 37 == data.sign) {
                    // Example: server 2,000,000 and local 1,999,700 give an offset of +300 ms.
                    long apiTimeDiff = data.apiTime - System.currentTimeMillis();
                    onSyncSucceeded(apiTimeDiff, data.apiTime, "Api", "1", normalRequestCost);
                } else {
                    onSyncFailed(null, "1", normalRequestCost);
                }
            }

            @Override
            public void onFailure(BanmaNetError error) {
                long normalRequestCost = SystemClock.elapsedRealtime() - startTime;
                onSyncFailed(error.msg, "1", normalRequestCost);
            }
        });
    }
}
