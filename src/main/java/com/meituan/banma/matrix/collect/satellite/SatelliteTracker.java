/*
 * Collects GNSS data from the Android GPS provider on API 24 and later and turns it into features
 * recorded through FeatureManager. One shared instance gets a Context from init. startTracking
 * then checks location permission, registers status, measurement and NMEA callbacks and location
 * updates on the main thread, and schedules a periodic report. stopTracking undoes all of this.
 * The status and NMEA callbacks are throttled by the configured collect frequency and measurements
 * by one second, and each keeps its latest result in shared fields (satellites, satelliteDop,
 * location) that the periodic report and buildSatelliteBean read. Feature writes depend on the
 * config's feature switch.
 */
package com.meituan.banma.matrix.collect.satellite;

import android.Manifest;
import android.content.Context;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.collect.satellite.model.Point3D;
import com.meituan.banma.matrix.collect.satellite.model.SatelliteInfo;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.GeoTransformUtils;
import com.meituan.banma.permission.PermissionUtils;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class SatelliteTracker implements LocationListener {

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, without
     * explicit locking.
     */
    private static class InstanceHolder {

        private static final SatelliteTracker instance = new SatelliteTracker();

        public static SatelliteTracker getInstance() {
            return instance;
        }
    }

    /**
     * 判断是否已初始化
     */
    private boolean initialized = false;

    /**
     * Set only by the first init call; startTracking refuses to run while it is unset.
     */
    private Context context;

    //当前上次解析的点
    public Location location;

    private LocationManager locationManager;

    /**
     * Null when the device has no GPS provider. In that case requestLocation asks for no updates,
     * but the GNSS callbacks are still registered.
     */
    private LocationProvider gpsProvider;

    /**
     * True from a successful startTracking until stopTracking; compareAndSet makes concurrent
     * starts and stops take effect once.
     */
    private AtomicBoolean tracking = new AtomicBoolean(false);

    /**
     * Stays null if the feature switch was off when tracking started.
     */
    private ScheduledFuture reportFuture;

    /**
     * Times of the last accepted event, in TimeSync corrected milliseconds, used to throttle the
     * status, measurement and NMEA callbacks respectively.
     */
    private long lastStatusTime = 0;
    private volatile long lastMeasurementTime = 0;
    private long lastNmeaTime = 0;

    /**
     * Replaced whole by updateSatellites and never changed after being published, so readers on
     * other threads always iterate a complete list.
     */
    private volatile List<SatelliteInfo> satellites = new ArrayList<>();
    /**
     * Holds PDOP, HDOP and VDOP as x, y and z, as read by reportSatelliteFeatures.
     */
    private Point3D satelliteDop;

    /**
     * Reset before each measurement batch; the latest GPS received time in the batch is the reference
     * for every pseudo range.
     */
    private long maxReceivedSvTimeNanos = Long.MIN_VALUE;
    /**
     * Indexed by svid minus one, so slots 0 to 31 hold GPS svids 1 to 32.
     */
    private Long[] receivedSvTimeBySvid = new Long [32];

    /**
     * Supplies the feature switch, feature expiry time and collect frequency; every use below
     * reads it without a null check.
     */
    @SceneBind
    public LocationCollectConfig mCollectConfig;

    @RequiresApi(api = Build.VERSION_CODES.N)
    private GnssMeasurementsEvent.Callback measurementsCallback = new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent eventArgs) {
            super.onGnssMeasurementsReceived(eventArgs);
            // Fixed one-second throttle, independent of the collect frequency; saveGnssMeasurement
            // advances lastMeasurementTime.
            if (TimeSync.getCorrectedTime() - lastMeasurementTime < 1000) return;
            saveGnssMeasurement(eventArgs);
        }

        @Override
        public void onStatusChanged(int status) {
            super.onStatusChanged(status);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    private GnssStatus.Callback statusCallback = new GnssStatus.Callback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            // Drops status updates that arrive within one collect interval of the last accepted
            // one; for example, with an interval of 2000, an update 1500 after the last is
            // ignored.
            if (TimeSync.getCorrectedTime() < lastStatusTime + getLocationInterval()) {
                return;
            }
            updateSatellites(status);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.N)
    private OnNmeaMessageListener nmeaListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String nmea, long timestamp) {
            // Only GSA sentences restart the interval, so at most one GSA sentence per
            // interval is examined.
            if (nmea.startsWith("$GNGSA") || nmea.startsWith("$GPGSA")) {
                // lastNmeaTime is set before parsing, so a sentence that parses badly still uses
                // up the interval.
                if (TimeSync.getCorrectedTime() < lastNmeaTime + getLocationInterval()) {
                    return;
                }
                lastNmeaTime = TimeSync.getCorrectedTime();
                satelliteDop = NmeaParser.parseGsa(nmea);
            }
        }
    };

    private SatelliteTracker(){
        // Runs SceneBinder on this instance before anything else uses it, since later methods read
        // mCollectConfig without null checks.
        SceneBinder.bind(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static SatelliteTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only the first call takes effect; later calls with another Context are ignored.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        this.context = context;
        initialized = true;
    }

    /**
     * 开始跟踪卫星
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void startTracking() {
        if (!initialized) {
            com.meituan.banma.matrix.base.log.Logger2.error("SatelliteTracker", "start track but no initialized");
            return;
        }
        // 判断是否已经开始了
        if (!tracking.compareAndSet(false, true)) {
            com.meituan.banma.matrix.base.log.Logger2.error("SatelliteTracker", "has already started track");
            return;
        }
        try {

            // Either fine or coarse location permission lets tracking proceed.
            if (!PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (!PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Logger2.error("SatelliteTracker", "lack permission ACCESS_FINE_LOCATION");
                    // Clearing the flag lets a later call retry once permission is granted.
                    tracking.set(false);
                    return;
                }
            }

            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Registration is posted to the main thread; listeners registered without a
                // Handler or Looper are tied to the registering thread's looper.
                MatrixExecutorService.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        registerCallbacks();
                        requestLocation();
                    }
                });
                // The report is scheduled at once rather than after registration, so early runs
                // may find no satellites or DOP yet and record nothing.
                scheduleSatelliteReport();
            }

        } catch (Exception e) {
            // Any failure, such as getSystemService returning null, resets the flag so tracking
            // can be started again.
            Logger2.error("SatelliteTracker", "fail to init, " + e.getMessage());
            tracking.set(false);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public SatelliteBean buildSatelliteBean() {
        // Fields stay null when no satellite list or DOP has been received.
        SatelliteBean satelliteBean = new SatelliteBean();
        if (satellites != null && satellites.size() > 0) {
            List<String> list = new ArrayList<>();
            for (SatelliteInfo satelliteInfo : satellites) {
                list.add(satelliteInfo.toCsv());
            }
            satelliteBean.gsv = list.toArray(new String[list.size()]);
        }

        if (satelliteDop != null) {
            satelliteBean.gsa = satelliteDop.toCsv();
        }
        return satelliteBean;
    }

    /**
     * 结束跟踪卫星
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void stopTracking() {
        // Only the call that flips true to false unregisters and cancels the report, so repeated
        // stops are harmless; startTracking schedules the report again.
        if (tracking.compareAndSet(true, false)) {
            if (reportFuture != null) {
                reportFuture.cancel(false);
            }
            if (locationManager != null) {
                // Updates and callbacks are removed only if startTracking got far enough to obtain
                // a LocationManager.
                locationManager.removeUpdates(this);
                unregisterCallbacks();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void unregisterCallbacks() {
        if (locationManager == null) return;

        locationManager.unregisterGnssStatusCallback(statusCallback);
        locationManager.unregisterGnssMeasurementsCallback(measurementsCallback);
        locationManager.removeNmeaListener(nmeaListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void registerCallbacks() {
        // Without permission it returns silently and registers nothing, while tracking stays true.
        if (!PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        locationManager.registerGnssStatusCallback(statusCallback);
        locationManager.registerGnssMeasurementsCallback(measurementsCallback);
        locationManager.addNmeaListener(nmeaListener);
    }

    /**
     * Rebuilds the satellite list from a GnssStatus. It makes one SatelliteInfo per index, keeps
     * the first 20 in the order the status reports them, and restarts the status throttle.
     */
    private void updateSatellites(GnssStatus status) {
        lastStatusTime = TimeSync.getCorrectedTime();
        int satellitesNumber = status.getSatelliteCount();
        List<SatelliteInfo> updated = new ArrayList<>();
        for (int i = 0 ; i < satellitesNumber ; i ++) {
            SatelliteInfo satelliteInfo = new SatelliteInfo(
                    status.getSvid(i),
                    SatelliteTypes.fromCode(status.getConstellationType(i)),
                    status.getCn0DbHz(i),
                    status.usedInFix(i),
                    status.hasAlmanacData(i),
                    status.hasEphemerisData(i),
                    status.getAzimuthDegrees(i),
                    status.getElevationDegrees(i));
            // 最多保留前 20 颗卫星
            if (i < 20) {
                updated.add(satelliteInfo);
            }
        }
        // An empty status keeps the previous list instead of clearing it.
        if (satellitesNumber > 0) satellites = updated;
    }

    /**
     * Derives features from one measurement batch. Each measurement that passes the svid check
     * records carrier phase and pseudorange rate, and GPS ones also store their received time.
     * After the loop, a pseudorange is computed for each stored GPS satellite relative to the
     * latest received time in the batch.
     */
    private void saveGnssMeasurement(GnssMeasurementsEvent eventArgs) {
        if (eventArgs != null) {
            try {
                // Slots from the previous batch must be cleared; otherwise satellites missing from
                // this batch would get stale pseudoranges.
                for (int i = 0; i < 32; i++) {
                    receivedSvTimeBySvid[i] = null;
                }

                maxReceivedSvTimeNanos = Integer.MIN_VALUE;
                Collection<GnssMeasurement> measurements = eventArgs.getMeasurements();
                for (GnssMeasurement measurement : measurements) {
                    if (measurement == null) {
                        continue;
                    }
                    long receivedSvTimeNanos = measurement.getReceivedSvTimeNanos();
                    boolean gps = measurement.getConstellationType() == GnssStatus.CONSTELLATION_GPS;

                    // Only GPS times set the reference, because only GPS slots are filled below.
                    if (gps && receivedSvTimeNanos > maxReceivedSvTimeNanos) {
                        maxReceivedSvTimeNanos = receivedSvTimeNanos;
                    }
                    // Carrier phase and pseudorange rate are recorded for every constellation that
                    // passes this check, not only GPS.
                    if (measurement.getSvid() - 1 < 32) {
                        if (gps) receivedSvTimeBySvid[measurement.getSvid() - 1] = receivedSvTimeNanos;
                        if (mCollectConfig.featureSwitchOn()) {
                            FeatureManager.getInstance().recordFeatureAt("_carrier_phase", measurement.getCarrierPhase(), mCollectConfig.getFeatureExpireTime());
                            FeatureManager.getInstance().recordFeatureAt("_delta_pseudo_range", measurement.getPseudorangeRateMetersPerSecond(), mCollectConfig.getFeatureExpireTime());
                        }
                    }
                }

                for (int i = 0; i < 32; i++) {
                    // Example: a satellite 1,000,000 ns behind the latest gives (0.001 + 0.07) s ×
                    // 299792458 m/s ≈ 21,285,265 m; the reference satellite itself gets 0.07 s × c
                    // ≈ 20,985,472 m.
                    if (receivedSvTimeBySvid[i] != null) {
                        // (时间差(秒) + 0.07 秒) * 光速
                        double pseudoRange = ((maxReceivedSvTimeNanos - receivedSvTimeBySvid[i]) * 1e-09 + 0.07) * 2.99792458E08;
                        if (mCollectConfig.featureSwitchOn()) {
                            FeatureManager.getInstance().recordFeatureAt("_pseudo_range", pseudoRange, mCollectConfig.getFeatureExpireTime());
                        }
                    }
                }
            } catch (Throwable e) {
                // An error ends this batch, but lastMeasurementTime below is still advanced.
                Logger2.error("SatelliteTracker", "saveGnssMeasurement " + e);
            }
        }
        // Set even for a null or failed event, so the one-second throttle restarts either way.
        lastMeasurementTime = TimeSync.getCorrectedTime();
    }

    /**
     * Publishes a GPS fix, optionally transformed, and records position, accuracy, speed and time
     * features.
     */
    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        // The transform takes longitude then latitude and returns them in that order; it
        // overwrites the passed Location in place.
        if (MatrixManager.getInstance().getConfig().isCoordinateTransformEnabled()) {
            double[] latLng = GeoTransformUtils.transformCoordinate(location.getLongitude(), location.getLatitude());
            location.setLongitude(latLng[0]);
            location.setLatitude(latLng[1]);
        }
        // Stored after any transform, so readers see the transformed coordinates.
        this.location = location;
        if (mCollectConfig.featureSwitchOn()) {
            FeatureManager.getInstance().recordFeatureAt("_latitude", (float) location.getLatitude(), mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().recordFeatureAt("_longitude", (float) location.getLongitude(), mCollectConfig.getFeatureExpireTime());
            // The source feature is always 1 here, since fixes come from the GPS provider request.
            FeatureManager.getInstance().recordFeatureAt("_loc_source", 1, mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().recordFeatureAt("_loc_accuracy", location.getAccuracy(), mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().recordFeatureAt("_iot_speed", location.getSpeed(), mCollectConfig.getFeatureExpireTime());
            FeatureManager.getInstance().recordFeatureAt("_loc_time", location.getTime(), mCollectConfig.getFeatureExpireTime());
        }
    }

    /**
     * Asks for GPS fixes every collect interval with no minimum distance, so updates are driven by
     * time alone. Failures are only logged, and tracking stays true.
     */
    private void requestLocation() {
        if (!PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }

        if (locationManager == null || gpsProvider == null) {
            return;
        }

        try {
            // requestLocationUpdates takes this as minTime in milliseconds.
            int minTime = getLocationInterval();
            locationManager.requestLocationUpdates(
                    gpsProvider.getName(), minTime, 0.0F, this);
        } catch (Throwable e) {
            Logger2.error("SatelliteTracker", "the startLocationNew method fail to request location, exception:" + e.getMessage());
        }
    }

    private void scheduleSatelliteReport() {
        if (mCollectConfig.featureSwitchOn()) {
            // Runs reportSatelliteFeatures after an initial delay of 500, then once per collect
            // interval as read at start. The switch is checked only here, so turning it off later
            // does not stop the report, and a config change does not reschedule it.
            reportFuture = MatrixExecutorService.scheduleAtFixedRate(500, getLocationInterval(), new Runnable() {
                @Override
                public void run() {
                    reportSatelliteFeatures();
                }
            });
        }
    }

    /**
     * Read from the live config on each call, so the throttles follow config changes while the
     * scheduled report keeps its start-time period.
     */
    private int getLocationInterval() {
        return mCollectConfig.getCollectFrequency();
    }

    /**
     * Records the latest DOP triple and a satellite table. Each shared field is read once into a
     * local, so a concurrent update cannot swap it mid-report.
     */
    private void reportSatelliteFeatures() {
        // 定位质量
        Point3D gsa = satelliteDop;
        if (gsa != null) {
            double pdop = gsa.getX();
            double hdop = gsa.getY();
            double vdop = gsa.getZ();
            final Object[] dop = {pdop, hdop, vdop};
            FeatureManager.getInstance().recordFeatureAt("_satellite_dop", dop, mCollectConfig.getFeatureExpireTime());
        }

        List<SatelliteInfo> current = satellites;
        if (current != null && current.size() > 0) {
            // Five rows by satellite count: constellation code, svid, azimuth, elevation and C/N0,
            // one column per satellite; for example, 3 satellites give a 5×3 array.
            float[][] featureSatellite = new float[5][current.size()];
            int index = 0;
            for(SatelliteInfo satelliteInfo : current){
                featureSatellite[0][index] = SatelliteTypes.toCode(satelliteInfo.getSystem());
                featureSatellite[1][index] = satelliteInfo.getSvid();
                featureSatellite[2][index] = satelliteInfo.getAzimuth();
                featureSatellite[3][index] = satelliteInfo.getElevation();
                featureSatellite[4][index] = satelliteInfo.getCn0();
                index ++;
            }
            FeatureManager.getInstance().recordFeatureAt("_satellite", featureSatellite, mCollectConfig.getFeatureExpireTime());
        }
    }


    // ==================### GPS Callback ###==================
    @Override
    public void onLocationChanged(final Location location) {
        // Processing moves off the callback thread onto the executor, so updateLocation runs
        // outside the main looper.
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                updateLocation(location);
            }
        });

    }
    /**
     * Provider state changes are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

}
