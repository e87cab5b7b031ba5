// Stand-in for the vendor locate SDK's MasterLocator: hands location requests on to Android's LocationManager.
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class MasterLocator {
    private final Context context;

    public MasterLocator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private String provider(LocationManager lm) {
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return LocationManager.NETWORK_PROVIDER;
    }

    @SuppressWarnings("MissingPermission")
    public void request(long interval, LocationListener listener) {
        LocationManager lm = manager();
        String providerName = provider(lm);
        lm.requestLocationUpdates(providerName, Math.max(interval, 0), 0f, listener, Looper.getMainLooper());
        Location last = lm.getLastKnownLocation(providerName);
        if (last != null) {
            listener.onLocationChanged(last);
        }
    }

    public void remove(LocationListener listener) {
        manager().removeUpdates(listener);
    }
}
