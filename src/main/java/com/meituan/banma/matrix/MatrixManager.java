/*
 * Singleton that holds the host's MatrixConfig and Context and starts the SDK from them. init
 * stores both, sets up local storage, the shared app agent and UUID, logging, time sync and
 * MatrixBase; in the process named "daemon" it also starts the collection services, the default
 * features and arrival detection, and every process connects the waybill IPC client. startTrackers
 * and stopTrackers switch the sensor, cell, satellite, BLE and WiFi collectors using the stored
 * context. The two report methods forward events to the host config, and quietly drop them until a
 * config is set.
 */
package com.meituan.banma.matrix;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.AppContext.AppAgentBuilder;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.uuid.UUIDProvider;
import com.meituan.banma.base.common.uuid.UUIDStore;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.link.util.StringCipher;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.beacon.BeaconDetector;
import com.meituan.banma.matrix.collect.ble.BleTracker;
import com.meituan.banma.matrix.collect.celltower.CellTowerTracker;
import com.meituan.banma.matrix.collect.satellite.SatelliteTracker;
import com.meituan.banma.matrix.collect.sensor.HighFrequencySensorTracker;
import com.meituan.banma.matrix.collect.sensor.LowFrequencySensorTracker;
import com.meituan.banma.matrix.collect.wifi.WifiTracker;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.config.LogForwarder;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.WaybillIpcClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MatrixManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until init runs; getLocation and both report methods check for that.
     */
    public MatrixConfig config;
    public Context context;
    /**
     * Set only as the last step of init.
     */
    public boolean initialized;
    /**
     * Set to false by the constructor and passed to AppContext.init when this class creates the
     * app agent.
     */
    public boolean debug;
    /**
     * Whether requests go to the test host (DefaultNetConfig); nothing in this class sets it.
     */
    public boolean testEnv;

    /**
     * Only SingletonHolder calls this, so a single instance exists.
     */
    private MatrixManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14350154)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14350154);
            return;
        }
        debug = false;
    }

    public static MatrixManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15554633)) {
            return (MatrixManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15554633);
        }
        // The holder class is initialized on first use, so the instance is created lazily by JVM
        // class initialization.
        return MatrixManager.SingletonHolder.getInstance();
    }

    private void initCommonAgent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1568707)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1568707);
            return;
        }
        // If another component already created the agent, this returns early and initUuid is
        // skipped as well.
        if (AppContext.getAgent() != null) {
            Logger2.info("Matrix", new String[]{"CommonAgent initialized by others"});
            return;
        }

        AppAgentBuilder builder = new AppAgentBuilder();
        builder.withInfoProvider(new AppInfoProvider(context)).withLogForwarder(new LogForwarder());

        // A second AppInfoProvider is created here, separate from the one given to the builder.
        AppContext.init(new AppInfoProvider(context), MatrixManager.getInstance().debug);
        AppContext.setBuilder(builder);

        // initUuid reads the context field, not this method's parameter, so init must assign the
        // field first.
        initUuid();
    }

    /**
     * Registers a UUID store kept in DataBoardCore under "MATRIX_UUID", encoded by StringCipher on
     * save and decoded on load; DataBoardCore.init must have run, which init does before
     * initCommonAgent.
     */
    private void initUuid(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9845137)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9845137);
            return;
        }
        UUIDProvider.setProvider(new UUIDStore() {
            @Override
            public void save(String uuid) {
                DataBoardCore.getInstance().putLocal("MATRIX_UUID", StringCipher.encode(uuid));
            }

            @Override
            public String load() {
                return StringCipher.decode(DataBoardCore.getInstance().getString("MATRIX_UUID", ""));
            }

            // The one stored UUID serves both the persisted and the loaded value.
            @Override
            public void persist(String uuid) {
                save(uuid);
            }

            @Override
            public String fetch() {
                return load();
            }
        });
        UUIDProvider.buildUUID(context, null);
    }

    /**
     * Steps run in this order because later ones read earlier results: the fields feed initUuid,
     * FeatureRegistrar and the trackers, and DataBoardCore backs the UUID store.
     */
    public void init(@NonNull Context context, @NonNull MatrixConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, 673773)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, 673773);
            return;
        }
        this.context = context;
        this.config = config;

        DataBoardCore.init(context, true);

        initCommonAgent(context);

        // Log output goes to the handler supplied by the host config.
        Logger2.setHandler(config.getLogger());
        TimeSync.init(context);
        MatrixBase.init(context);

        // Only the daemon process runs data collection and feature registration; other processes
        // skip straight to the IPC connection.
        if (TextUtils.equals(ProcessUtils2.getProcessName(context), "daemon")) {
            //处理数据采集，都运行在daemon进程
            ServiceInitializer.initServices(context);
            FeatureRegistrar.registerFeatures();

            //终点检测
            ArriveDetectManager.getInstance().init();
        }
        // Runs in every process, including the daemon.
        WaybillIpcClient.getInstance().connect(context);
        initialized = true;
    }

    /**
     * Passes the WiFi SSID and BSSID to BeaconDetector.stopDetect.
     */
    public void reportBeacon(String wifiSsid, String wifiBssid) {
        if (PatchProxy.isSupport(new Object[]{wifiSsid, wifiBssid}, this, changeQuickRedirect, 399796)) {
            PatchProxy.accessDispatch(new Object[]{wifiSsid, wifiBssid}, this, changeQuickRedirect, 399796);
            return;
        }
        BeaconDetector.getInstance().stopDetect(wifiSsid, wifiBssid);
    }

    /**
     * Each collector is initialized with the stored context and started only when its own enabled
     * flag is set, so init must have run first. The satellite tracker is tied to the cell tower
     * flag and also needs API 24 (N) or later; the BLE tracker gets no init call here.
     */
    public void startTrackers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4153929)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4153929);
            return;
        }
        if (LowFrequencySensorTracker.getInstance().isEnabled()) {
            LowFrequencySensorTracker.getInstance().init(context);
            LowFrequencySensorTracker.getInstance().startTrack();
        }
        if (HighFrequencySensorTracker.getInstance().isEnabled()) {
            HighFrequencySensorTracker.getInstance().init(context);
            HighFrequencySensorTracker.getInstance().start();
        }
        if (CellTowerTracker.getInstance().isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SatelliteTracker.getInstance().init(context);
                SatelliteTracker.getInstance().startTracking();
            }
            CellTowerTracker.getInstance().init(context);
            CellTowerTracker.getInstance().startTrack();
        }
        if (BleTracker.getInstance().isCollectEnabled()) {
            BleTracker.getInstance().start();
            BleTracker.getInstance().startScan("start");
        }
        if (WifiTracker.getInstance().isEnabled()) {
            WifiTracker.getInstance().init(context);
            WifiTracker.getInstance().startTracking();
        }
    }

    /**
     * Stops each collector whatever its enabled flag, so it also reaches ones that were never
     * started; the satellite tracker keeps the same API 24 check as startTrackers.
     */
    public void stopTrackers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1561314)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1561314);
            return;
        }
        LowFrequencySensorTracker.getInstance().stopTrack();
        HighFrequencySensorTracker.getInstance().stop();
        CellTowerTracker.getInstance().stopTrack();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SatelliteTracker.getInstance().stopTracking();
        }
        WifiTracker.getInstance().stopTracking();
        BleTracker.getInstance().stopScan();
    }

    public MatrixConfig getConfig() {
        return config;
    }

    /**
     * Returns null before init instead of throwing.
     */
    public Location getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13593941)) {
            return (Location) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13593941);
        }
        return config == null ? null : config.getLocation();
    }

    public void report(String event, Map<String, Object> params, int priLevel) {
        if (PatchProxy.isSupport(new Object[]{event, params, priLevel}, this, changeQuickRedirect, 2209639)) {
            PatchProxy.accessDispatch(new Object[]{event, params, priLevel}, this, changeQuickRedirect, 2209639);
            return;
        }
        // Events without a config or with a null or empty name are dropped without notice.
        if (config == null || TextUtils.isEmpty(event)) {
            return;
        }
        // A fresh map is built, so the caller's map is left unchanged.
        Map<String, Object> data = new HashMap<>();
        data.put("appId", config.getAppId());
        data.put("dType", AppConstants.DEVICE_TYPE);
        data.put("brand", AppConstants.DEVICE_BRAND);
        data.put("appVersion", AppConstants.APP_VERSION);
        data.put("osType", 1);
        data.put("osVersion", AppConstants.OS_VERSION);
        if (params != null && params.size() > 0) {
            // Caller keys are added last and win on a clash: params holding "appId" 7 replace the
            // config's app id in the sent map.
            data.putAll(params);
        }
        config.report(event, data, priLevel);
    }

    /**
     * Unlike the overload above, params go to the host unchanged, without the app and device
     * fields, and an empty event name is still dropped.
     */
    public void report(String event, Map<String, Object> params, MatrixConfig.LogCallback callback) {
        if (PatchProxy.isSupport(new Object[]{event, params, callback}, this, changeQuickRedirect, 9360672)) {
            PatchProxy.accessDispatch(new Object[]{event, params, callback}, this, changeQuickRedirect, 9360672);
            return;
        }
        if (config == null || TextUtils.isEmpty(event)) {
            return;
        }
        config.report(event, params, callback);
    }

    private static class SingletonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final MatrixManager INSTANCE = new MatrixManager();

        public static MatrixManager getInstance() {
            return INSTANCE;
        }
    }
}
