/*
 * Provides a single location fix to an MMP listener. It uses the app's cached last location when
 * there is one. Otherwise it registers a one-shot broadcast receiver, asks LocationServiceManager
 * for a single location and starts a 3-second timeout on the main looper. The receiver and the
 * timeout cancel each other, so the listener hears exactly one result.
 */
package com.meituan.banma.terminator.mmp.locate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.terminator.locate.LocationServiceManager;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.mmp.lib.map.a;
import com.meituan.mmp.lib.map.b;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MmpLocationLoader implements b {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(final a listener, String str) {
        Object[] objArr = {listener, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9478182)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9478182);
            return;
        }
        // A cached location is returned at once with status 0, and no receiver or request is set
        // up.
        LocationInfo lastLocation = LocationDataBridge.getLastLocation();
        if (lastLocation != null) {
            listener.a(0, toMsiLocation(lastLocation), null);
            return;
        }
        // No cached location: request a single location and give up after three seconds
        final Handler handler = new Handler(Looper.getMainLooper());
        // The receiver is registered before startOnceLocation runs, so a result that is broadcast
        // quickly is not missed.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocationInfo locationInfo = (LocationInfo) intent.getParcelableExtra("data");
                if (locationInfo != null) {
                    listener.a(0, MmpLocationLoader.this.toMsiLocation(locationInfo), null);
                } else {
                    // A broadcast without a "data" extra is reported as status 5 with the same
                    // message the timeout uses.
                    listener.a(5, null, "location info not found");
                }
                // The receiver unregisters itself and removes the pending timeout, so it is never
                // delivered twice.
                AppContext.getContext().unregisterReceiver(this);
                handler.removeCallbacksAndMessages(null);
            }
        };
        AppContext.getContext().registerReceiver(receiver, new IntentFilter("terminator_location_result_once"));
        LocationServiceManager.getInstance().startOnceLocation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timeout unregisters the receiver, so a late broadcast cannot report a second
                // result after this failure.
                AppContext.getContext().unregisterReceiver(receiver);
                LogUtils2.log("MMPLocationLoader", "location info not found");
                listener.a(5, null, "location info not found");
            }
        }, 3000);
    }

    /**
     * Copies provider, latitude, longitude, speed, accuracy and altitude into a new MsiLocation.
     * There is no null check here; both callers pass it a location that is non-null.
     */
    private MsiLocation toMsiLocation(LocationInfo locationInfo) {
        Object[] objArr = {locationInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12576144)) {
            return (MsiLocation) PatchProxy.accessDispatch(objArr, this, redirect, 12576144);
        }
        MsiLocation msiLocation = new MsiLocation();
        msiLocation.a = locationInfo.getProvider();
        msiLocation.h = locationInfo.getLatitude();
        msiLocation.g = locationInfo.getLongitude();
        msiLocation.f = locationInfo.getSpeed();
        msiLocation.e = locationInfo.getAccuracy();
        msiLocation.d = locationInfo.getAltitude();
        return msiLocation;
    }

    /**
     * Empty, because a request already cleans up after itself through the receiver or the timeout.
     */
    @Override
    public void a() {
    }
}
