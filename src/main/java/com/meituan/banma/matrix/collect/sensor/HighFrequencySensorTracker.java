/*
 * Samples motion sensors and periodically hands their latest readings to FeatureManager. init
 * creates the SensorProxy once; start then registers listeners and schedules tick, and stop
 * reverses both. Sensor callbacks store cloned readings in latestValues, and each tick snapshots
 * that map under its lock, substitutes zero vectors for invalid readings, and derives orientation
 * degrees from the rotation vector. Every feature is recorded with the configured expiry.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.SparseArray;

import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.config.HighFrequencyCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.sceneprocessor.SceneBind;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 高频传感器数据采集
 */
public class HighFrequencySensorTracker implements SensorEventListener {

    /**
     * registerSensors skips the -1 entry; -1 is also the latestValues key under which the computed
     * orientation angles are stored.
     */
    public static final int[] SENSOR_TYPES = new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY,
            Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PRESSURE, Sensor.TYPE_ROTATION_VECTOR, -1, Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_GYROSCOPE_UNCALIBRATED};

    /**
     * Set through the generated binder, which assigns a default when no config exists; the privacy
     * token, the collect frequency and the feature expiry are read from it.
     */
    @SceneBind
    public HighFrequencyCollectConfig mCollectConfig;

    public ScheduledFuture trackingTask;
    public boolean initialized = false;
    /**
     * compareAndSet in start and stop means a repeated start neither registers listeners twice nor
     * schedules a second task.
     */
    public AtomicBoolean tracking = new AtomicBoolean(false);

    public SensorProxy registry;

    /**
     * Written on the sensor callback thread and read on the executor thread, so every access
     * synchronizes on this map.
     */
    public SparseArray<float[]> latestValues = new SparseArray<>();

    private HighFrequencySensorTracker() {
        // Binding runs in the constructor, so mCollectConfig exists before init reads the privacy
        // token from it.
        SceneBinder.bind(this);
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        registry = SensorProxy.create(context, mCollectConfig.getPrivacyToken());
        initialized = true;
    }

    public boolean isEnabled() {
        return mCollectConfig != null && mCollectConfig.collectSwitchOn();
    }

    public void start() {
        if (!initialized) {
            Logger2.error("HighFrequencySensorTracker", "start track but no initialized");
            return;
        }
        if (tracking.compareAndSet(false, true)) {
            registerSensors();
            // The configured frequency serves as both the initial delay and the repeat period.
            trackingTask = MatrixExecutorService.scheduleAtFixedRate(getSamplingPeriod(), getSamplingPeriod(), new Runnable() {
                @Override
                public void run() {
                    HighFrequencySensorTracker.this.tick();
                }
            });
        } else {
            Logger2.error("HighFrequencySensorTracker", "has already started track");
        }
    }

    public void stop() {
        // Only a running tracker is stopped; cancel(false) lets a tick already in progress finish
        // instead of interrupting it.
        if (tracking.compareAndSet(true, false)) {
            registry.unregisterListener(this);
            if (trackingTask != null && !trackingTask.isCancelled()) {
                trackingTask.cancel(false);
            }
        }
    }

    private int getSamplingPeriod() {
        return mCollectConfig.getCollectFrequency();
    }

    private void tick() {
        reportFeatures();
    }

    private void registerSensors() {
        for (int type : SENSOR_TYPES) {
            // Skips the -1 slot, which holds computed orientation rather than a hardware sensor.
            if (type < 0) {
                continue;
            }
            // A sensor that fails to register is logged and skipped, so the remaining types still
            // register.
            try {
                registry.registerListener(this,
                        registry.getDefaultSensor(type),
                        SensorManager.SENSOR_DELAY_GAME);
            } catch (Throwable e) {
                Logger2.error("SensorTracker High frequency", "sensor type " + type + " error occurred : " + e);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        synchronized (latestValues) {
            // The framework may reuse the event's values array after the callback, so a copy is
            // stored.
            latestValues.put(type, event.values.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    private void reportFeatures() {
        float[] accelValues, gravityValues, gyroValues, magValues, rotationValues, gameRotationValues;
        synchronized (latestValues) {
            accelValues = latestValues.get(Sensor.TYPE_ACCELEROMETER);
            gravityValues = latestValues.get(Sensor.TYPE_GRAVITY);
            gyroValues = latestValues.get(Sensor.TYPE_GYROSCOPE);
            magValues = latestValues.get(Sensor.TYPE_MAGNETIC_FIELD);
            rotationValues = latestValues.get(Sensor.TYPE_ROTATION_VECTOR);
            gameRotationValues = latestValues.get(Sensor.TYPE_GAME_ROTATION_VECTOR);
        }
        // 无效数据以零向量代替
        if (!isValidVector(accelValues)) accelValues = new float[3];
        if (!isValidVector(gravityValues)) gravityValues = new float[3];
        if (!isValidVector(gyroValues)) gyroValues = new float[3];
        if (!isValidVector(magValues)) magValues = new float[3];

        if (!isValidVector(gameRotationValues)) {
            gameRotationValues = new float[3];
        }

        // Rotation-derived features are recorded only for a finite rotation vector; otherwise this
        // tick reports no orientation.
        if (isValidVector(rotationValues)) {
            // 计算真实方向
            FeatureManager.getInstance().recordFeatureAt("_rotation_vector", rotationValues, mCollectConfig.getFeatureExpireTime());
            float[] orientationData = computeOrientation(rotationValues);
            if (isValidVector(orientationData)) {
                synchronized (latestValues) {
                    latestValues.put(-1, orientationData);
                }
                FeatureManager.getInstance().recordFeatureAt("_rotation_degree", orientationData, mCollectConfig.getFeatureExpireTime());
                FeatureManager.getInstance().recordFeatureAt("_rotation_degree_time", System.currentTimeMillis(), mCollectConfig.getFeatureExpireTime());
            }
        }

        if (gameRotationValues != null && gameRotationValues.length >= 3) {
            FeatureManager.getInstance().recordFeatureAt("_game_rotation_vector", gameRotationValues, mCollectConfig.getFeatureExpireTime());
        }

        // These four are recorded on every tick, with zero vectors in place of invalid readings.
        FeatureManager.getInstance().recordSensorData(accelValues, gravityValues, gyroValues, magValues, mCollectConfig.getFeatureExpireTime());
    }


    public float[] computeOrientation(float[] rotationVector) {
        float[] orientationAngles = new float[3];
        float[] rotationMatrix = new float[16];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
        // Remap so that the device's Z axis takes the place of the Y axis
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, rotationMatrix);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        // getOrientation yields azimuth, pitch and roll in radians; for example, 1.5708 becomes
        // about 90 degrees.
        orientationAngles[0] = (float) Math.toDegrees(orientationAngles[0]);
        orientationAngles[1] = (float) Math.toDegrees(orientationAngles[1]);
        orientationAngles[2] = (float) Math.toDegrees(orientationAngles[2]);
        return orientationAngles;
    }

    // 检查前三个分量是否均为有限值
    private boolean isValidVector(float[] values) {
        // Only the first three components are checked, so a fourth rotation-vector element is not
        // tested.
        if (values == null || values.length < 3) return false;
        return !Float.isNaN(values[0]) && !Float.isInfinite(values[0]) &&
                !Float.isNaN(values[1]) && !Float.isInfinite(values[1]) &&
                !Float.isNaN(values[2]) && !Float.isInfinite(values[2]);
    }

    public static HighFrequencySensorTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is built when this holder class initializes, on the first getInstance call, and
     * JVM class initialization creates it once.
     */
    private final static class SingletonHolder {
        public final static HighFrequencySensorTracker INSTANCE = new HighFrequencySensorTracker();

        public static HighFrequencySensorTracker getInstance() {
            return INSTANCE;
        }
    }
}
