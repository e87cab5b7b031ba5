/*
 * Decides when the Gears locator should make a passive location request, prompted by a wifi
 * change, a cell change or a delayed message. One shared instance holds the locator set by start
 * and cleared by stop, plus whether the last location given to updateLocation was valid and when
 * it arrived. notifyCellChange uses that state to request only when the last fix is invalid or
 * stale, or when wifi results are empty and the permission check fails. Call start before
 * scheduleRequest, because start creates the handler.
 */
package com.meituan.android.common.locate.locator;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.provider.ContextHolder;
import com.meituan.android.common.locate.provider.ScanConditionChecker;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtils;

import java.util.List;
import java.util.Locale;

public class GearsPassiveRequestController {


    /**
     * 距离上次定位超过这个间隔后，基站变化才会触发被动请求
     */
    private static final long LOCATE_CENTER_WIFI_UPDATE_INTERVAL = 65 * 1000L;
    /**
     * On SDK 28 and above this 120 s interval replaces the 65 s one. For example, on API 30 a cell
     * change 90 s after the last location is not stale, since 90 < 120.
     */
    private static final long P_LOCATE_CENTER_WIFI_UPDATE_INTERVAL = 60 * 2 * 1000L;


    private static final int FORCE_REQUEST = 1;
    public Handler handler;

    public GearsLocator gearsLocator;

    public boolean started;

    public boolean locationValid;

    public long lastLocationTime;

    public static volatile GearsPassiveRequestController instance;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static GearsPassiveRequestController getInstance() {
        if (null == instance) {
            synchronized (GearsPassiveRequestController.class) {
                if (null == instance) {
                    instance = new GearsPassiveRequestController();
                }
            }
        }
        return instance;
    }


    /**
     * Only FORCE_REQUEST is acted on. The locator is copied to a local so a concurrent stop that
     * nulls the field cannot cause a null call.
     */
    private void handleMessage2(Message message) {
        if (message.what == FORCE_REQUEST) {
            GearsLocator locator = gearsLocator;
            if (locator != null) {
                locator.onPassiveRequest();
                LogUtils.log(String.format(Locale.getDefault(),
                        "%s, gearsHandleMessage(FORCE_REQUEST) -> onPassiveRequest",
                        "GearsPassiveRequestController"));
            }

        }
    }


    private void createHandler() {
        // The handler runs on FakeMainThread's looper. A message that arrives after stop is
        // dropped by the isStarted check.
        handler = new Handler(FakeMainThread.getInstance().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isStarted()) {
                    handleMessage2(msg);
                }
            }
        };
    }

    /**
     * The location counts as valid only if its lat/lon pass validation and its status code is 0.
     * The wall-clock time is recorded either way and is compared in notifyCellChange.
     */
    public void updateLocation(MtLocation location) {
        locationValid =
                LocationUtils.isValidLatLon(location) && location.getStatusCode() == 0;
        lastLocationTime = System.currentTimeMillis();
    }


    public synchronized void start(GearsLocator gearsLocator) {
        started = true;
        createHandler();
        // A lastLocationTime of 0 means no location has arrived since start. notifyCellChange
        // treats that as stale (now minus 0 exceeds either interval) and uses it to allow the
        // first-refresh scan.
        this.gearsLocator = gearsLocator;
        //初始化时间
        this.lastLocationTime = 0L;
    }

    public synchronized void stop() {
        if (handler != null) {
            // Clears any pending FORCE_REQUEST so no delayed request fires after stop.
            handler.removeCallbacksAndMessages(null);
        }
        this.gearsLocator = null;
        started = false;
    }

    private boolean isStarted() {
        return started;
    }

    public void onWifiChanged() {
        GearsLocator locator = gearsLocator;
        if (locator != null) {
            locator.onPassiveRequest();
            LocateLogUtil.log(String.format(Locale.getDefault(),
                    "%s, notifyWifiChange -> onPassiveRequest", "GearsPassiveRequestController"));
        }
    }

    /**
     * Removing first debounces the request: three calls within a second produce one request, one
     * second after the last call. Before start the handler is null and the call does nothing.
     */
    public void scheduleRequest() {
        if (handler != null) {
            handler.removeMessages(FORCE_REQUEST);
            handler.sendEmptyMessageDelayed(FORCE_REQUEST, 1000L);
        }
    }

    public void notifyCellChange() {
        LogUtils.log("[cell] notify change:");
        GearsLocator locator = this.gearsLocator;
        if (locator != null) {
            /**
             * 获取当前Wifi扫描结果
             */
            List<ScanResult> wifiResults = WifiInfoProvider.getInstance(ContextHolder.getContext()).getScanResults();
            // A request follows if wifi results are empty and the permission is not granted, if
            // the last location was invalid, or if it is older than the interval for this SDK
            // level.
            if ((wifiResults.size() == 0
                    && !PermissionUtils.isGranted(ContextHolder.getContext(),
                    "pt-c140c5921e4d3392"))
                    || !locationValid
                    || (System.currentTimeMillis()
                    - lastLocationTime
                    > ((Build.VERSION.SDK_INT >= 28)
                    ? P_LOCATE_CENTER_WIFI_UPDATE_INTERVAL
                    : LOCATE_CENTER_WIFI_UPDATE_INTERVAL))) {

                // Refresh wifi before the first request only if the config flag is on (default
                // true), results already exist, no location has arrived since start, the last scan
                // is over 30 s old on the elapsed clock, and scanning is allowed.
                if (ReporterConfig.getPreferences()
                        .getBoolean("is_open_first_gears_refresh", true)
                        && wifiResults.size() > 0
                        && lastLocationTime == 0 //  lastLocationTime=0 代表启动后还未收到定位结果
                        && SystemClock.elapsedRealtime()
                        - WifiInfoProvider.getInstance(ContextHolder.getContext()).getLastScanTime() > 30000
                        && ScanConditionChecker.getInstance(ContextHolder.getContext()).canScan()) {
                    WifiInfoProvider.getInstance(ContextHolder.getContext()).prepareScanUpdate();
                    WifiInfoProvider.getInstance(ContextHolder.getContext()).updateScanResult();
                    LocateLogUtil.log(
                            String.format(
                                    Locale.getDefault(),
                                    "%s, notifyCellChange -> updateScanResult",
                                    "GearsPassiveRequestController"));
                }

                LocateLogUtil.log(
                        String.format(
                                Locale.getDefault(),
                                "%s, notifyCellChange -> onPassiveRequest",
                                "GearsPassiveRequestController"));
                // The passive request is made whether or not the rescan above ran.
                locator.onPassiveRequest();
            }
        }
    }
}
