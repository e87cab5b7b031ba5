// Stand-in for the vendor locate SDK's LocationLoaderFactoryImpl: loaders over MasterLocator
// (normal/instant deliver one fix, timer keeps delivering every "deliverInterval" ms). Like the
// vendor SDK, fixes come out in GCJ-02 (converted with the public formula).
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.content.Loader;

public class LocationLoaderFactoryImpl implements LocationLoaderFactory {
    private final MasterLocator masterLocator;

    public LocationLoaderFactoryImpl(MasterLocator masterLocator) {
        this.masterLocator = masterLocator;
    }

    @Override
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy) {
        return createLocationLoader(context, strategy, null);
    }

    @Override
    public Loader<Location> createLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        return new FixLoader<Location>(context, strategy, config) {
            @Override
            Location wrap(Location location) {
                return location;
            }
        };
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        return new FixLoader<MtLocation>(context, strategy, config) {
            @Override
            MtLocation wrap(Location location) {
                return new MtLocation(location, 0);
            }
        };
    }

    abstract class FixLoader<T extends Location> extends Loader<T> implements LocationListener {
        private final boolean continuous;
        private final long interval;

        FixLoader(Context context, LoadStrategy strategy, LoadConfig config) {
            super(context);
            continuous = strategy == LoadStrategy.timer;
            String configured = config == null ? null : config.get("deliverInterval");
            long deliverInterval = 1000;
            try {
                if (configured != null) {
                    deliverInterval = Long.parseLong(configured);
                }
            } catch (NumberFormatException ignored) {
            }
            interval = deliverInterval;
        }

        abstract T wrap(Location location);

        @Override
        protected void onStartLoading() {
            masterLocator.request(interval, this);
        }

        @Override
        protected void onStopLoading() {
            masterLocator.remove(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!continuous) {
                masterLocator.remove(this);
            }
            if (isStarted()) {
                Location gcj = new Location(location);
                double[] out = new double[2];
                com.tencent.map.geolocation.TencentLocationUtils.wgs84ToGcj02(
                        new double[]{location.getLatitude(), location.getLongitude()}, out);
                gcj.setLatitude(out[0]);
                gcj.setLongitude(out[1]);
                deliverResult(wrap(gcj));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
