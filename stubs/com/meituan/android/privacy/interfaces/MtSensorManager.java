// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class MtSensorManager {

    private final SensorManager manager;

    MtSensorManager(SensorManager manager) {
        this.manager = manager;
    }

    public Sensor getDefaultSensor(int type) {
        return manager.getDefaultSensor(type);
    }

    public List<Sensor> getSensorList(int type) {
        return manager.getSensorList(type);
    }

    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        return manager.registerListener(listener, sensor, samplingPeriodUs);
    }

    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs, int maxReportLatencyUs) {
        return manager.registerListener(listener, sensor, samplingPeriodUs, maxReportLatencyUs);
    }

    public void unregisterListener(SensorEventListener listener) {
        manager.unregisterListener(listener);
    }
}
