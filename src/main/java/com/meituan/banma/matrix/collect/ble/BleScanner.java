/*
 * Drives periodic BLE scanning. create() picks a platform subclass by API level. startScan() posts
 * a round on a main-looper Handler; the round starts the platform scan and posts its own stop
 * after scanDuration. Each stop hands the collected devices to the listener as a BleScanResult,
 * then clears the shared result list, the dedup keys and the trigger list. Subclasses feed devices
 * back through onDeviceFound and onDeviceFoundNamed, which drop empty advertising records and
 * repeats of the same address and payload within a round. A round never reposts itself;
 * scheduleNextScan() posts the next one after scanInterval.
 */
package com.meituan.banma.matrix.collect.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.trigger.TriggerRegistry;
import com.meituan.banma.matrix.trigger.Trigger;
import com.meituan.banma.matrix.utils.BluetoothUtils;
import com.meituan.banma.matrix.utils.ByteUtils;
import com.meituan.banma.matrix.utils.SystemUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙扫描器，按周期开启与停止BLE扫描，并将扫描结果回调给监听者
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BleScanner {
    /**
     * Hook for the Robust patch library. When PatchProxy.isSupport reports a patch for a method's
     * id, that method forwards its arguments to PatchProxy.accessDispatch, returns that result and
     * skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long scanDuration;
    public long scanInterval;
    public boolean bluetoothSupported;
    public boolean locationPermitted;
    public boolean bluetoothEnabled;
    /**
     * Set true only when startScanning succeeds inside a posted round. It is cleared by
     * scheduleScan and stopScanCycle. startScan and the posted runnable read it to avoid starting
     * an overlapping round.
     */
    public volatile boolean inPeriodScan;

    public Context context;
    public Handler handler;
    /**
     * Holds keys of the form address#hex for records already added this round. It is cleared
     * together with results in deliverResults.
     */
    public Set<String> seenKeys;
    public List<BleDevice> results;
    /**
     * Holds the triggers added through startScanWithFilter. Its list goes into the next delivered
     * result and is then cleared, so a trigger applies only to the round that delivers next.
     */
    public TriggerRegistry triggers;
    public MtBluetoothAdapter bluetoothAdapter;
    public BleScanListener callback;

    /**
     * Returns null below API 18, so callers must check for null. API 18 to 20 gets
     * LegacyBleScanner, and API 21 and up gets LollipopBleScanner.
     */
    public static BleScanner create(Context context, long scanDuration, long scanInterval) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, null, changeQuickRedirect, 4211033)) {
            return (BleScanner) PatchProxy.accessDispatch(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, null, changeQuickRedirect, 4211033);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new LegacyBleScanner(context, scanDuration, scanInterval);
        } else {
            return new LollipopBleScanner(context, scanDuration, scanInterval);
        }
    }

    public abstract void startPlatformScan();

    public abstract void stopPlatformScan();

    /**
     * checkBleSupported and checkLocationPermission write their fields themselves as well as
     * returning them. The Handler is bound to the main looper, so every posted round and its stop
     * run on the main thread.
     */
    public BleScanner(Context context, long scanDuration, long scanInterval) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, this, changeQuickRedirect, 10355301)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(scanDuration), new Long(scanInterval)}, this, changeQuickRedirect, 10355301);
            return;
        }
        this.inPeriodScan = false;
        this.triggers = new TriggerRegistry();
        this.results = new ArrayList<>();
        this.seenKeys = new HashSet<>();
        this.context = context;
        this.scanDuration = scanDuration;
        this.scanInterval = scanInterval;
        this.bluetoothSupported = checkBleSupported();
        this.locationPermitted = checkLocationPermission();
        this.handler = new Handler(Looper.getMainLooper());
        this.bluetoothEnabled = isBluetoothEnabled();
    }

    public void setCallback(BleScanListener callback) {
        this.callback = callback;
    }

    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] record) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), record}, this, changeQuickRedirect, 8767034)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), record}, this, changeQuickRedirect, 8767034);
            return;
        }
        // The legacy path has no advertised name, so onDeviceFoundNamed falls back to
        // device.getName().
        onDeviceFoundNamed(device, rssi, record, null);
    }

    public void onDeviceFoundNamed(BluetoothDevice device, int rssi, byte[] record, String name) {
        if (PatchProxy.isSupport(new Object[]{device, new Integer(rssi), record, name}, this, changeQuickRedirect, 10660481)) {
            PatchProxy.accessDispatch(new Object[]{device, new Integer(rssi), record, name}, this, changeQuickRedirect, 10660481);
            return;
        }
        if (device == null) {
            return;
        }
        // A non-empty advertised name wins; otherwise device.getName() is used. If getName throws,
        // the name stays null, and addResult stores it as an empty string.
        String deviceName = null;
        try {
            deviceName = TextUtils.isEmpty(name) ? device.getName() : name;
        } catch (Exception e) {
            //ignore
        }
        addResult(deviceName, device.getAddress(), rssi, record);
    }

    private void addResult(String deviceName, String address, int rssi, byte[] record) {
        if (PatchProxy.isSupport(new Object[]{deviceName, address, new Integer(rssi), record}, this, changeQuickRedirect, 5405490)) {
            PatchProxy.accessDispatch(new Object[]{deviceName, address, new Integer(rssi), record}, this, changeQuickRedirect, 5405490);
            return;
        }
        // A null or empty record is dropped, so a device seen without advertising data never
        // reaches results.
        if (record == null || record.length == 0) {
            return;
        }
        // The dedup key is the address plus "#" plus the hex of the record after
        // ByteUtils.trimAtNull. If that hex is empty, the record is dropped too. For example,
        // address A with payload P seen twice is kept once, while A with payloads P and Q is kept
        // twice.
        String hexString = ByteUtils.toHex(ByteUtils.trimAtNull(record));
        //同一地址的相同广播数据只记录一次
        if (seenKeys.contains(address + "#" + hexString) || TextUtils.isEmpty(hexString)) {
            return;
        }
        seenKeys.add(address + "#" + hexString);
        // The BleDevice keeps the untrimmed record alongside the hex of the trimmed one.
        results.add(new BleDevice(TextUtils.isEmpty(deviceName) ? "" : deviceName, address, record, hexString, rssi));
    }

    public void onScanError(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, 16274388)) {
            PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, 16274388);
            return;
        }
        Logger2.error("BleScanner", "开启扫描失败，失败errorCode = " + errorCode);
        // If a round is active, stopScan runs the normal stop cycle, so listeners still get what
        // was collected. It then removes every pending handler post.
        stopScan();

        //错误码为2且配置开启时，关闭蓝牙适配器
        if (errorCode == 2 && ConfigConstants.failCount == 1) {
            MtBluetoothAdapter adapter = getBluetoothAdapter();
            if (adapter != null) {
                adapter.disable();
            }
        }
    }

    /**
     * 当处于周期扫描期间的时候，会忽略本次扫描
     */
    public void startScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8258939)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8258939);
            return;
        }
        //检测蓝牙支持，以及定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!this.bluetoothSupported || !this.locationPermitted)) {
            return;
        }
        // Skipping while a round runs stops a second call from cancelling that round, because
        // scheduleScan removes all pending posts.
        if (!inPeriodScan) {
            scheduleScan(0);
        } else {
            Logger2.info("BleScanner", "bluetooth is in period scan, no need start.0");
        }
    }

    public void startScanWithFilter(Trigger trigger) {
        if (PatchProxy.isSupport(new Object[]{trigger}, this, changeQuickRedirect, 4773657)) {
            PatchProxy.accessDispatch(new Object[]{trigger}, this, changeQuickRedirect, 4773657);
            return;
        }
        //设置过滤器
        triggers.addTrigger(trigger);
        // The trigger is registered even when startScan returns early or a round is already
        // running, so it attaches to whichever round delivers next.
        startScan();
    }

    //handler周期性执行的操作
    private void scheduleScan(long delay) {
        if (PatchProxy.isSupport(new Object[]{new Long(delay)}, this, changeQuickRedirect, 10894458)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delay)}, this, changeQuickRedirect, 10894458);
            return;
        }
        if (handler != null) {
            // Clearing the queue drops any queued start or stop, so at most one posted round is
            // pending. inPeriodScan is reset so the new post is not skipped.
            handler.removeCallbacksAndMessages(null);
            inPeriodScan = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Catches a round started by another path between posting and running.
                    if (inPeriodScan) {//是否处于周期内扫描的状态
                        Logger2.info("BleScanner", "bluetooth is in period scan, no need start.1");
                        return;
                    }
                    //更新蓝牙开关状态
                    refreshEnabledState();
                    //开启蓝牙扫描
                    inPeriodScan = startScanning();
                    // The stop is posted only after a successful start. When startScanning returns
                    // false, this round delivers nothing and posts nothing further.
                    if (inPeriodScan) {
                        //扫描时长结束后停止本轮扫描
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopScanCycle();
                            }
                        }, scanDuration);
                    }
                }
            }, delay);
        }
    }

    private boolean startScanning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2027356)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2027356);
        }
        // A platform scan starts only when Bluetooth is on and a listener is set. An exception
        // from startPlatformScan is logged and also yields false.
        if (isBluetoothEnabled()) {
            if (callback != null) {
                try {
                    startPlatformScan();
                    return true;
                } catch (Exception e) {
                    Logger2.info("BleScanner", e.getMessage());
                }
            }
        } else {
            Logger2.info("BleScanner", "start ble scan failed, because of bluetooth disable.");

        }
        return false;
    }

    public boolean isBluetoothEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3411365)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3411365);
        }
        // The state comes from the BleTracker singleton, not from this scanner's adapter.
        return BleTracker.getInstance().isBluetoothEnabled();
    }

    public void stopScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16233469)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16233469);
            return;
        }
        if (handler != null) {
            // Only an active round goes through stopScanCycle and delivers results. When idle,
            // nothing is delivered, but pending posts are still removed.
            if (inPeriodScan) {
                stopScanCycle();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void stopScanCycle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6543676)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6543676);
            return;
        }
        //may be changed,update it
        refreshEnabledState();
        inPeriodScan = false;
        if (isBluetoothEnabled()) {
            stopPlatformScan();
        }
        // Results are delivered with error code 0, and the freshly read bluetoothEnabled is passed
        // as the periodic flag.
        deliverResults(0, bluetoothEnabled);
    }

    //回调扫描结果
    private void deliverResults(int errorCode, boolean periodic) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), new Byte(periodic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14553687)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), new Byte(periodic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14553687);
            return;
        }
        // A result is built even when no devices were found. BleScanResult copies both lists, so
        // the clears below do not empty what the listener received.
        if (callback != null) {
            BleScanResult scanResult = new BleScanResult.Builder()
                    .setPeriodic(periodic)
                    .setResults(results)
                    .setFilters(triggers.triggers)
                    .setErrorCode(errorCode)
                    .build();
            callback.onScanResult(scanResult);
        }
        //cleanup
        results.clear();
        seenKeys.clear();
        triggers.triggers.clear();
    }

    public void scheduleNextScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9304803)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9304803);
            return;
        }
        // Because scheduleScan clears the handler queue first, calling this during a round also
        // removes that round's pending stop.
        scheduleScan(scanInterval);
    }

    public MtBluetoothAdapter getBluetoothAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14881213)) {
            return (MtBluetoothAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14881213);
        }
        try {
            // The adapter is created lazily once. A null from Privacy.createBluetoothAdapter or a
            // SecurityException leaves the field null, so later calls try again and callers
            // receive null.
            if (bluetoothAdapter == null) {
                bluetoothAdapter = Privacy.createBluetoothAdapter(ConfigConstants.appIdPrimary);
                if (bluetoothAdapter == null) {
                    Logger2.error("BleScanner","构造BluetoothAdapter失败");
                }
            }
        } catch (SecurityException e) {
            Logger2.error("BleScanner",e.getMessage());
        }
        return bluetoothAdapter;
    }

    private boolean checkLocationPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12247835)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12247835);
        }
        // Writes the field as well as returning it; in the shown code only the constructor calls
        // this.
        locationPermitted = SystemUtils.hasPermission(context, "Locate.once", ConfigConstants.appIdPrimary);
        if (!locationPermitted) {
            Logger2.error("BleScanner","蓝牙扫描->没有定位权限");
        }
        return locationPermitted;
    }

    private void refreshEnabledState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16663296)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16663296);
            return;
        }
        bluetoothEnabled = isBluetoothEnabled();
    }

    public boolean checkBleSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16455392)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16455392);
        }
        // Each call that finds no BLE support also reports under "bleCollect" to MatrixManager.
        bluetoothSupported = BluetoothUtils.hasBluetoothLe();
        if (!bluetoothSupported) {
            Logger2.error("BleScanner","手机不支持ble功能");
            MatrixManager.getInstance().report("bleCollect",null, 1);
        }
        return bluetoothSupported;
    }
}
