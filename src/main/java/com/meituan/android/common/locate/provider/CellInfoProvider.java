/*
 * Keeps one shared, deduplicated snapshot of nearby cell towers and pushes changes to registered
 * listeners. When the first listener registers, it starts a private handler thread, then a
 * 20-second looper timer and, after a delay, a phone-state listener, both feeding updateCellInfo.
 * The timer reads cells from getAllCellInfo or falls back to the cell location. Phone-state events
 * convert the cell location directly. updateCellInfo compares each new list with the cached one: a
 * match only refreshes the cache time, and a difference replaces the cache and notifies every
 * listener with its own copy. Removing the last listener stops the listener, the timer and the
 * thread.
 */
package com.meituan.android.common.locate.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.api.ParseModuleCount;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.Sniffer;
import com.meituan.android.common.locate.platform.sniffer.SnifferData;
import com.meituan.android.common.locate.platform.sniffer.report.SnifferReportStats;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.LooperTimer;
import com.meituan.android.common.locate.util.ThreadPoolManager;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CellInfoProvider {
    /**
     * Lazily built by getInstance; buildMtCellInfo reads the telephony manager through this field
     * rather than through its own instance.
     */
    public static volatile @SuppressLint("StaticFieldLeak")
    CellInfoProvider instance;
    /**
     * Concurrent queue, so listeners can be added or removed while notifyCellInfoChanged is
     * iterating.
     */
    public ConcurrentLinkedQueue<CellChangeListener> cellChangeListeners;
    /**
     * Last accepted cell list and the elapsed-realtime time it was last confirmed. It is null
     * until the first non-empty update, and isCacheExpired treats null as expired.
     */
    public CachedCellList cachedCellList;
    public Context context;
    public com.meituan.android.common.locate.ble.LocateHandlerThread updateThread;
    public LooperTimer cellTimer;
    public MtTelephonyManager telephonyManager;
    /**
     * Guards start and stop so that repeated calls while already running, or already stopped, do
     * nothing.
     */
    public AtomicBoolean updatingCellInfo = new AtomicBoolean(false);
    /**
     * Elapsed-realtime time of the last successful requestCellInfoUpdate call. It stays 0 until
     * one succeeds, so the first request is only limited by the configured minimum interval.
     */
    public long lastRequestTime;
    public PhoneStateListener phoneStateListener;

    public CellInfoProvider(Context context) {
        this.cellChangeListeners = new ConcurrentLinkedQueue<>();
        if (context != null) {
            this.context = context;
        }
        try {
            // A failure here leaves telephonyManager null. startCellInfoUpdate and
            // triggerRequestUpdate then return early, and this is what makes them no-ops.
            telephonyManager = Privacy.createTelephonyManager(context, "pt-c140c5921e4d3392");
        } catch (Exception e) {
            LogUtils.log("CellInfoProviderV2 init exception: " + e.getMessage());
        }
        //首次请求基站更新
        if(LocationUtils.canRequestCellUpdate(context)){
            // The constructor asks the system for a fresh cell scan right away, so that the first
            // timer tick has a better chance of finding current data.
            triggerRequestUpdate();
        }
    }

    /**
     * Double-checked locking on the volatile field builds only one instance, even when the first
     * calls race. The context given on later calls is ignored.
     */
    public static CellInfoProvider getInstance(final Context context) {
        if (instance == null) {
            synchronized (CellInfoProvider.class) {
                if (instance == null) {
                    instance = new CellInfoProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static nested class, so it holds the provider only through its own field and not through a
     * hidden outer reference.
     */
    private static class CellStateListener extends PhoneStateListener {
        public CellInfoProvider provider;

        public CellStateListener(CellInfoProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onCellLocationChanged(final CellLocation location) {
            super.onCellLocationChanged(location);
            LogUtils.log("CellInfoProviderV2 onCellLocationChanged");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Turns the single CellLocation into MTCellInfo entries. Mode 2 is passed so
                    // that sharing any one cell with the cache counts as unchanged.
                    List<MTCellInfo> mtCellInfoList = CellInfoUtils.fromCellLocation(location,provider.telephonyManager);
                    provider.updateCellInfo(mtCellInfoList,2);
                }
            };
            // Work that arrives on the main thread is moved to the update thread. Calls on any
            // other thread run inline, on the thread that delivered them.
            if((Looper.getMainLooper()) == Looper.myLooper()) {
                provider.getUpdateThread().getHandler().post(runnable);
            } else {
                runnable.run();
            }
            LocateLogUtil.log(String.format(Locale.getDefault(), "%s, cellInfoUpdate -> onCellLocationChanged", "CellInfoProviderV2 "));
        }
    }

    public interface CellChangeListener {
        void onCellsChanged(List<MTCellInfo> cells);
    }

    private static class CachedCellList {
        public long timestamp;
        public List<MTCellInfo> cellList;

        public CachedCellList(long timestamp, List<MTCellInfo> cellList) {
            this.timestamp = timestamp;
            this.cellList = cellList;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public List<MTCellInfo> getCells() {
            return cellList;
        }
    }

    /**
     * Each listener gets a fresh ArrayList copy, so one listener changing its list cannot affect
     * the others or the cache. The try block surrounds the whole loop, so an exception from one
     * listener ends the loop and the later listeners are skipped for this update.
     */
    private void notifyCellInfoChanged(List<MTCellInfo> mtCellInfoList) {
        LogUtils.log("CellInfoProviderV2 notifyCellInfoChanged mtCellInfoList size: " + mtCellInfoList.size());
        try {
            for (CellChangeListener e : this.cellChangeListeners) {
                ArrayList locateResult = new ArrayList<>(mtCellInfoList);
                e.onCellsChanged(locateResult);
            }
        } catch (Exception e) {
            LogUtils.log("CellInfoProviderV2 notifyCellInfoChanged exception: " + e.getMessage());
        }
    }

    /**
     * Mode selects how isSameCellList matches: 2 is passed by the phone-state listener and 3 by
     * the timer. Null or empty input is dropped, so the cache never holds an empty list from here.
     */
    private void updateCellInfo(List<MTCellInfo> cells, int cache) {
        if (cells==null || cells.isEmpty()) {
            LogUtils.log("CellInfoProviderV2 cellInfoUpdate mtCellInfoList is null or empty");
            return;
        }
        if (isSameCellList(cells, cachedCellList, cache)) {
            LogUtils.log("CellInfoProviderV2 cellInfoUpdate isSameMtCellList");
            // An unchanged list only moves the timestamp forward. This keeps the cache fresh for
            // isCacheExpired and notifies no one.
            cachedCellList.setTimestamp(SystemClock.elapsedRealtime());
        } else {
            LocateLogUtil.log(String.format(Locale.getDefault(), "%s, cellInfoUpdate -> not similar", "CellInfoProviderV2 "));
            // The cache keeps the caller's list itself, not a copy. getCachedCellList and the
            // notification both copy it before handing it out.
            cachedCellList = new CachedCellList(SystemClock.elapsedRealtime(), cells);
            notifyCellInfoChanged(cachedCellList.getCells());
        }
    }

    /**
     * Order matters here. The thread must exist before the listener registration is posted to its
     * handler, and before the timer takes its looper.
     */
    private void startCellInfoUpdate() {
        if (telephonyManager == null) {
            LocateLogUtil.log("CellInfoProviderV2 mTeleManager is null !!!");
            return;
        }
        if (updatingCellInfo.get()) {
            LogUtils.log("CellInfoProviderV2 startCellInfoUpdate isUpdatingCellInfo is true");
            return;
        }
        LocateLogUtil.log("CellInfoProviderV2 startCellInfoUpdate");
        updatingCellInfo.set(true);
        startUpdateThread();
        registerPhoneStateListener();
        startCellInfoTimer();
    }

    private void startUpdateThread() {
        updateThread = new com.meituan.android.common.locate.ble.LocateHandlerThread("update_cell_info_thread");
        updateThread.start();
    }

    /**
     * Mirror of startCellInfoUpdate. The listener is removed and the timer stopped before the
     * thread they run on is quit, and then the flag is cleared so a later start can run.
     */
    private void stopCellInfoUpdate() {
        if (!updatingCellInfo.get()) {
            LogUtils.log("CellInfoProviderV2 startCellInfoUpdate isUpdatingCellInfo is false");
            return;
        }
        LocateLogUtil.log("CellInfoProviderV2 stopCellInfoUpdate");
        unRegisterPhoneStateListener();
        stopCellInfoTimer();
        stopUpdateThread();
        updatingCellInfo.set(false);
    }

    private void stopUpdateThread() {
        // The quit method is chosen by API level 18, the level at which Looper.quitSafely is
        // available. The field is then cleared so the next start builds a new thread.
        if (Build.VERSION.SDK_INT >= 18) {
            updateThread.quitThreadSafely();
        } else {
            updateThread.quitThread();
        }
        updateThread = null;
    }

    private void startCellInfoTimer() {
        LocateLogUtil.log("CellInfoProviderV2 startCellInfoTimer");
        // The timer runs on the update thread's looper every 20000 ms. A tick does nothing unless
        // isCacheExpired is true, so a listener update less than 3 s before the tick suppresses
        // that tick.
        cellTimer = new LooperTimer(updateThread.getWorkLooper()).setTask(new Runnable() {
            @Override
            public void run() {
                if (isCacheExpired()) {
                    try {
                        if(LocationUtils.canRequestCellUpdate(context)){
                            // Only asks the system to rescan; the callback just logs. The new data
                            // is read by a later getAllCellInfo call or arrives through the
                            // phone-state listener.
                            triggerRequestUpdate();
                        }
                        List<CellInfo> systemCellInfoList = telephonyManager.getAllCellInfo();
                        // The helper turns system CellInfo entries into fresh, valid MTCellInfo
                        // entries. Stale or filtered cells can leave the list empty, which leads
                        // to the CellLocation fallback below.
                        List<MTCellInfo> mtCellInfoList = CellInfoProvider.buildCells(CellInfoProvider.this,systemCellInfoList);
                        if(mtCellInfoList == null || mtCellInfoList.isEmpty()){
                            //getAllCellInfo 无结果时退回到 CellLocation
                            CellLocation cellLocation = telephonyManager.getCellLocation();
                            mtCellInfoList = CellInfoUtils.fromCellLocation(cellLocation,telephonyManager);
                        }
                        // Mode 3 treats the list as unchanged only when every new cell matches
                        // some cached cell.
                        updateCellInfo(mtCellInfoList, 3);
                        LocateLogUtil.log(String.format(Locale.getDefault(), "%s, cellInfoUpdate -> timer", "CellInfoProviderV2 "));
                    } catch (Exception e) {
                        LocateLogUtil.log("CellInfoProviderV2 startCellInfoTimer exception: " + e.toString());
                    }
                }
            }
        }).setInterval(20000L);
        cellTimer.start();
    }

    private boolean isCacheExpired() {
        // Example: a cache confirmed at 10000 ms is still valid at 12500 ms (a gap of 2500), and
        // expired at 13001 ms (a gap of 3001, which is over 3000).
        boolean result = (cachedCellList == null || ((SystemClock.elapsedRealtime() - cachedCellList.getTimestamp()) > 3000));
        LogUtils.log("CellInfoProviderV2 isCacheExpired: " + result);
        return result;
    }

    private void stopCellInfoTimer() {
        LocateLogUtil.log("CellInfoProviderV2 stopCellInfoTimer");
        if (cellTimer != null) {
            cellTimer.stop();
            cellTimer = null;
        }
    }


    /**
     * 注册phoneStateListener，主要监听CellLocation的变化。
     */
    private void registerPhoneStateListener() {
        LocateLogUtil.log("CellInfoProviderV2 registerPhoneStateListener");
        if (Build.VERSION.SDK_INT >= 17) {
            phoneStateListener = new CellStateListener(this);
            updateThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CELL_INFO);
                    } catch (Exception e) {
                        LocateLogUtil.log("CellInfoProviderV2 registerPhoneStateListener exception: " + e.toString());
                    }
                }
            }, 1000);
        }
    }

    /**
     * The listener is released with LISTEN_NONE, and the field is cleared so a second call does
     * nothing.
     */
    private void unRegisterPhoneStateListener() {
        LocateLogUtil.log("CellInfoProviderV2 unRegisterPhoneStateListener");
        if (phoneStateListener != null) {
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                LocateLogUtil.log("CellInfoProviderV2 unRegisterPhoneStateListener exception: " + e.toString());
            }
            phoneStateListener = null;
        }
    }

    /**
     * Lists of different sizes never match. Modes 1 and 3 run the same check: every new cell must
     * equal some cached cell. Mode 2 matches if any single pair is equal. Example: cached [A,B]
     * and new [A,C] give false in mode 3 (C has no match) but true in mode 2 (A matches). An
     * unknown mode returns false, which forces a replace and a notify.
     */
    private boolean isSameCellList(@NonNull List<MTCellInfo> newCells, CachedCellList oldCells, int cache) {
        if (oldCells == null) {
            return false;
        }
        List<MTCellInfo> cachedMtCells = oldCells.getCells();
        if (cachedMtCells == null || cachedMtCells.size() != newCells.size()) {
            return false;
        }
        switch (cache) {
            case 1:
                for (MTCellInfo newCell : newCells) {
                    boolean isSame = false;
                    for (MTCellInfo cachedCell : cachedMtCells) {
                        if (MTCellInfo.compareCellEqual(cachedCell, newCell)) {
                            isSame = true;
                        }
                    }
                    if (!isSame) {
                        return false;
                    }
                }
                return true;
            case 2:
                for (MTCellInfo cachedCell : cachedMtCells) {
                    for (MTCellInfo newCell : newCells) {
                        if (MTCellInfo.compareCellEqual(cachedCell, newCell)) {
                            return true;
                        }
                    }
                }
                return false;
            case 3:
                for (MTCellInfo newCell : newCells) {
                    boolean isSame = false;
                    for (MTCellInfo cachedCell : cachedMtCells) {
                        if (MTCellInfo.compareCellEqual(cachedCell, newCell)) {
                            isSame = true;
                        }
                    }
                    if (!isSame) {
                        return false;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    private void triggerRequestUpdate() {
        LogUtils.log("CellInfoProviderV2 requestUpdate start");
        // Rate limit in elapsed milliseconds. Example: with a last request at 5000, a minimum
        // interval of 60000 and a current time of 30000, the gap of 25000 is under 60000, so the
        // call returns.
        if (telephonyManager == null || (SystemClock.elapsedRealtime() - lastRequestTime) < com.meituan.android.common.locate.reporter.ReporterConfig.getInstance(context).getMinRequestInterval()) {
            LogUtils.log("CellInfoProviderV2 requestUpdate is too much,return");
            LocateLogUtil.logWithLevel(" cell info provider return because telemanger == null or time elapse not long "+(telephonyManager==null), 3);
            return;
        }

        int buildVersion = Build.VERSION.SDK_INT;
        int targetApiVersion=context.getApplicationInfo().targetSdkVersion;
        LocateLogUtil.logWithLevel(" cell info provider requestUpdate sdkint="+buildVersion+" targetv="+targetApiVersion, 3);
        //设备系统版本和 target sdk 均为 29 以上时才调用 requestCellInfoUpdate
        if ((buildVersion >= 29) && targetApiVersion>=29) {
            try {
                ParseModuleCount.increase("requestCellInfoUpdate_sdk", 1);
                Sniffer.report(new SnifferData.SnifferEvent("sniffer_module_perm_count", " requestCellInfoUpdate_sdk"));
                // The callback runs on the shared thread-pool executor and only logs the list. The
                // provider's cache is not updated here.
                telephonyManager.requestCellInfoUpdate(ThreadPoolManager.getInstance().getExecutor(), new TelephonyManager.CellInfoCallback() {
                    @Override
                    public void onCellInfo(@NonNull List<CellInfo> list) {
                        LocateLogUtil.logWithLevel(list==null?" CellInfoPorvider::requestUpdate::onCellInfo cellinfo = null ":" CellInfoPorvider::requestUpdate::onCellInfo cellinfo = "+list.toString(), 3);
                    }
                });
                SnifferReportStats.getInstance().cellRequestUpdateCount++;
                Sniffer.report(new SnifferData.SnifferEvent("sniffer_module_trigger_entrance", " CellInfoProvider_requestUpdate"));
                LogUtils.log("CellInfoProviderV2 requestUpdate");
                // Set only after the call returns without throwing. A SecurityException or other
                // failure leaves the old time, so the next attempt is not held back by the
                // interval.
                lastRequestTime = SystemClock.elapsedRealtime();
            } catch (SecurityException e) {
                LocateLogUtil.logWithLevel(" CellInfoPorvider::requestUpdate::onCellInfo SecurityException = "+e.getMessage(), 3);
                LogUtils.log("CellInfoProviderV2 requestUpdate SecurityException:" + e.getMessage());
            } catch (Exception e) {
                LocateLogUtil.logWithLevel(" CellInfoPorvider::requestUpdate::onCellInfos exepction = "+e.getMessage(), 3);
                LogUtils.log("CellInfoProviderV2 requestUpdate exception:" + e.getMessage());
            }
        }
    }

    public static List<MTCellInfo> buildCells(CellInfoProvider provider, List<CellInfo> cellList) {
        return provider.buildMtCellInfo(cellList);
    }

    public MtTelephonyManager getTelephonyManager(){
        return this.telephonyManager;
    }

    private com.meituan.android.common.locate.ble.LocateHandlerThread getUpdateThread() {
        return updateThread;
    }

    /**
     * A null input gives an empty list. Each entry is converted, dropped if CellInfoUtils judges
     * it stale, and then kept only if CellFilter accepts it, with rejected cells logged.
     */
    private List<MTCellInfo> buildMtCellInfo(List<CellInfo> systemCellInfoList) {
        LogUtils.log("CellInfoProviderV2 buildMtCellInfoFromSystemCellInfo: " + (systemCellInfoList == null
                ? "cellList is null" : systemCellInfoList.size()));
        List<MTCellInfo> mtCellList = new ArrayList<>();
        for (int i = 0; systemCellInfoList != null && i < systemCellInfoList.size(); ++i) {
            MTCellInfo mtCell = CellInfoUtils.fromCellInfo(systemCellInfoList.get(i), instance.telephonyManager);
            if (!CellInfoUtils.isCellFresh(context,mtCell)) {
                continue;
            }
            if (CellFilter.isValidCell(mtCell)) {
                mtCellList.add(mtCell);
            } else {
                LocateLogUtil.logWithLevel("CellInfoProviderV2 ::onCellInfoChanged::Cell is Filtered: " + mtCell.toString(), 3);
            }
        }
        return mtCellList;
    }

    /**
     * A null listener is not added, but the size check still runs. Updates start only when the
     * count becomes exactly one, and later registrations join an update that is already running.
     */
    public void registerCellChangeListener(CellChangeListener listener) {
        LocateLogUtil.log("CellInfoProviderV2 registerCellChangeListener");
        if (listener != null) {
            this.cellChangeListeners.add(listener);
        }
        //仅第一个监听者注册时开启更新
        if (this.cellChangeListeners.size() == 1) {
            startCellInfoUpdate();
        }
    }

    /**
     * Always returns a new list, empty when nothing has been cached yet, so callers may change it
     * freely.
     */
    public List<MTCellInfo> getCachedCellList() {
        LogUtils.log("CellInfoProviderV2 getCachedCellList");
        ArrayList<MTCellInfo> mtCellInfos = new ArrayList<>();
        if (cachedCellList != null && cachedCellList.getCells() != null) {
            mtCellInfos.addAll(cachedCellList.getCells());
        }
        return mtCellInfos;
    }

    public void unregisterCellChangeListener(CellChangeListener listener) {
        LocateLogUtil.log("CellInfoProviderV2 unRegisterCellChangeListener");
        if (listener != null) {
            this.cellChangeListeners.remove(listener);
        }
        // Any call that leaves the queue empty tries to stop. The flag in stopCellInfoUpdate makes
        // this harmless when updates were never started.
        if (this.cellChangeListeners.isEmpty()) {
            stopCellInfoUpdate();
        }
    }

}
