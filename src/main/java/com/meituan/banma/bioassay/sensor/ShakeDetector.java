/*
 * Watches the accelerometer for changes in total acceleration and reports when motion starts and
 * when it stops after a quiet spell. Each event's magnitude is compared with the previous one. A
 * change above threshold calls onMotionStart, and the first event after quietPeriod without such a
 * change calls onMotionStop once.
 */
package com.meituan.banma.bioassay.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class ShakeDetector extends BaseSensorListener {

    public boolean active = false;
    /**
     * Starts at standard gravity so a device at rest does not trigger on the first reading.
     */
    public float magnitude = SensorManager.GRAVITY_EARTH;

    public long lastChangeTime;
    public long quietPeriod;
    public float threshold;
    public ShakeCallback callback;

    public interface ShakeCallback {
        /**
         * 运动状态开始
         */
        void onMotionStart();

        /**
         * 运动状态结束
         */
        void onMotionStop();
    }

    public ShakeDetector(ShakeCallback callback) {
        // Default threshold is 0.5 m/s² and default quiet period is 1000 ms.
        this(0.5f, 1000, callback);
    }

    public ShakeDetector(float threshold, long quietPeriod, ShakeCallback callback) {
        super(Sensor.TYPE_ACCELEROMETER);
        lastChangeTime = System.currentTimeMillis();

        this.callback = callback;
        this.threshold = threshold;
        this.quietPeriod = quietPeriod;
    }

    @Override
    public void onSensorEvent(SensorEvent event) {
        float sensor_x_value = event.values[0];
        float sensor_y_value = event.values[1];
        float sensor_z_value = event.values[2];

        float lastMagnitude = magnitude;
        magnitude = (float) Math.sqrt(
                sensor_x_value * sensor_x_value +
                        sensor_y_value * sensor_y_value +
                        sensor_z_value * sensor_z_value);

        // Example: going from about 9.81 to the magnitude of (0, 4, 9.8), about 10.59, is a change
        // of 0.78, which exceeds 0.5 and starts motion.
        if (Math.abs(magnitude - lastMagnitude) > threshold) {
            lastChangeTime = System.currentTimeMillis();
            active = true;
            callback.onMotionStart();
        } else if (System.currentTimeMillis() - lastChangeTime > quietPeriod && active) {
            active = false;
            callback.onMotionStop();
        }
    }
}
