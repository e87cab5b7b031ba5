/*
 * Keeps one shared registry that attaches shake and rotation detectors to device sensors through a
 * privacy-wrapped sensor manager. Each detector is stored under the callback that created it, and
 * that callback is also the key used to detach it. init must run before registering. release
 * detaches everything and drops the manager, so init is needed again afterwards.
 */
package com.meituan.banma.bioassay.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 传感器通用封装类。
 */

public class SensorRegistry {

    public static volatile SensorRegistry instance;
    public Map<Object, BaseSensorListener> listeners;
    public MtSensorManager sensorManager;

    /**
     * 3代表SENSOR_DELAY_NORMAL，指定获取传感器信息的频率类型。
     * 频率越高要求功耗越高。
     *
     * @see android.hardware.SensorManager#SENSOR_DELAY_GAME
     * @see android.hardware.SensorManager#SENSOR_DELAY_UI
     * @see android.hardware.SensorManager#SENSOR_DELAY_NORMAL
     * @see android.hardware.SensorManager#SENSOR_DELAY_FASTEST
     */
    public int samplingDelay = SensorManager.SENSOR_DELAY_NORMAL;

    public SensorRegistry() {
        listeners = new HashMap<>();
    }

    public static SensorRegistry getInstance() {
        // Double-checked locking on the volatile field creates the instance at most once across
        // threads.
        if (instance == null) {
            synchronized (SensorRegistry.class) {
                if (instance == null) {
                    instance = new SensorRegistry();
                }
            }
        }
        return instance;
    }

    // 初始化传感器
    public void init(Context context) {
        // Calling init again replaces the manager; detectors already attached stay on the old one.
        sensorManager = Privacy.createSensorManager(context, "dj-b5a5ebc666fb98e2");
    }

    //摇一摇模块注册
    public void registerShakeListener(ShakeDetector.ShakeCallback callback) {
        addListener(new ShakeDetector(callback), callback);
    }

    //摇一摇模块反注册
    public void unregisterShakeListener(ShakeDetector.ShakeCallback callback) {
        removeListener(callback);
    }

    //屏幕旋转模块反注册
    public void unregisterRotationListener(RotationDetector.RotationCallback callback) {
        removeListener(callback);
    }

    //屏幕旋转模块注册
    public void registerRotationListener(RotationDetector.RotationCallback callback) {
        addListener(new RotationDetector(callback), callback);
    }

    private void addListener(BaseSensorListener listener, Object callback) {

        // A callback that is already present is ignored and the new detector is dropped, so
        // registering the same callback twice attaches only one detector.
        if (!listeners.containsKey(callback)) {
            listeners.put(callback, listener);
            registerSensorListener(listener);
        }
    }

    // 检查并注册需要的传感器
    private void registerSensorListener(BaseSensorListener sensorListener) {

        Iterable<Sensor> sensors = getDefaultSensors(sensorListener.getSensorTypes());

        // If any required default sensor is missing, nothing is attached, yet the map entry
        // remains. With no manager the sensor list is empty, which passes this check and attaches
        // nothing. In both cases a later registration with the same callback is skipped as a
        // duplicate.
        if (hasAllSensors(sensors)) {
            registerWithSensors(sensorListener, sensors);
        }
    }

    // 检查所需的传感器是否都可用
    private boolean hasAllSensors(Iterable<Sensor> sensors) {
        boolean hasAllSensors = true;
        for (Sensor sensor : sensors) {
            hasAllSensors &= sensor != null;
        }
        return hasAllSensors;
    }

    private void registerWithSensors(BaseSensorListener listener, Iterable<Sensor> sensors) {
        for (Sensor s : sensors) {
            // samplingDelay is read here, so changing it affects only later registrations.
            sensorManager.registerListener(listener, s, samplingDelay);
        }
    }

    private Iterable<Sensor> getDefaultSensors(int... sensorTypes) {
        Collection<Sensor> sensors = new ArrayList<>();
        if (sensorManager != null) {
            for (int type : sensorTypes) {
                sensors.add(sensorManager.getDefaultSensor(type));
            }
        }
        return sensors;
    }

    private void removeListener(Object callback) {
        // remove returns null for an unknown callback, and unregisterSensorListener ignores that
        // null.
        unregisterSensorListener(listeners.remove(callback));
    }

    // 取消监听
    private void unregisterSensorListener(BaseSensorListener sensorListener) {
        if (sensorListener != null && sensorManager != null)
            sensorManager.unregisterListener(sensorListener);
    }

    public void release() {
        // All detectors are unregistered and the map is cleared before the manager is dropped.
        for (BaseSensorListener sensorListener : listeners.values()) {
            unregisterSensorListener(sensorListener);
        }
        listeners.clear();
        sensorManager = null;
    }
}
