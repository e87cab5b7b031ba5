/*
 * Singleton that reads the device's cell info at a fixed rate, keeps the latest CDMA, GSM and LTE
 * cells in three collectors and, when the feature switch is on, records them as a ten-row numeric
 * feature. Callers must call init with a Context before startTrack, and init reads the bound
 * LocationCollectConfig, so the config must be set by then. startTrack schedules collectCellInfo
 * on MatrixExecutorService and stopTrack cancels it; the tracking flag keeps at most one schedule
 * alive. The collectors are shared between the scheduled task and getCellTowerList, and both reach
 * them only while holding the tracker's monitor.
 */
package com.meituan.banma.matrix.collect.celltower;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.celltower.model.CdmaCell;
import com.meituan.banma.matrix.collect.celltower.model.CdmaCellCollector;
import com.meituan.banma.matrix.collect.celltower.model.GsmCell;
import com.meituan.banma.matrix.collect.celltower.model.GsmCellCollector;
import com.meituan.banma.matrix.collect.celltower.model.LteCell;
import com.meituan.banma.matrix.collect.celltower.model.LteCellCollector;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.PermissionUtils;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class CellTowerTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cap on towers returned and uploaded. It is replaced by the configured max count in init, and
     * being static it is shared by every use of the class.
     */
    public static int maxTowerCount = 20;
    public static int cellInfoLimit = Integer.MAX_VALUE;
    /**
     * Set and kept updated through the scene binding. init, getIntervalSeconds, collectCellInfo
     * and uploadCellTowers dereference it without a null check.
     */
    @SceneBind
    public LocationCollectConfig mCollectConfig;
    public TelephonyManager telephonyManager;
    /**
     * Assigned by init instead of telephonyManager when the privacy API is enabled; init assigns
     * only one of the two.
     */
    public MtTelephonyManager mtTelephonyManager;
    public Context context;
    /**
     * Makes init run its body once; later calls return early, even with a different Context.
     */
    public boolean initialized;
    public AtomicBoolean tracking;
    /**
     * Handle of the running schedule, which stopTrack cancels.
     */
    public ScheduledFuture trackFuture;
    public GsmCellCollector gsmCellCollector;
    public CdmaCellCollector cdmaCellCollector;
    public LteCellCollector lteCellCollector;

    private CellTowerTracker() {
        // When a patch is registered for this method, the call is handed to it and the body is
        // skipped; each method here starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9300373)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9300373);
            return;
        }
        initialized = false;
        tracking = new AtomicBoolean(false);
        gsmCellCollector = new GsmCellCollector();
        cdmaCellCollector = new CdmaCellCollector();
        lteCellCollector = new LteCellCollector();
        SceneBinder.bind(this);
    }

    /**
     * True only when a config is present, its collect switch is on and its items list "cellTower".
     * It does not check whether init was called or tracking is running.
     */
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15786576)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15786576);
        }
        return mCollectConfig != null && mCollectConfig.collectSwitchOn() && isCellTowerConfigured();
    }

    public static CellTowerTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6762533)) {
            return (CellTowerTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6762533);
        }
        // Lazy holder idiom: the JVM creates INSTANCE once, on the first call, without explicit
        // locking.
        return SingletonHolder.getInstance();
    }

    /**
     * 配置的采集项中是否包含cellTower
     */
    public boolean isCellTowerConfigured() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5020256)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5020256);
        }
        // A null config or items array yields false, as does an empty array. Matching is exact and
        // case-sensitive, so "CellTower" does not count.
        if (mCollectConfig != null && mCollectConfig.getItems() != null) {
            for (int i = 0; i < mCollectConfig.getItems().length; i++) {
                if (TextUtils.equals("cellTower", mCollectConfig.getItems()[i])) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 14167435)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 14167435);
            return;
        }
        if (initialized) {
            return;
        }
        this.context = context;
        // Example: a configured max count of 5 limits each getCellTowerList result, and so the
        // upload arrays, to 5 entries.
        maxTowerCount = mCollectConfig.getMaxCount();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            cellInfoLimit = Integer.MAX_VALUE - 1;
        }
        // collectCellInfo and hasLocationPermission read the same usePrivacyApi flag again to
        // choose a path, so the answer must stay what it was here.
        if (MatrixManager.getInstance().getConfig().usePrivacyApi()) {
            mtTelephonyManager = Privacy.createTelephonyManager(this.context, mCollectConfig.getPrivacyToken());
        } else {
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        initialized = true;
    }

    public void startTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14105614)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14105614);
            return;
        }
        if (!initialized) {
            Logger2.error("CellTowerTracker", "start track but no initialized");
            return;
        }
        // Only the first of repeated or concurrent calls schedules. Later calls log and return
        // until stopTrack resets the flag.
        if (tracking.compareAndSet(false, true)) {
            // The first run comes after a delay of 10 and then repeats every getIntervalSeconds(),
            // in the executor's time unit. The interval is read once here, so a later config
            // change does not alter a running schedule.
            trackFuture = MatrixExecutorService.scheduleAtFixedRate(10L, getIntervalSeconds(), new Runnable() {
                @Override
                public void run() {
                    // Holding the tracker's monitor keeps a collection from overlapping
                    // getCellTowerList. The nested lock inside collectCellInfo re-enters the same
                    // monitor.
                    synchronized (CellTowerTracker.this) {
                        try {
                            collectCellInfo();
                        } catch (Exception e) {
                            Logger2.error("CellTowerTracker", "getAllCellInfo Exception " + e.getMessage());
                        }
                    }
                }
            });
        } else {
            Logger2.error("CellTowerTracker", "has already started track");
        }
    }

    public void stopTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11984579)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11984579);
            return;
        }
        // Acts only if tracking was on. cancel(false) lets a collection already running finish,
        // and the reset flag lets startTrack schedule again.
        if (tracking.compareAndSet(true, false)) {
            if (trackFuture != null && !trackFuture.isCancelled()) {
                trackFuture.cancel(false);
            }
        }
    }

    /**
     * Builds the list from the collectors' current cells in the fixed order CDMA, GSM, LTE,
     * dropping every cell once maxTowerCount is reached. Example: with maxTowerCount 20, 15 CDMA
     * and 10 GSM cells give all 15 CDMA, the first 5 GSM and no LTE.
     */
    public List<CellTowerBean> getCellTowerList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3862966)) {
            return (List<CellTowerBean>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3862966);
        }
        List<CellTowerBean> cellTowerBeanList = new ArrayList<>();
        // Locking keeps collectCellInfo from updating the three collectors in the middle of this
        // read.
        synchronized (CellTowerTracker.this) {
            for (CdmaCell cdmaCell : cdmaCellCollector.getCells()) {
                CellTowerBean cellTowerBean = cdmaCell.toCellTowerBean();
                if (cellTowerBeanList.size() < maxTowerCount) {
                    cellTowerBeanList.add(cellTowerBean);
                }
            }

            for (GsmCell gsmCell : gsmCellCollector.getCells()) {
                CellTowerBean cellTowerBean = gsmCell.toCellTowerBean();
                if (cellTowerBeanList.size() < maxTowerCount) {
                    cellTowerBeanList.add(cellTowerBean);
                }
            }

            for (LteCell lteCell : lteCellCollector.getCells()) {
                CellTowerBean cellTowerBean = lteCell.toCellTowerBean();
                if (cellTowerBeanList.size() < maxTowerCount) {
                    cellTowerBeanList.add(cellTowerBean);
                }
            }
            return cellTowerBeanList;
        }
    }

    private void collectCellInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1463848)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1463848);
            return;
        }
        // Without permission the tick does nothing, and the collectors keep their previous cells.
        if (!hasLocationPermission()) {
            return;
        }
        List<CellInfo> cellInfos;
        if (MatrixManager.getInstance().getConfig().usePrivacyApi()) {
            cellInfos = mtTelephonyManager.getAllCellInfo();
        } else {
            cellInfos = telephonyManager.getAllCellInfo();
        }
        // All three collectors are refreshed from one reading, and the upload happens inside the
        // same lock, so it sees exactly this update.
        synchronized (CellTowerTracker.this) {
            cdmaCellCollector.update((List) cellInfos);
            gsmCellCollector.update((List) cellInfos);
            lteCellCollector.update((List) cellInfos);
            // With the feature switch off, cells are still collected and can be read through
            // getCellTowerList, but nothing is recorded.
            if (mCollectConfig.featureSwitchOn()) {
                uploadCellTowers();
            }
        }
    }

    /**
     * 没有定位权限不做CellTower采集
     */
    private boolean hasLocationPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12235938)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12235938);
        }
        // The privacy path checks the "Locate.once" scene with the config's privacy token instead
        // of the platform's coarse location permission.
        if (MatrixManager.getInstance().getConfig().usePrivacyApi()) {
            return PermissionUtils.checkPermission3(context, "Locate.once", mCollectConfig.getPrivacyToken());
        } else {
            return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 获取cell info的间隔
     */
    private int getIntervalSeconds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15389858)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15389858);
        }
        // Read only when startTrack schedules.
        return mCollectConfig.getCollectFrequency();
    }

    private void uploadCellTowers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4911360)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4911360);
            return;
        }
        List<CellTowerBean> list = getCellTowerList();
        // Ten rows, one per field, and one column per tower, capped at maxTowerCount. Since
        // getCellTowerList already caps the list, the column count equals the list size. Example:
        // 3 towers give a 10 by 3 array, with column 1 holding the second tower.
        long[][] datas = new long[10][list.size() > maxTowerCount ? maxTowerCount : list.size()];
        int index = 0;
        for (CellTowerBean cellTowerBean : list) {
            // Row order is fixed: nci, cellType, cid, pscPci, mcc, mnc, lactac, dbm, asuLevel,
            // level. The transient fields are copied too, since they are read directly, and the
            // int values widen to long.
            datas[0][index] = cellTowerBean.nci;
            datas[1][index] = cellTowerBean.cellType;
            datas[2][index] = cellTowerBean.cid;
            datas[3][index] = cellTowerBean.pscPci;
            datas[4][index] = cellTowerBean.mcc;
            datas[5][index] = cellTowerBean.mnc;
            datas[6][index] = cellTowerBean.lactac;
            datas[7][index] = cellTowerBean.dbm;
            datas[8][index] = cellTowerBean.asuLevel;
            datas[9][index] = cellTowerBean.level;
            index++;
        }
        // Recorded under "_cell_tower" with the config's expiry time. An empty list still records
        // a 10 by 0 array.
        FeatureManager.getInstance().recordFeatureAt(
                "_cell_tower",
                datas,
                mCollectConfig.getFeatureExpireTime());
    }

    private static class SingletonHolder {
        public final static CellTowerTracker INSTANCE;
        public static ChangeQuickRedirect changeQuickRedirect;

        static {
            // Runs during class initialization, which the JVM performs once, so the constructor
            // and its binding run a single time.
            INSTANCE = new CellTowerTracker();
        }

        public static CellTowerTracker getInstance() {
            return INSTANCE;
        }
    }
}
