/*
 * Collects the latest reading of each configured low-rate sensor (step counter, pressure, light,
 * proximity) and periodically reports a snapshot of them. init builds the sensor proxy, the list
 * of the device's sensor types and the configured sensorTypes from mCollectConfig. startTrack then
 * schedules message 1001 on a main-looper handler and registers one SensorListener for all types.
 * Each callback overwrites its type's entry in sensorValues and stamps lastEventTime. Each 1001
 * message first re-registers the sensors if callbacks stalled, then builds and sends a
 * SensorReportBean and reschedules itself; stopTrack cancels the message and unregisters the
 * listener.
 */
package com.meituan.banma.matrix.collect.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.config.LowFrequencyCollectConfig;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LowFrequencySensorTracker {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LowFrequencySensorTracker INSTANCE = new LowFrequencySensorTracker();

        public static LowFrequencySensorTracker getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * INSTANCE is created the first time InstanceHolder is used, which JVM class initialisation
     * runs once. Like every method here, this first asks PatchProxy whether a redirect is
     * installed for its id and, if so, returns that result and skips the body.
     */
    public static LowFrequencySensorTracker getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2754166) ? (LowFrequencySensorTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2754166) : InstanceHolder.getInstance();
    }

    /**
     * Types of every sensor the proxy lists for TYPE_ALL, built in init. registerSensor skips any
     * configured type missing from it.
     */
    public List<Integer> supportedSensorTypes;

    /**
     * Read without a null check by init, getCollectInterval and the report path. Only isEnabled
     * tolerates null.
     */
    @SceneBind
    public LowFrequencyCollectConfig mCollectConfig;

    /**
     * Created once on the main looper, so the periodic report and its rescheduling run on the main
     * thread.
     */
    public Handler handler;

    /**
     * Set only at the end of init. While it is false, startTrack and stopTrack just log.
     */
    public boolean initialized;

    /**
     * Start and stop change it with compareAndSet, so a repeated start or stop does nothing beyond
     * a log.
     */
    public AtomicBoolean tracking;

    /**
     * Null until init parses a non-empty item list.
     */
    public int[] sensorTypes;

    /**
     * Latest reading per sensor type: index 0 is the accuracy, then the event values. Entries are
     * replaced but never removed, so values gathered before stopTrack remain for later reports.
     */
    public SparseArray<float[]> sensorValues;

    /**
     * Listener currently registered for all types. It is null before the first start and after a
     * stop.
     */
    public SensorListener sensorListener;

    public SensorProxy sensorManager;

    // elapsed realtime of the last sensor callback
    public long lastEventTime;

    private LowFrequencySensorTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6751611)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6751611);
            return;
        }

        this.initialized = false;
        this.tracking = new AtomicBoolean(false);
        this.sensorTypes = null;
        this.sensorValues = new SparseArray<>();
        // Runs only once, because the constructor is private and reached only through
        // InstanceHolder.
        SceneBinder.bind(this);
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14690674)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14690674);
            return;
        }
        // Repeat calls return here, so a later change to the configured items is not re-parsed.
        if (this.initialized) {
            return;
        }
        if (this.handler == null) {
            this.handler = new TrackerHandler(Looper.getMainLooper());
        }

        // The privacy token comes from the config, so mCollectConfig must already be non-null.
        this.sensorManager = SensorProxy.create(context, mCollectConfig.getPrivacyToken());

        List<Sensor> allSensorList = this.sensorManager.getSensorList(Sensor.TYPE_ALL);
        this.supportedSensorTypes = new ArrayList<>(allSensorList.size());
        for (int i = 0; i < allSensorList.size(); ++i) {
            Sensor sensor = allSensorList.get(i);
            this.supportedSensorTypes.add(sensor.getType());
        }

        // A null or empty item list leaves sensorTypes as it was (null on first init), which
        // startTrack later reports as a config error.
        parseSensorTypes(mCollectConfig.getItems());

        // Passes the configured report frequency multiplied by 60; for example, 5 becomes 300.
        LinkFacade.reportLinkCount("9", mCollectConfig.getReportFrequency() * 60);

        // Set last. If anything above throws, the tracker stays uninitialised and a later init
        // starts over, reusing the handler.
        this.initialized = true;
    }

    /**
     * True only with a non-null config whose collect switch is on. startTrack and stopTrack do not
     * consult it.
     */
    public boolean isEnabled() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15741286) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15741286)).booleanValue() : mCollectConfig != null && mCollectConfig.collectSwitchOn();
    }

    /**
     * Maps config item names to Android sensor types in input order. Unknown names are dropped and
     * duplicates are kept, so a type can be registered twice. Example: {"pressure", "gps",
     * "proximity"} gives {TYPE_PRESSURE, TYPE_PROXIMITY}.
     */
    private void parseSensorTypes(String[] items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 13265161)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 13265161);
            return;
        }

        if (items == null || items.length == 0) {
            return;
        }

        List<Integer> sensorTypeList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            switch (item) {
                case "stepCounter":
                    sensorTypeList.add(Sensor.TYPE_STEP_COUNTER);
                    break;
                case "pressure":
                    sensorTypeList.add(Sensor.TYPE_PRESSURE);
                    break;
                case "brightness":
                    sensorTypeList.add(Sensor.TYPE_LIGHT);
                    break;
                case "proximity":
                    sensorTypeList.add(Sensor.TYPE_PROXIMITY);
                    break;
            }
        }
        int[] newSensorTypes = new int[sensorTypeList.size()];
        for (int i = 0; i < sensorTypeList.size(); i++) {
            newSensorTypes[i] = sensorTypeList.get(i);
        }
        this.sensorTypes = newSensorTypes;
    }

    /**
     * Used as a Handler delay, so it is in milliseconds. It is read fresh each time, so a config
     * update takes effect at the next scheduling.
     */
    private int getCollectInterval() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7061178) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7061178)).intValue() : mCollectConfig.getCollectFrequency();
    }

    public void startTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16228963)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16228963);
            return;
        }
        if (!this.initialized) {
            Logger2.error("LowFrequencySensorTracker", "start track but no initialized");
            return;
        }

        // Only the caller that flips tracking from false to true goes on; a repeated or concurrent
        // start takes the else branch.
        if (this.tracking.compareAndSet(false, true)) {
            // Returns with tracking still true. A following startTrack then logs "already
            // started", and stopTrack is needed to reset the flag.
            if (this.sensorTypes == null || this.sensorTypes.length == 0) {
                Logger2.error("LowFrequencySensorTracker", "start track but collect config no sensor");
                Map<String, Object> customValueMap = new HashMap<>();
                customValueMap.put("collectErrorType", "config");
                MatrixManager.getInstance().report("sensorCollectError", customValueMap, 1);
                return;
            }

            // 1001: periodic report message
            if (!this.handler.hasMessages(1001)) {
                this.handler.sendEmptyMessageDelayed(1001, getCollectInterval());
            }

            registerAllSensors();
        } else {
            Logger2.error("LowFrequencySensorTracker", "has already started track");
        }
    }

    public void stopTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 689146)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 689146);
            return;
        }
        if (!this.initialized) {
            Logger2.error("LowFrequencySensorTracker", "stop track but no initialized");
            return;
        }

        // Only a true-to-false transition cancels the pending report and unregisters. sensorValues
        // and lastEventTime are kept.
        if (this.tracking.compareAndSet(true, false)) {
            this.handler.removeMessages(1001);
            if (this.sensorListener != null) {
                this.sensorManager.unregisterListener(this.sensorListener);
                this.sensorListener = null;
            }
        }
    }

    /**
     * The timeout check runs first, so a stalled listener is replaced before the snapshot is
     * taken. The snapshot still uses the values stored earlier.
     */
    private void reportSensorData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1908354)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1908354);
            return;
        }
        checkDataTimeout();

        // The bean is built, and features are recorded, even when the report switch is off.
        SensorReportBean sensorReportBean = SensorReportBean.from(this.sensorValues, mCollectConfig.featureSwitchOn(), mCollectConfig.getFeatureExpireTime());
        if (mCollectConfig.reportSwitchOn()) {
            LinkFacade.newProxy(CollectReportService.class).reportLowFrequency(sensorReportBean);
        }
    }

    /**
     * A type the device does not list, or an exception during lookup or registration, is logged
     * and skipped. The remaining types are still registered.
     */
    private void registerSensor(SensorListener sensorListener, int sensorType) {
        if (PatchProxy.isSupport(new Object[]{sensorListener, new Integer(sensorType)}, this, changeQuickRedirect, 10187059)) {
            PatchProxy.accessDispatch(new Object[]{sensorListener, new Integer(sensorType)}, this, changeQuickRedirect, 10187059);
            return;
        }

        if (!this.supportedSensorTypes.contains(sensorType)) {
            Logger2.error("LowFrequencySensorTracker", "unsupported sensor type: " + sensorType);
            return;
        }

        try {
            Sensor sensor = this.sensorManager.getDefaultSensor(sensorType);
            if (sensor != null) {
                this.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

                Logger2.error("LowFrequencySensorTracker", "register sensor type " + sensorType);
            }
        } catch (Exception e) {
            Logger2.info("LowFrequencySensorTracker", "registerSensorListener error happens:" + e.getMessage());
        }
    }

    /**
     * Example: a pressure event with accuracy 3 and values {1013.2} is stored under TYPE_PRESSURE
     * as {3.0, 1013.2}, replacing the previous array for that type.
     */
    private void storeSensorValues(SensorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 14258574)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 14258574);
            return;
        }
        if (event == null || event.values == null) {
            return;
        }

        // index 0 holds the accuracy, followed by the raw sensor values
        float[] values = new float[event.values.length + 1];
        values[0] = event.accuracy;
        for (int i = 0; i < event.values.length; ++i) {
            values[i + 1] = event.values[i];
        }
        this.sensorValues.put(event.sensor.getType(), values);
    }

    /**
     * Serves both the first start and a timeout reset. The old listener is unregistered before the
     * new one registers, and the field is replaced only after every type has been tried.
     */
    private void registerAllSensors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9261646)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9261646);
            return;
        }
        SensorListener sensorListener = new SensorListener();

        if (this.sensorListener != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
        }

        // sensorTypes must be non-null here; startTrack checks this before the first call.
        for (int i = 0; i < this.sensorTypes.length; ++i) {
            registerSensor(sensorListener, this.sensorTypes[i]);
        }
        this.sensorListener = sensorListener;
    }

    /**
     * Re-registers all sensors when no callback has arrived for longer than cacheHours times the
     * collect interval. Before any callback, lastEventTime is 0, so dur is the whole time since
     * boot.
     */
    private void checkDataTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2692196)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2692196);
            return;
        }
        long dur = SystemClock.elapsedRealtime() - this.lastEventTime;
        if (dur > ConfigConstants.cacheHours * getCollectInterval()) {
            // Resetting the timestamp makes the next reset wait a full window again, even if no
            // data arrives.
            this.lastEventTime = SystemClock.elapsedRealtime();

            Logger2.error("LowFrequencySensorTracker", "过去3min采集未收到传感器数据，重置传感器" + dur);

            registerAllSensors();

            Map<String, Object> customValueMap = new HashMap<>();
            customValueMap.put("collectErrorType", "no_data");
            MatrixManager.getInstance().report("sensorCollectError", customValueMap, 1);
        }
    }

    /**
     * One instance serves all registered types. The event's sensor type picks its slot in
     * sensorValues.
     */
    private class SensorListener implements SensorEventListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        public SensorListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 6468322)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 6468322);
                return;
            }

            LowFrequencySensorTracker.this.storeSensorValues(event);

            // Stamped for every event, so data from any single sensor keeps the timeout from
            // firing.
            LowFrequencySensorTracker.this.lastEventTime = SystemClock.elapsedRealtime();
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public class TrackerHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TrackerHandler(Looper looper) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{LowFrequencySensorTracker.this, looper}, this, changeQuickRedirect, 5589189)) {
                PatchProxy.accessDispatch(new Object[]{LowFrequencySensorTracker.this, looper}, this, changeQuickRedirect, 5589189);
                return;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 15241556)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 15241556);
                return;
            }
            switch (msg.what) {
                case 1001:

                    // Reports first, then schedules the next run using the interval read now. The
                    // chain continues until stopTrack removes the pending message.
                    LowFrequencySensorTracker.this.reportSensorData();
                    LowFrequencySensorTracker.this.handler.sendEmptyMessageDelayed(1001, LowFrequencySensorTracker.this.getCollectInterval());
                    break;

                default:
                    Logger2.info("LowFrequencySensorTracker", "handleMessage 未知事件：" + msg.what);

            }

            super.handleMessage(msg);
        }
    }
}
