/*
 * Collects nearby WiFi access points on a timer and on demand, then reports them, stores them as a
 * feature and notifies listeners. init builds the scanner, a main-looper handler and a scan-result
 * receiver. startTracking then starts two self-rescheduling messages: one checks every 5 s whether
 * a new scan is due, and the other reads the strongest results each collect interval and passes
 * them to listeners, reportWifi and uploadWifiList. The receiver records when fresh results
 * arrive, and the scan check uses that time to avoid rescanning too soon. Nothing scans before
 * init succeeds.
 */
package com.meituan.banma.matrix.collect.wifi;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.config.WifiCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.SystemUtils;
import com.meituan.banma.matrix.waybill.judge.WifiArriveDetect;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wifi Track
 * WiFi信息采集
 * 每5秒检查wifi，每隔一定时间打包上传一次wifi信息
 */
public class WifiTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs on the main looper, so the scan check, the upload cycle and the receiver's timestamp
     * update all happen on one thread.
     */
    public class TrackHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
          public TrackHandler(Looper looper) {
            super(looper);
            if (PatchProxy.isSupport(new Object[]{WifiTracker.this, looper}, this, changeQuickRedirect, 16582093)) {
                PatchProxy.accessDispatch(new Object[]{WifiTracker.this, looper}, this, changeQuickRedirect, 16582093);
            }
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 4077544)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 4077544);
                return;
            }
            switch (msg.what) {
                // Posted again every 5000 ms whether or not a scan starts; startScan(false)
                // decides whether enough time has passed.
                case MSG_LOCATE_SCAN:
                    WifiTracker.this.startScan(false);
                    sendEmptyMessageDelayed(MSG_LOCATE_SCAN, 5000);
                    break;
                case  MSG_LOCATE_UPLOAD:
                    Logger2.debug(TAG, "handleMessage : MSG_LOCATE_UPLOAD");
                    // Re-read on every upload cycle, so a config change takes effect at the next
                    // cycle, for both the upload delay and the scan-due check.
                    scanIntervalMs = mCollectConfig.getCollectFrequency();
                    // Reads whatever results the manager holds now, sorted strongest first and
                    // capped at maxScanResults; this is never null.
                    List<ScanResult> scanResults = getScanResults();
                    List<ScanCallback2> callbacks = listeners;
                    for (ScanCallback2 callback : callbacks) {
                        callback.onScanResults(scanResults);
                    }
                    // The next upload is scheduled before reporting, so a slow report or upload
                    // step does not delay the cycle.
                    sendEmptyMessageDelayed(MSG_LOCATE_UPLOAD, scanIntervalMs);
                    reportWifi("default", scanResults);
                    uploadWifiList(scanResults);
                    break;
                default:
                    Logger2.debug(TAG, "handleMessage 未知事件：" + msg.what);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private static final String TAG = "WifiTracker";
    private static final int MSG_LOCATE_SCAN = 3;
    private static final int MSG_LOCATE_UPLOAD = 4;

    /**
     * Set only after init completes without a throwable; startTracking and startScan refuse to run
     * until then.
     */
    public boolean initialized;
    public WifiManagerWrapper wifiScanner;
    public List<ScanCallback2> listeners;
    public Handler handler;
    /**
     * Used as milliseconds: it is compared with TimeSync times and with the fixed 5000 ms scan
     * tick.
     */
    public long scanIntervalMs;
    /**
     * Default 20 until init replaces it with the configured maximum count.
     */
    public int maxScanResults;
    /**
     * compareAndSet on this flag makes repeated startTracking or stopTracking calls no-ops.
     */
    public AtomicBoolean tracking;
    /**
     * Time of the last scan-results broadcast, which startScan uses to skip a scan when results
     * are still recent.
     */
    public long lastScanResultTime;
    public long lastScanStartTime;
    public WifiScanResultListener scanResultReceiver;

    @SceneBind
    public WifiCollectConfig mCollectConfig;
    
    private WifiTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4404675)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4404675);
            return;
        }
        // Defaults used until init applies the config; the scan times start at 0 so the first due
        // check always passes.
        maxScanResults = 20;
        tracking = new AtomicBoolean(false);
        lastScanResultTime = 0;
        lastScanStartTime = 0;
        scanResultReceiver = new WifiScanResultListener();
        listeners = new ArrayList<>();
        // Called last, once every field it might touch is already set.
        SceneBinder.bind(this);
    }

    public boolean isEnabled() {
        // Reports only the config switch; the shown start and scan methods do not check it.
        return (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6585151)) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6585151)).booleanValue() : mCollectConfig != null && mCollectConfig.isCollectEnabled();
    }

    public static WifiTracker getInstance() {
        return (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5269148)) ? (WifiTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5269148) : SingletonHolder.getInstance();
    }

    /**
     * The holder class is initialized on first access, so the single WifiTracker is created lazily
     * and only once, with no explicit locking.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final WifiTracker instance = new WifiTracker();

        public static WifiTracker getInstance() {
            return instance;
        }
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4234052)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4234052);
        } else if (initialized) {
        } else {
            try {
                // Order matters: the scanner needs the config's privacy token, and the handler
                // must exist before the receiver is registered because onReceive posts to it.
                wifiScanner = WifiManagerWrapper.create(context, mCollectConfig.getPrivacyToken());
                handler = new TrackHandler(Looper.getMainLooper());
                registerScanReceiver(context);
                maxScanResults = mCollectConfig.getMaxCount();
                scanIntervalMs = mCollectConfig.getCollectFrequency();
                // The configured report frequency is multiplied by 60 before it is passed on; for
                // example, 5 becomes 300.
                LinkFacade.reportLinkCount("8", mCollectConfig.getReportFrequency() * 60);
                initialized = true;
            } catch (Throwable e) {
                Logger2.debug(TAG, "init exception: " + e.getMessage());
            }
        }
    }

    public void startTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13571465)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13571465);
        } else if (!initialized) {
            Logger2.error(TAG, "start track but no initialized");
        } else if (tracking.compareAndSet(false, true)) {
            // Pending messages are removed before each send so a restart cannot leave two scan or
            // upload loops running. The scan message is queued first, so the first scan check runs
            // before the first upload read.
            handler.removeMessages(MSG_LOCATE_SCAN);
            handler.sendEmptyMessage(MSG_LOCATE_SCAN);
            handler.removeMessages(MSG_LOCATE_UPLOAD);
            handler.sendEmptyMessage(MSG_LOCATE_UPLOAD);
            Logger2.debug(TAG, "start wifi collect");
        }
    }

    public void stopTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4220485)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4220485);
        } else if (tracking.compareAndSet(true, false)) {
            handler.removeMessages(MSG_LOCATE_SCAN);
            handler.removeMessages(MSG_LOCATE_UPLOAD);
            Logger2.debug(TAG, "stop wifi collect");
        }
    }

    public void addScanListener(ScanCallback2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11898233)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11898233);
        } else if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeScanListener(ScanCallback2 listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 13141171)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 13141171);
        } else {
            listeners.remove(listener);
        }
    }

    public void collectForEvent(int eventId, long eventTime) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(eventId), Long.valueOf(eventTime)}, this, changeQuickRedirect, 2849132)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(eventId), Long.valueOf(eventTime)}, this, changeQuickRedirect, 2849132);
            return;
        }
        // The scan is forced, bypassing the interval check, and the results are read straight
        // after the request.
        startScan(true);
        List<ScanResult> wifiList = getScanResults();
        reportWifi(getEventName(eventId), wifiList);
        // The same list is used for the report and for arrival detection, tagged with the caller's
        // event id and time.
        WifiArriveDetect.dispatchScanResults(eventId, eventTime, wifiList);
    }

    private void registerScanReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9296643)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9296643);
            return;
        }
        try {
            IntentFilter filter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
            // Registered on the application context with no explicit unregister here, so the
            // receiver lives as long as the process.
            context.getApplicationContext().registerReceiver(scanResultReceiver, filter);
        } catch (Exception e) {
            Logger2.debug(TAG, e.getMessage());
        }
    }

    class WifiScanResultListener extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public WifiScanResultListener() {
            if (PatchProxy.isSupport(new Object[]{WifiTracker.this}, this, changeQuickRedirect, 4181296)) {
                PatchProxy.accessDispatch(new Object[]{WifiTracker.this}, this, changeQuickRedirect, 4181296);
            }
        }

        public void onReceive(final Context context, final Intent receivedIntent) {
            if (PatchProxy.isSupport(new Object[]{context, receivedIntent}, this, changeQuickRedirect, 7454895)) {
                PatchProxy.accessDispatch(new Object[]{context, receivedIntent}, this, changeQuickRedirect, 7454895);
            } else {
                // Posted to the handler so lastScanResultTime is written on the same main-looper
                // thread that startScan reads it from.
                handler.post(new Runnable() {
                    public void run() {
                        if (receivedIntent == null || TextUtils.isEmpty(receivedIntent.getAction())) {
                            Logger2.debug(WifiTracker.TAG, "intent or its action is null");
                        } else if ("android.net.wifi.SCAN_RESULTS".equals(receivedIntent.getAction())) {
                            Logger2.debug(WifiTracker.TAG, "wifi scan result available new");
                            lastScanResultTime = TimeSync.getCorrectedTime();
                        }
                    }
                });
            }
        }
    }

    public boolean isWifiEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 306603)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 306603)).booleanValue();
        }
        try {
            // Any exception, including one from a null scanner before init, is logged and reported
            // as WiFi disabled.
            return wifiScanner.isWifiEnabled();
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
            return false;
        }
    }

    public long getLastScanResultTime() {
        return lastScanResultTime;
    }

    private List<ScanResult> getTopScanResults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2773008)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2773008);
        }
        // The list returned by the manager is sorted in place.
        List<ScanResult> scanResults = wifiScanner.getScanResults();
        if (scanResults == null || scanResults.isEmpty()) {
            return null;
        }
        // Sorts in descending level order, so the strongest signal comes first: for example, -40
        // comes before -70.
        Collections.sort(scanResults, new Comparator<ScanResult>() {

            public int compare(ScanResult lhs, ScanResult rhs) {
                return rhs.level - lhs.level;
            }
        });
        boolean result = false;
        int size = scanResults.size();
        int i = maxScanResults;
        // With 35 results and a maximum of 20, only the 20 strongest are kept. subList is a view
        // of the sorted list, which getScanResults copies.
        if (size > i) {
            result = true;
        }
        if (result) {
            return scanResults.subList(0, i);
        }
        return scanResults;
    }

    public List<ScanResult> getScanResults() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4648249)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4648249);
        }
        // Always returns a new list: empty when there are no results or when reading fails, and
        // read failures are reported with scan type "get".
        List<ScanResult> scanResults = new ArrayList<>();
        try {
            List<ScanResult> wifiList = getTopScanResults();
            if (wifiList != null) {
                scanResults.addAll(wifiList);
            }
        } catch (Exception e) {
            reportScanError("get", e.getMessage());
        }
        return scanResults;
    }

    public List<String> formatScanResults(List<ScanResult> scanResults) {
        if (PatchProxy.isSupport(new Object[]{scanResults}, this, changeQuickRedirect, 7651096)) {
            return (List) PatchProxy.accessDispatch(new Object[]{scanResults}, this, changeQuickRedirect, 7651096);
        }
        // Each entry has the form "BSSID,level,SSID,scanTime". Entries with a null BSSID are
        // dropped, and a null input gives an empty list.
        List<String> result = new LinkedList<>();
        if (scanResults == null) {
            return result;
        }
        int len = scanResults.size();
        for (int i = 0; i < len; i++) {
            ScanResult sr = scanResults.get(i);
            if (sr.BSSID != null) {
                result.add(sr.BSSID + ',' + sr.level + ',' + sr.SSID + ',' + getScanTimeMillis(sr));
            }
        }
        return result;
    }

    @TargetApi(17)
    public static long getScanTimeMillis(ScanResult scanResult) {
        if (PatchProxy.isSupport(new Object[]{scanResult}, null, changeQuickRedirect, 16245469)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{scanResult}, null, changeQuickRedirect, 16245469)).longValue();
        }
        // Converts the scan's boot-relative time to corrected wall time. For example, a timestamp
        // of 97,000,000 µs is 97,000 ms; if elapsedRealtime is 100,000 ms the scan was 3,000 ms
        // ago, so the result is the corrected time minus 3,000. Before API 17 the result is -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // timestamp is in microseconds since boot
            return TimeSync.getCorrectedTime() - (SystemClock.elapsedRealtime() - scanResult.timestamp / 1000);
        }
        return -1;
    }

  
    public void startScan(boolean manually) {
        boolean shouldScan = false;
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(manually ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2939519)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(manually ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2939519);
        } else if (!initialized) {
            Logger2.error(TAG, "start scan but no initialized");
        } else if (wifiScanner == null) {
            Logger2.debug(TAG, "startScan wifimananger is null");
        } else {
            try {
                long time = TimeSync.getCorrectedTime();
                // A timer scan runs only if the last results are at least the interval minus 5 s
                // old and the last request is at least one interval old. For example, with a
                // 30,000 ms interval, results 26,000 ms old and a request 31,000 ms ago, a scan
                // starts.
                if (manually || (time - lastScanResultTime >= scanIntervalMs - 5000 && time - lastScanStartTime >= scanIntervalMs)) {
                    shouldScan = true;
                }
                if (shouldScan) {
                    Logger2.debug(TAG, "startWifiScan");
                    wifiScanner.startScan();
                    // Only updated when a scan request was issued, and the same time is published
                    // under "SCAN_TIME_KEY".
                    lastScanStartTime = time;
                    DataBoardCore.getInstance().putLocal("SCAN_TIME_KEY", Long.valueOf(time));
                }
            } catch (Throwable e) {
                Logger2.debug(TAG, "startScan wifi exception: " + e.getMessage());
                // Failures in the scan request are reported with scan type "scan" and do not
                // propagate.
                reportScanError("scan", e.getMessage());
            }
        }
    }

    public void reportWifi(final String event, final List<ScanResult> scanResults) {
        if (PatchProxy.isSupport(new Object[]{event, scanResults}, this, changeQuickRedirect, 7571207)) {
            PatchProxy.accessDispatch(new Object[]{event, scanResults}, this, changeQuickRedirect, 7571207);
        } else if (mCollectConfig.isReportEnabled()) {
            // Built and sent on a background thread. Only event and scanResults come from the
            // caller; the rest is read when the task runs.
            ThreadUtils.execute(new Runnable() {
                
                public void run() {
                    LocateExtendData travelLog = new LocateExtendData(MatrixManager.getInstance().getLocation());
                    travelLog.wifiInfo = getInstance().formatScanResults(scanResults);
                    travelLog.wifiFetchTime = getInstance().getLastScanResultTime();
                    travelLog.event = event;
                    travelLog.isWifiEnable = isWifiEnabled();
                    travelLog.isWifiScanAlwaysEnable = WifiUtils.isWifiScanAlwaysAvailable();
                    travelLog.manufacturer = Build.MANUFACTURER;
                    travelLog.deviceBrand = Build.BRAND;
                    travelLog.appForeground = MatrixManager.getInstance().getConfig().getAppState();
                    // Screen state is encoded as 1 when the screen is interactive and 2 otherwise.
                    travelLog.screenState = SystemUtils.isScreenInteractive(MatrixBase.getAppContext()) ? 1 : 2;
                    LinkFacade.newProxy(CollectReportService.class).reportWiFi(travelLog);
                }
            });
        }
    }

   
    private void uploadWifiList(List<ScanResult> wifiList) {
        if (PatchProxy.isSupport(new Object[]{wifiList}, this, changeQuickRedirect, 4183065)) {
            PatchProxy.accessDispatch(new Object[]{wifiList}, this, changeQuickRedirect, 4183065);
        } else if (!mCollectConfig.isFeatureEnabled()) {
        } else {
            // An empty array is still recorded, so the feature shows that no WiFi was seen rather
            // than keeping older data.
            if (wifiList == null || wifiList.isEmpty()) {
                Logger2.debug(TAG, "wifi data is null");
                FeatureManager.getInstance().recordFeatureAt("_wifiList", new String[0], mCollectConfig.getFeatureExpireTime());
                return;
            }
            List<String> formatWifiList = formatScanResults(wifiList);
            // The same formatted strings used in reports are stored under "_wifiList" with the
            // configured expiry.
            String[] wifiData = formatWifiList.toArray(new String[formatWifiList.size()]);
            FeatureManager.getInstance().recordFeatureAt("_wifiList", wifiData, mCollectConfig.getFeatureExpireTime());
        }
    }

   
    /**
     * The operator value is "get" when reading results failed and "scan" when starting a scan
     * failed.
     */
    private void reportScanError(String operator, String error) {
        if (PatchProxy.isSupport(new Object[]{operator, error}, this, changeQuickRedirect, 6698939)) {
            PatchProxy.accessDispatch(new Object[]{operator, error}, this, changeQuickRedirect, 6698939);
            return;
        }
        Map<String, Object> paramMap = new ArrayMap<>();
        paramMap.put("scanType", operator);
        paramMap.put("errorInfo", error);
        MatrixManager.getInstance().report("iotWiFiScanError", paramMap, 1);
    }

    private String getEventName(int eventId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(eventId)}, this, changeQuickRedirect, 5906020)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(eventId)}, this, changeQuickRedirect, 5906020);
        }
        // Event id 1 maps to "arrivePoi", 2 maps to "fetched", and any other id maps to "default",
        // the same name the timed upload uses.
        switch (eventId) {
            case 1:
                return "arrivePoi";
            case 2:
                return "fetched";
            default:
                return "default";
        }
    }

    /**
     * Called on the main looper each upload cycle with the capped, strongest-first result list,
     * which may be empty.
     */
    public interface ScanCallback2 {
        void onScanResults(List<ScanResult> scanResults);
    }
}
