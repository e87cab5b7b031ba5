/*
 * Base for sensor listeners that handle a fixed set of sensor types: onSensorChanged passes an
 * event on to onSensorEvent only when the event's sensor type is in sensorTypes, and accuracy
 * changes are ignored.
 */
package com.meituan.banma.bioassay.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public abstract class BaseSensorListener implements SensorEventListener {

    public int[] sensorTypes;

    /**
     * SensorRegistry reads this array through getSensorTypes to pick which sensors to register; if
     * no types are given, no event is forwarded.
     */
    public BaseSensorListener(int... sensorTypes) {
        this.sensorTypes = sensorTypes;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (matchesSensorType(event)) {
            onSensorEvent(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public int[] getSensorTypes() {
        return sensorTypes;
    }

    private boolean matchesSensorType(SensorEvent event) {
        Sensor incomingSensor = event.sensor;
        for (int type : sensorTypes) {
            if (incomingSensor.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public void onSensorEvent(SensorEvent event) {
        // Optional interface method.
    }
}
