/*
 * Turns accelerometer and magnetometer readings into device orientation angles and hands them to a
 * callback. startSensors registers one listener for both sensors and creates a RateLimiter around
 * a MotionCallback. Each sensor event copies its readings into shared buffers and then asks that
 * limiter to try running the callback, which recomputes azimuth, pitch and roll in degrees and
 * passes them on. stopSensors unregisters the listener and drops the limiter, after which
 * startSensors can register again.
 */
package com.meituan.banma.csi.impl.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.MotionData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MotionModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The reading buffers, rotation matrix and orientation array are allocated once in the
     * constructor and reused by every sample, so each result combines the latest value of each
     * sensor.
     */
    public float[] accelerometerValues;
    public boolean active;
    public ResponseCallback<MotionData> dataCallback;
    public float[] magneticValues;
    public float[] orientation;
    /**
     * Non-null only while sensors are registered; a non-null sensorManager is what marks the model
     * as started.
     */
    public RateLimiter sampler;
    public MtSensorManager sensorManager;
    public SensorEventListener sensorListener;
    public RateLimiter.RateLimitAction stopCallback;
    public float[] rotationMatrix;

    /**
     * Returns false without computing anything when the model is inactive, otherwise true even
     * when no data callback is set.
     */
    private boolean dispatchOrientation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16742989)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16742989)).booleanValue();
        }
        if (!this.active) {
            return false;
        }
        // Passing null skips the inclination matrix; rotationMatrix holds the nine entries of the
        // 3x3 form, and getOrientation writes azimuth, pitch and roll in radians into orientation.
        SensorManager.getRotationMatrix(this.rotationMatrix, null, this.accelerometerValues, this.magneticValues);
        SensorManager.getOrientation(this.rotationMatrix, this.orientation);
        // Azimuth arrives between -π and π; shifting negatives by 2π gives 0 to 2π, so -π/2
        // becomes 3π/2 and alpha 270 degrees. Pitch and roll keep their signs.
        double alpha = angle2deg(normalizeAngle(this.orientation[0]));
        double beta = angle2deg(this.orientation[1]);
        double gamma = angle2deg(this.orientation[2]);
        MotionData motionData = new MotionData();
        motionData.alpha = alpha;
        motionData.beta = beta;
        motionData.gamma = gamma;
        if (this.dataCallback != null) {
            this.dataCallback.onSuccess(motionData);
        }
        return true;
    }

    public MotionModel(ResponseCallback<MotionData> responseCallback) {
        if (PatchProxy.isSupport(new Object[]{responseCallback}, this, changeQuickRedirect, 3945881)) {
            PatchProxy.accessDispatch(new Object[]{responseCallback}, this, changeQuickRedirect, 3945881);
            return;
        }
        // Starts active with the given callback; no sensor is registered until startSensors.
        this.accelerometerValues = new float[3];
        this.magneticValues = new float[3];
        this.rotationMatrix = new float[9];
        this.orientation = new float[3];
        this.active = true;
        // One listener serves both sensors and branches on the event's sensor type; an event of
        // any other type skips the copy but still triggers the sampler.
        this.sensorListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // Only the first three values of each sensor are kept, overwriting the previous reading.
                if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    System.arraycopy(sensorEvent.values, 0, MotionModel.this.accelerometerValues, 0, MotionModel.this.accelerometerValues.length);
                } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    System.arraycopy(sensorEvent.values, 0, MotionModel.this.magneticValues, 0, MotionModel.this.magneticValues.length);
                }
                // The listener is registered before startSensors creates the sampler and can still
                // receive events after stopSensors clears it, so null is checked.
                if (MotionModel.this.sampler != null) {
                    MotionModel.this.sampler.tryRun();
                }
            }
        };
        this.stopCallback = new MotionCallback(this);
        this.dataCallback = responseCallback;
    }

    /**
     * Adds 2π to a negative angle; non-negative input passes through unchanged.
     */
    private double normalizeAngle(float radians) {
        return radians >= 0.0f ? (double) radians : ((double) radians) + 6.283185307179586d;
    }

    private double angle2deg(double radians) {
        return (180.0d * radians) / Math.PI;
    }

    /**
     * Float overload used for pitch and roll, chosen by overload resolution because orientation
     * holds floats.
     */
    private double angle2deg(float radians) {
        return (radians * 180.0f) / Math.PI;
    }

    public synchronized void startSensors(String interval) throws CsiError {
        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, 12963458)) {
            PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, 12963458);
        } else if (this.sensorManager != null) {
            Logger2.info("DeviceMotionModel", "SensorManager已经注册");
        } else {
            // An empty interval becomes "normal", which both mappers treat as their default.
            if (TextUtils.isEmpty(interval)) {
                interval = "normal";
            }
            int sensorDelay = toSensorDelay(interval);
            this.sensorManager = Privacy.createSensorManager(AppContext.getContext(), "");
            if (this.sensorManager == null) {
                Logger2.info("DeviceMotionModel", "获取SensorManager失败");
                throw CsiError.SENSOR_UNAVAILABLE;
            }
            boolean magneticRegistered = false;
            Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // A missing sensor or a refused registration leaves its flag false; the same delay
            // value goes into both numeric arguments.
            boolean accelerometerRegistered = accelerometer != null ? this.sensorManager.registerListener(this.sensorListener, accelerometer, sensorDelay, sensorDelay) : false;
            Sensor magneticSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (magneticSensor != null) {
                magneticRegistered = this.sensorManager.registerListener(this.sensorListener, magneticSensor, sensorDelay, sensorDelay);
            }
            // Start fails only when neither sensor registered, and clearing the manager then lets
            // a later call retry; with one sensor registered start proceeds.
            if (!accelerometerRegistered && !magneticRegistered) {
                this.sensorManager.unregisterListener(this.sensorListener);
                this.sensorManager = null;
                Logger2.info("DeviceMotionModel", "设备不支持方向传感器");
                throw CsiError.SENSOR_UNAVAILABLE;
            }
            // Created last, so sampling begins only once at least one sensor is listening.
            this.sampler = new RateLimiter(getSamplingPeriod(interval), this.stopCallback);
        }
    }

    /**
     * Returns false when nothing is registered and true after unregistering; clearing the manager
     * lets startSensors run again.
     */
    public synchronized boolean stopSensors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3652083)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3652083)).booleanValue();
        } else if (this.sensorManager == null) {
            return false;
        } else {
            this.sensorManager.unregisterListener(this.sensorListener);
            this.sampler = null;
            this.sensorManager = null;
            return true;
        }
    }

    public int toSensorDelay(String interval) {
        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, 9522736)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, 9522736)).intValue();
        }
        // Matching is exact and case-sensitive: "ui" and "game" select their platform delays,
        // every other string the normal delay.
        if ("ui".contentEquals(interval)) {
            return SensorManager.SENSOR_DELAY_UI;
        }
        if ("game".contentEquals(interval)) {
            return SensorManager.SENSOR_DELAY_GAME;
        }
        return SensorManager.SENSOR_DELAY_NORMAL;
    }

    public long getSamplingPeriod(String interval) {
        if (PatchProxy.isSupport(new Object[]{interval}, this, changeQuickRedirect, 6954395)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{interval}, this, changeQuickRedirect, 6954395)).longValue();
        }
        // Same keys as toSensorDelay: "game" gives 20, "ui" 60 and anything else 200, the period
        // handed to the RateLimiter.
        switch (interval) {
            case "game":
                return 20L;
            case "ui":
                return 60L;
            default:
                return 200L;
        }
    }

    // Lets MotionCallback reach the private dispatch method
    public static boolean tickOrientation(MotionModel model) {
        return model.dispatchOrientation();
    }
}
