// Stand-in for the Tencent location SDK's manager: hands requests on to Android's LocationManager
// and wraps each fix as a TencentLocation in GCJ-02, the SDK's default coordinates.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();
    private String uniqueId;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public void setUniqueId(String id) {
        uniqueId = id;
    }

    public int requestSingleFreshLocation(TencentLocationListener listener, Looper looper) {
        return request(0, listener, looper, true);
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return request(request.getInterval(), listener, looper, false);
    }

    @SuppressWarnings("MissingPermission")
    private int request(long interval, final TencentLocationListener listener, Looper looper, final boolean single) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return 1;
        }
        removeUpdates(listener);
        LocationListener systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (single) {
                    removeUpdates(listener);
                }
                listener.onLocationChanged(new Fix(location), 0, "OK");
            }

            // Status changes are dropped here, so onStatusUpdate is never called, unlike the
            // Tencent SDK, which reports GPS, Wi-Fi and cell status through it.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(listener, systemListener);
        // Uses GPS when it is enabled and otherwise the network provider, where the Tencent SDK
        // uses its own network, Wi-Fi and cell positioning.
        String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            lm.requestLocationUpdates(provider, interval, 0f, systemListener, looper == null ? Looper.getMainLooper() : looper);
        } catch (SecurityException | IllegalArgumentException e) {
            listeners.remove(listener);
            return 2;
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener systemListener = listeners.remove(listener);
        if (systemListener != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(systemListener);
        }
    }

    static class Fix implements TencentLocation {
        private final Location l;
        private final double[] gcj = new double[2];

        Fix(Location l) {
            this.l = l;
            TencentLocationUtils.wgs84ToGcj02(new double[]{l.getLatitude(), l.getLongitude()}, gcj);
        }

        public String getProvider() { return l.getProvider(); }
        public String getSourceExtra() { return ""; }
        /**
         * Address, name and city stay empty in this stub, even where the Tencent SDK would fill
         * them from its reverse geocoding.
         */
        public String getAddress() { return ""; }
        public String getName() { return ""; }
        public String getCity() { return ""; }
        public double getLatitude() { return gcj[0]; }
        public double getLongitude() { return gcj[1]; }
        public double getAltitude() { return l.getAltitude(); }
        public float getSpeed() { return l.getSpeed(); }
        public float getAccuracy() { return l.getAccuracy(); }
        public float getBearing() { return l.getBearing(); }
        public double getDirection() { return l.getBearing(); }
        public int isMockGps() { return l.isFromMockProvider() ? 1 : 0; }
        public int getRssi() { return 0; }
        public Bundle getExtra() { return l.getExtras() != null ? l.getExtras() : new Bundle(); }
    }
}
