package com.meituan.banma.matrix.collect;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.collect.celltower.CellTowerTracker;
import com.meituan.banma.matrix.collect.satellite.SatelliteBean;
import com.meituan.banma.matrix.collect.satellite.SatelliteTracker;
import com.meituan.banma.matrix.collect.sensor.HighFrequencySensorTracker;
import com.meituan.banma.matrix.collect.sensor.LowFrequencySensorTracker;
import com.meituan.banma.matrix.collect.sensor.SensorReportBean;
import com.meituan.banma.matrix.feature.FeatureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.RunnableScheduledFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trackers MatrixManager.startTrackers starts (after the app's start), with their collect
 * switches on as the scene configs would set them: the low-frequency tracker keeps the latest
 * reading of each configured sensor the device has and turns it into features on its interval; the
 * high-frequency one samples the rotation vector into orientation features; the satellite tracker
 * keeps the GNSS status's satellites and the GSA sentence's DOP.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    private static Object awaitFeature(String key) throws InterruptedException {
        Object value = FeatureManager.getInstance().getCurrentFeature(key, 1);
        for (int i = 0; i < 100 && value == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = FeatureManager.getInstance().getCurrentFeature(key, 1);
        }
        return value;
    }

    private static long liveSchedules() {
        return MatrixExecutorService.executor.getQueue().stream()
                .filter(task -> !((RunnableScheduledFuture<?>) task).isDone()).count();
    }

    @Test
    public void startedTrackersCollectFromSensorsAndGnss() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(pressure);
        sensors.addSensor(rotation);

        LowFrequencySensorTracker low = LowFrequencySensorTracker.getInstance();
        low.mCollectConfig.collectSwitch = 1;
        low.mCollectConfig.collectFrequency = 1000;
        low.mCollectConfig.items = new String[]{"pressure", "brightness"};
        HighFrequencySensorTracker.getInstance().mCollectConfig.collectSwitch = 1;
        CellTowerTracker.getInstance().mCollectConfig.collectSwitch = 1;
        long schedules = liveSchedules();
        MatrixManager.getInstance().startTrackers();
        shadowOf(Looper.getMainLooper()).idle();

        // Before any reading the tracker's cache is empty; a report from it still has the device state.
        SensorReportBean empty = SensorReportBean.from(low.sensorValues, false, 0L);
        assertEquals(1, empty.screenOn);
        assertNotEquals(0, empty.bluetoothState);

        // Low frequency: the device has no light sensor, so only pressure is registered and reported.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(pressure)
                .setValues(new float[]{1013.25f}).setAccuracy(3).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Object[] reading = (Object[]) ((java.util.List<?>) awaitFeature("_pressure")).get(0);
        assertEquals("[3.0, 1013.25]", Arrays.toString(reading));
        assertNull(FeatureManager.getInstance().getCurrentFeature("_brightness", 1));

        // High frequency: a rotation vector sampled on the next tick gives its orientation in degrees.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0f, 0f, 0.7071068f, 0.7071068f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(awaitFeature("_rotation_degree"));

        // Satellites: the GNSS status's satellites and the GSA sentence's PDOP/HDOP/VDOP.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 40f, 30f, 45.5f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 7, 25f, 60f, 180f, false, true, false, false, 0f, false, 0f)
                .build();
        shadowOf(lm).simulateGnssStatus(status);
        shadowOf(lm).simulateNmeaMessage("$GNGSA,A,3,12,07,,,,,,,,,,,1.80,1.00,1.50*3C", 0L);
        shadowOf(Looper.getMainLooper()).idle();
        SatelliteBean bean = SatelliteTracker.getInstance().buildSatelliteBean();
        assertEquals(Arrays.asList("12,45.50,30.00,40.00,1", "7,180.00,60.00,25.00,5"), Arrays.asList(bean.gsv));
        assertEquals("1.80,1.00,1.50", bean.gsa);
        // Stopped, the trackers leave nothing scheduled behind them.
        MatrixManager.getInstance().stopTrackers();
        assertEquals(schedules, liveSchedules());
        low.mCollectConfig.collectSwitch = 0;
        HighFrequencySensorTracker.getInstance().mCollectConfig.collectSwitch = 0;
        CellTowerTracker.getInstance().mCollectConfig.collectSwitch = 0;
    }
}
