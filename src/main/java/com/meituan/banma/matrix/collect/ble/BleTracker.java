/*
 * Coordinates BLE collection as one process-wide instance. It tracks Bluetooth on/off through a
 * broadcast receiver and lazily builds a single BleScanner from the config's durations. On each
 * scan result it builds a BleCollectBean, optionally records it as a feature, notifies listeners,
 * uploads it and schedules the next scan. start() must run before uploads happen: bluetoothEnabled
 * is false until start or the receiver sets it, and the result handler stops before uploading and
 * rescheduling while it is false.
 */
package com.meituan.banma.matrix.collect.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.cmdcenter.util.SceneBinder;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.config.BleCollectConfig;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.trigger.Trigger;
import com.meituan.banma.matrix.utils.BluetoothUtils;
import com.meituan.banma.sceneprocessor.SceneBind;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BleTracker {

    public static String TAG = "BluetoothTracker";
    public static ChangeQuickRedirect changeQuickRedirect;
    public BleScanner scanner;
    /**
     * Listeners notified on every scan result in registration order; addCallback keeps out
     * duplicates.
     */
    public List<BleScanListener> scanCallbacks;
    public BtSwitchStateReceiver stateReceiver;
    /**
     * Set only after every step of start succeeds, so a failed start can be retried and a
     * successful one is not repeated.
     */
    public boolean registered;
    /**
     * Written by start and by the receiver; read by the scan callback to decide whether to upload
     * and reschedule.
     */
    public boolean bluetoothEnabled;
    /**
     * start, ensureScanner and the scan callback dereference this field without null checks, so it
     * must be filled by the binding done in the constructor.
     */
    @SceneBind
    public BleCollectConfig mCollectConfig;

    private BleTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13555719)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13555719);
            return;
        }
        scanCallbacks = new ArrayList<>();
        stateReceiver = new BtSwitchStateReceiver();
        // Binding happens inside the constructor, so the config is in place before getInstance
        // returns the object.
        SceneBinder.bind(this);
    }

    /**
     * Decides after each result whether to schedule the next scan; a null config counts as
     * disabled.
     */
    public boolean isCollectEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1725404)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1725404);
        }
        return (mCollectConfig != null && mCollectConfig.collectSwitchOn());
    }

    public static BleTracker getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1501305)) {
            return (BleTracker) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1501305);
        }
        return SingletonHolder.get();
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final BleTracker INSTANCE = new BleTracker();

        public static BleTracker get() {
            return INSTANCE;
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11127140)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11127140);
            return;
        }
        if (registered) {
            return;
        }
        try {
            // The receiver is registered first; if a later step throws, the catch unregisters it
            // and registered stays false.
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            MatrixBase.getAppContext().registerReceiver(stateReceiver, intentFilter);
            bluetoothEnabled = BluetoothUtils.isBluetoothOn(mCollectConfig.getPrivacyToken());
            // Report frequency is multiplied by 60 before reporting; e.g. a configured 5 becomes
            // 300.
            LinkFacade.reportLinkCount(CollectReportService.TYPE_BLE, mCollectConfig.getReportFrequency() * 60);
            registered = true;
        } catch (Exception e) {
            Logger2.debug(TAG, e.getMessage());
            try {
                MatrixBase.getAppContext().unregisterReceiver(stateReceiver);
            } catch (Exception ignored) {
                // The receiver was not registered.
            }
        }
    }

    public void addCallback(BleScanListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 1219248)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 1219248);
            return;
        }
        // Relies on the listener's equals, so two equal listeners register only once.
        if (!scanCallbacks.contains(listener)) {
            scanCallbacks.add(listener);
        }
    }

    public void removeCallback(BleScanListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 7765142)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 7765142);
            return;
        }
        scanCallbacks.remove(listener);
    }

    /**
     * The reason is only logged; creates the scanner on first use and does nothing if creation
     * returns null, and the next call tries creation again.
     */
    public void startScan(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, 10106286)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, 10106286);
            return;
        }
        Logger2.debug(TAG, "bluetooth scan from " + reason);
        ensureScanner();
        if (scanner != null) {
            scanner.startScan();
        }
    }

    public void stopScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11175003)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11175003);
            return;
        }
        // Does nothing if no scan was ever started, since the scanner is created lazily.
        if (scanner != null) {
            scanner.stopScan();
        }
    }

    /**
     * Same path as startScan, but passes the trigger to the scanner as a filter.
     */
    public void startScanOnEvent(Trigger trigger) {
        if (PatchProxy.isSupport(new Object[]{trigger}, this, changeQuickRedirect, 7508863)) {
            PatchProxy.accessDispatch(new Object[]{trigger}, this, changeQuickRedirect, 7508863);
            return;
        }
        Logger2.debug(TAG, "bluetooth scan trigger by event");
        ensureScanner();
        if (scanner != null) {
            scanner.startScanWithFilter(trigger);
        }
    }

    private void ensureScanner() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15560123)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15560123);
            return;
        }
        // The scanner is built once, so scan duration and interval come from the config at first
        // creation only; later config changes do not resize them.
        if (scanner != null) {
            return;
        }
        int scanDuration = mCollectConfig.getScanDuration();
        // Interval is the gap between scans: collect frequency minus scan duration; e.g. 60 and 10
        // give 50.
        int scanInterval = mCollectConfig.getCollectFrequency()
                - scanDuration;
        scanner = BleScanner.create(
                MatrixBase.getAppContext(),
                scanDuration,
                scanInterval);
        if (scanner == null) {
            return;
        }
        scanner.setCallback(new BleScanListener() {
            @Override
            public void onScanResult(BleScanResult result) {
                BleCollectBean collectBean =
                        BleCollectBean.create(
                                result.results,
                                mCollectConfig.getMaxCount());
                if (mCollectConfig.featureSwitchOn()) {
                    FeatureManager.getInstance().recordFeatureAt(
                            "_bleList", collectBean.advDatas,
                            mCollectConfig.getFeatureExpireTime());
                }
                // Listeners must not add or remove callbacks from inside onScanResult, since
                // changing the ArrayList during this for-each throws
                // ConcurrentModificationException.
                for (BleScanListener listener : scanCallbacks) {
                    listener.onScanResult(result);
                }

                // With Bluetooth off the scan chain stops here; the receiver restarts it through
                // startScan when Bluetooth turns on.
                if (!checkBluetoothEnabled(BleTracker.this)) {
                    Logger2.debug(getTag(), "bluetooth is disable, no need schedule next scan.");
                    return;
                }
                if (mCollectConfig.reportSwitchOn()) {
                    LinkFacade.newProxy(CollectReportService.class)
                            .reportBleCollect(collectBean);
                }
                //是否需要安排下次扫描
                if (isCollectEnabled()) {
                    // Only this call keeps periodic scanning going; if collection is switched off,
                    // scans resume only when startScan or startScanOnEvent is called again.
                    getScanner(BleTracker.this).scheduleNextScan();
                }
            }
        });
    }

    /**
     * Acts only on the final STATE_ON and STATE_OFF states; the turning-on and turning-off states
     * are ignored, and a missing extra defaults to 0, which matches none of the cases.
     */
    private class BtSwitchStateReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private BtSwitchStateReceiver() {
            if (PatchProxy.isSupport(new Object[]{BleTracker.this}, this, changeQuickRedirect, 14570947)) {
                PatchProxy.accessDispatch(new Object[]{BleTracker.this}, this, changeQuickRedirect, 14570947);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 5588116)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 5588116);
                return;
            }
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                //蓝牙状态发生了变化
                if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON: //蓝牙开启中
                            break;
                        case BluetoothAdapter.STATE_ON:// 开启
                            //开启情况下，系统直接安排下次扫描
                            setBluetoothEnabled(BleTracker.this, true);
                            Logger2.error(getTag(), "骑手在设置里打开了蓝牙");
                            startScan("bluetooth opened");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF: //蓝牙关闭中
                            break;
                        case BluetoothAdapter.STATE_OFF://关闭
                            // Only clears the flag; a scan already running is not stopped, but its
                            // result will neither upload nor reschedule.
                            setBluetoothEnabled(BleTracker.this, false);
                            Logger2.error(getTag(), "骑手在设置里关闭了蓝牙");
                            break;
                    }
                }
            }
        }
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    /**
     * Static accessors taking the tracker explicitly, used from the anonymous scan callback and
     * the receiver; getScanCallbacks returns the live list, not a copy.
     */
    public static List getScanCallbacks(BleTracker tracker) {
        return tracker.scanCallbacks;
    }

    public static boolean setBluetoothEnabled(BleTracker tracker, boolean enabled) {
        tracker.bluetoothEnabled = enabled;
        return enabled;
    }

    public static boolean checkBluetoothEnabled(BleTracker tracker) {
        return tracker.bluetoothEnabled;
    }

    public static BleScanner getScanner(BleTracker tracker) {
        return tracker.scanner;
    }

    public static String getTag() {
        return TAG;
    }
}
