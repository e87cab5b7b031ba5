/*
 * Wraps sensor access behind one object that forwards each call either to a privacy-wrapped sensor
 * manager or to the platform SensorManager, based on a config flag read once at construction. The
 * constructor reads the flag, then initSensorManager creates only the matching manager, so the
 * other field stays null. Every public method checks the same flag to pick its target, which keeps
 * register, query and unregister calls on one manager for the object's lifetime. Each method first
 * asks PatchProxy whether a replacement is installed through changeQuickRedirect and, if so,
 * returns its result instead of running the body.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.android.privacy.interfaces.MtSensorManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SensorProxy {

    /**
     * Hook that PatchProxy checks in every method; while it offers no replacement, the normal body
     * runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SensorManager systemSensorManager;
    public MtSensorManager privacySensorManager;
    /**
     * Fixed after construction; it decides which manager field is non-null and therefore which one
     * every forwarding method may dereference.
     */
    public boolean usePrivacySensor;

    public SensorProxy(Context context, String bizId) {
        if (PatchProxy.isSupport(new Object[]{context, bizId}, this, changeQuickRedirect, 9912797)) {
            PatchProxy.accessDispatch(new Object[]{context, bizId}, this, changeQuickRedirect, 9912797);
        } else {
            // The flag must be set before initSensorManager runs, because that method reads it to
            // choose which manager to create.
            this.usePrivacySensor = MatrixManager.getInstance().getConfig().isPrivacySensorEnabled();
            initSensorManager(context, bizId);
        }
    }

    /**
     * Static factory that only calls the constructor, so pageTag becomes the bizId passed on to
     * the privacy manager.
     */
    public static SensorProxy create(Context context, String pageTag) {
        if (PatchProxy.isSupport(new Object[]{context, pageTag}, null, changeQuickRedirect, 4184801)) {
            return (SensorProxy) PatchProxy.accessDispatch(new Object[]{context, pageTag}, null, changeQuickRedirect, 4184801);
        }
        return new SensorProxy(context, pageTag);
    }

    // Uses the privacy-aware sensor manager when enabled, otherwise the system one.
    private void initSensorManager(Context context, String pageTag) {
        if (PatchProxy.isSupport(new Object[]{context, pageTag}, this, changeQuickRedirect, 5181255)) {
            PatchProxy.accessDispatch(new Object[]{context, pageTag}, this, changeQuickRedirect, 5181255);
        } else if (usePrivacySensor) {
            privacySensorManager = Privacy.createSensorManager(context, pageTag);
        } else {
            // The application context is used so the service lookup is not bound to the caller's
            // context.
            systemSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /**
     * Returns whatever the selected manager reports for the registration; the listener must later
     * be unregistered through this same proxy, since only one manager was created.
     */
    public boolean registerListener(SensorEventListener listener, Sensor sensor, int samplingPeriodUs) {
        if (PatchProxy.isSupport(new Object[]{listener, sensor, new Integer(samplingPeriodUs)}, this, changeQuickRedirect, 10681819)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{listener, sensor, new Integer(samplingPeriodUs)}, this, changeQuickRedirect, 10681819)).booleanValue();
        } else if (this.usePrivacySensor) {
            return this.privacySensorManager.registerListener(listener, sensor, samplingPeriodUs);
        } else {
            return this.systemSensorManager.registerListener(listener, sensor, samplingPeriodUs);
        }
    }

    public Sensor getDefaultSensor(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 4334767)) {
            return (Sensor) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 4334767);
        } else if (this.usePrivacySensor) {
            return this.privacySensorManager.getDefaultSensor(type);
        } else {
            return this.systemSensorManager.getDefaultSensor(type);
        }
    }

    /**
     * The returned list comes straight from the selected manager, with no copying or filtering
     * here.
     */
    public List<Sensor> getSensorList(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 9825705)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 9825705);
        } else if (this.usePrivacySensor) {
            return this.privacySensorManager.getSensorList(type);
        } else {
            return this.systemSensorManager.getSensorList(type);
        }
    }

    public void unregisterListener(SensorEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 6438934)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 6438934);
        } else if (this.usePrivacySensor) {
            this.privacySensorManager.unregisterListener(listener);
        } else {
            this.systemSensorManager.unregisterListener(listener);
        }
    }
}
