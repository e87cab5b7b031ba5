/*
 * Serves location requests for the ILbs service. getLocationCache returns a debug mock location
 * when one is enabled, otherwise the last known location converted by LocationConverter.
 * getLocation answers from that cache unless refresh is set; otherwise it checks the component's
 * permission, starts a single location request and waits for its broadcast. A LocateTimeoutTask
 * posted on the main looper races that broadcast: whichever runs first unregisters the receiver,
 * and the receiver also removes the pending timeout. startLocationUpdate and stopLocationUpdate
 * only flip a shared static flag.
 */
package com.meituan.banma.terminator.csi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.CsiLocation;
import com.meituan.banma.csi.service.basic.ILbs;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.terminator.locate.LocationServiceManager;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LbsImpl implements ILbs {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a write from one thread is seen by readers on other threads.
     */
    public static volatile boolean sendLocationChangeEventToRn;

    @Override // com.meituan.banma.csi.service.basic.ILbs
    @Nullable
    public CsiLocation getLocationCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2611546)) {
            return (CsiLocation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2611546);
        }
        // Mock locations are consulted only in debug builds and only when the pair's first flag is
        // true; otherwise the last real location is converted, which may be null.
        if (AppContext.isDebug()) {
            Pair<Boolean, CsiLocation> pair = CommonUtils.getMockLocation();
            if (pair.first.booleanValue()) {
                return pair.second;
            }
        }
        return LocationConverter.toCsiLocation(LocationDataBridge.getLastLocation());
    }

    @Override // com.meituan.banma.csi.service.basic.ILbs
    public void getLocation(int timeout, String component, final boolean refresh, final ResponseCallback<CsiLocation> response) {
        Object[] objArr = {new Integer(timeout), component, new Byte(refresh ? (byte) 1 : 0), response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15588154)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15588154);
            return;
        }
        // With refresh false, a cached location short-circuits everything, including the component
        // and permission checks below; a null cache falls through to a fresh request.
        if (!refresh) {
            CsiLocation loc = getLocationCache();
            if (loc != null) {
                response.onSuccess(loc);
                return;
            }
        }
        // A null or empty component fails as LOCATE_FAILED rather than as a permission error.
        if (TextUtils.isEmpty(component)) {
            response.onFailure(CsiError.LOCATE_FAILED);
            return;
        }
        int permission = CsiServiceHelper.checkPermission(component, "Locate.once");
        // A permission level of zero or below, or exactly 3, is refused; any other positive level
        // proceeds.
        if (permission <= 0 || permission == 3) {
            response.onFailure(CsiError.NO_PERMISSION);
            return;
        }
        // Zero or negative timeouts default to 3000 ms.
        if (timeout <= 0) {
            timeout = 3000;
        }
        // Bound to the main looper so the timeout runs on the main thread; the receiver captures
        // it so a result can cancel the pending timeout.
        final Handler handler = new Handler(Looper.getMainLooper());
        final BroadcastReceiver localReceiver = new BroadcastReceiver() {

            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                try {
                    // If the "data" extra is absent, toCsiLocation gets null and the callback
                    // receives a null success, not a failure.
                    response.onSuccess(LocationConverter.toCsiLocation((LocationInfo) intent.getParcelableExtra("data")));
                } catch (Exception e) {
                    response.onFailure(CsiError.LOCATE_FAILED);
                    Logger2.error("", e);
                } finally {
                    // The finally block always unregisters this receiver and clears the queued
                    // timeout, so the timeout task does not also report for this request.
                    AppContext.getContext().unregisterReceiver(this);
                    handler.removeCallbacksAndMessages(null);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("terminator_location_result_once");
        // Registered before the location request starts so a fast result is not missed.
        AppContext.getContext().registerReceiver(localReceiver, intentFilter);
        LocationServiceManager.getInstance().startOnceLocation();
        // Posted after the request starts; if it runs first, the receiver is removed and the
        // request ends with LOCATE_TIMEOUT.
        handler.postDelayed(new LocateTimeoutTask(localReceiver, response), timeout);
    }

    /**
     * Runs when the timeout fires before any broadcast: unregistering first means a late result is
     * no longer delivered, then the callback fails with LOCATE_TIMEOUT. Static and package-private
     * so LocateTimeoutTask can call it.
     */
    static void unregisterAndFail(BroadcastReceiver receiver, ResponseCallback response) {
        Object[] objArr = {receiver, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 861176)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 861176);
            return;
        }
        AppContext.getContext().unregisterReceiver(receiver);
        response.onFailure(CsiError.LOCATE_TIMEOUT);
    }

    @Override // com.meituan.banma.csi.service.basic.ILbs
    public void startLocationUpdate() {
        // Only sets the flag; no location request is started here.
        sendLocationChangeEventToRn = true;
    }

    @Override // com.meituan.banma.csi.service.basic.ILbs
    public void stopLocationUpdate() {
        sendLocationChangeEventToRn = false;
    }
}
