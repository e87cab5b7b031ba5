/*
 * Runs per-id Wi-Fi detection models against one list of scan results and hands back each id's
 * result through a callback. Each call uses the detection type to pick one of four executor caches
 * and a state store, then posts the work to a single background handler thread; the shown methods
 * touch the caches only from that thread. For each id whose stored model status is 0, it reuses or
 * builds, prepares and caches an executor and runs it. On failure it writes a nonzero status,
 * which keeps the id out of later rounds. After each round, cached executors for ids not run that
 * round are released and dropped, and then the callback gets the collected results.
 */
package com.meituan.banma.matrix.waybill.wifi;

import android.annotation.SuppressLint;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.LongSparseArray;

import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.exception.WaybillBusinessException;
import com.meituan.banma.matrix.waybill.exception.WaybillDataException;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.banma.matrix.waybill.storage.WaybillStateStore;
import com.meituan.banma.matrix.waybill.wifi.executor.AbnormalExecutorDelegate;
import com.meituan.banma.matrix.waybill.wifi.executor.DeliverySimExecutor;
import com.meituan.banma.matrix.waybill.wifi.executor.ExecutorResult;
import com.meituan.banma.matrix.waybill.wifi.executor.WifiArrivePoiExecutor;
import com.meituan.banma.matrix.waybill.wifi.executor.WifiExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Served as a lazily built singleton through getInstance, but the public constructor still lets
 * other code create separate instances, each with its own caches and handler.
 */
public class WifiExecutorManager {
    /**
     * Hot-patch hook checked at the top of most methods here: when PatchProxy reports a patch for
     * the method's numeric id, the patched code runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tag;
    /**
     * Executors for type 1 normal detection, keyed by detect id; they persist across rounds, so a
     * model is prepared once and reused while its id keeps arriving with status 0.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, WifiExecutor> sceneExecutors;
    /**
     * Executors for every type other than 1 in normal detection, paired with the user state store.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, WifiExecutor> fallbackExecutors;
    /**
     * Type 1 executors for redirect detection, built by createRedirectExecutor and gated by the
     * drainage model status.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, WifiExecutor> redirectExecutors;
    /**
     * Redirect-detection executors for every type other than 1, paired with the user state store.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Long, WifiExecutor> fallbackRedirectExecutors;
    /**
     * Stays null until getHandler first runs, which happens only for a non-empty detection
     * request.
     */
    public Handler handler;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when InstanceHolder is first initialized, on the first getInstance call; the JVM
         * runs that class initialization once.
         */
        public static WifiExecutorManager instance = new WifiExecutorManager();
    }

    public interface ExecutorCallback {
        /**
         * Gets a map from detect id to that id's executor result. Ids that were skipped or whose
         * run threw have no entry, and the map is empty for null or empty input.
         */
        void onResult(Map<Long, ExecutorResult> map);
    }

    public WifiExecutorManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4146958)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4146958);
            return;
        }
        this.tag = "smartdevice->WifiExecutorManager";
        // Plain HashMaps keyed by boxed Long; the annotations above silence the lint suggestion to
        // use sparse arrays.
        this.sceneExecutors = new HashMap();
        this.fallbackExecutors = new HashMap();
        this.redirectExecutors = new HashMap();
        this.fallbackRedirectExecutors = new HashMap();
    }

    public static WifiExecutorManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts one HandlerThread on first use and keeps its Handler. Tasks posted to it run one at a
     * time in posting order, which serializes detection rounds and their cache updates.
     */
    private Handler getHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11491121)) {
            return (Handler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11491121);
        }
        if (this.handler == null) {
            HandlerThread thread = new HandlerThread("WifiExecutorManager");
            thread.start();
            this.handler = new Handler(thread.getLooper());
        }
        return this.handler;
    }

    /**
     * Type 1 selects the scene cache and POI storage, and any other value selects the fallback
     * cache and user storage. With null or empty dataList, the callback fires at once on the
     * calling thread with an empty map; otherwise it fires later on the handler thread.
     */
    public void runDetection(int type, List<ScanResult> resultList, List<DetectData> dataList, ExecutorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), resultList, dataList, callback}, this, changeQuickRedirect, 5737028)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), resultList, dataList, callback}, this, changeQuickRedirect, 5737028);
            return;
        }
        // Filled only inside the posted task, so callers can read it reliably only from the
        // callback.
        final Map<Long, ExecutorResult> results = new HashMap();
        if (dataList == null || dataList.size() <= 0) {
            callback.onResult(results);
        } else {
            // Copied into final locals so the anonymous Runnable can capture them.
            final int executorType = type;
            final List<ScanResult> scanResults = resultList;
            final List<DetectData> detectDataList = dataList;
            final ExecutorCallback executorCallback = callback;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Records every id that had status 0 this round, whether its run succeeded or
                    // threw; the sweep below keeps only executors whose ids are recorded here.
                    LongSparseArray<DetectData> executeIds = new LongSparseArray();

                    WaybillStateStore stateStore;
                    Map<Long, WifiExecutor> executorMap = null;
                    if (executorType == 1) {
                        executorMap = WifiExecutorManager.this.sceneExecutors;
                        stateStore = IotStorageManager.getPoiStorage();
                    } else {
                        executorMap = WifiExecutorManager.this.fallbackExecutors;
                        stateStore = IotStorageManager.getUserStorage();
                    }

                    for (DetectData data : detectDataList) {
                        // Status 0 means the model is usable. After a failure stores 1, 2 or 3,
                        // the id is skipped in later rounds, and so its cached executor is swept
                        // out on the next round.
                        if (stateStore.getWifiModelStatus(data.id) == 0) {
                            long id = data.id;
                            WifiExecutor currentExecutor = executorMap.get(Long.valueOf(id));
                            try {
                                // prepare runs before put, so an executor whose prepare throws is
                                // never cached.
                                if (currentExecutor == null) {
                                    currentExecutor = WifiExecutorManager.this.createExecutor(executorType, data);
                                    currentExecutor.prepare();
                                    executorMap.put(Long.valueOf(id), currentExecutor);
                                }
                                // If execute throws, no result entry is stored for this id.
                                results.put(Long.valueOf(data.id), currentExecutor.execute(scanResults));
                            } catch (WaybillBusinessException e) {
                                Logger2.debug(WifiExecutorManager.this.tag, "模型文件不存在，Id：" + id);
                                // A missing model file releases and drops the cached executor.
                                // A data error (status 2) keeps the cached executor and
                                // also stores detect result -3. Other errors store status 3.
                                WifiExecutor removed = executorMap.remove(Long.valueOf(id));
                                if (removed != null) {
                                    removed.release();
                                }
                                stateStore.setWifiModelStatus(id, 1);
                            } catch (WaybillDataException e) {
                                Logger2.debug(WifiExecutorManager.this.tag, "模型数据不存在，Id：" + id);
                                stateStore.setWifiModelStatus(id, 2);
                                // Only the normal flow writes this detect result; the redirect
                                // flow's data-error branch writes status alone.
                                stateStore.setWifiDetectResult(id, -3);
                            } catch (Exception e) {
                                Logger2.debug(WifiExecutorManager.this.tag, "模型判定异常，Id：" + id);
                                Logger2.errorWithStack(WifiExecutorManager.this.tag, e);
                                stateStore.setWifiModelStatus(id, 3);
                            }
                            // Placed after the try/catch, so a failed id still counts as seen, and
                            // its executor, unless removed above, survives this round's sweep.
                            executeIds.put(id, data);
                        }
                    }
                    // release executors whose ids were not part of this round
                    Iterator<Map.Entry<Long, WifiExecutor>> iterator = executorMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Long, WifiExecutor> it = iterator.next();
                        // Example: the cache holds ids 20 and 30, and dataList has 10 and 20 with
                        // 20 at status 1. Only 10 runs, so executeIds is {10}; this loop releases
                        // and removes 20 and 30, leaving only 10 cached.
                        if (executeIds.get(it.getKey().longValue()) == null) {
                            it.getValue().release();
                            iterator.remove();
                        }
                    }
                    // Runs on the handler thread after the sweep, so slow work inside the callback
                    // delays any round queued behind it.
                    executorCallback.onResult(results);
                }
            });
        }
    }

    /**
     * Same round structure as runDetection, but it uses the redirect caches, the drainage model
     * status and createRedirectExecutor, so the two flows never share an executor or a status.
     */
    public void runRedirectDetection(int type, List<ScanResult> resultList, List<DetectData> dataList, ExecutorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), resultList, dataList, callback}, this, changeQuickRedirect, 9352068)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), resultList, dataList, callback}, this, changeQuickRedirect, 9352068);
            return;
        }
        final Map<Long, ExecutorResult> results = new HashMap();
        if (dataList == null || dataList.size() <= 0) {
            callback.onResult(results);
        } else {
            final int executorType = type;
            final List<ScanResult> scanResults = resultList;
            final List<DetectData> detectDataList = dataList;
            final ExecutorCallback executorCallback = callback;
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LongSparseArray<DetectData> executeIds = new LongSparseArray();

                    WaybillStateStore stateStore;
                    Map<Long, WifiExecutor> executorMap = null;
                    if (executorType == 1) {
                        executorMap = WifiExecutorManager.this.redirectExecutors;
                        stateStore = IotStorageManager.getPoiStorage();
                    } else {
                        executorMap = WifiExecutorManager.this.fallbackRedirectExecutors;
                        stateStore = IotStorageManager.getUserStorage();
                    }

                    for (DetectData data : detectDataList) {
                        long id = data.id;
                        // Drainage status is stored apart from the status runDetection reads, so
                        // an id disabled in one flow can still run in the other.
                        if (stateStore.getDrainageWifiModelStatus(id) == 0) {
                            WifiExecutor currentExecutor = executorMap.get(Long.valueOf(id));
                            try {
                                if (currentExecutor == null) {
                                    currentExecutor = WifiExecutorManager.this.createRedirectExecutor(executorType, data);
                                    currentExecutor.prepare();
                                    executorMap.put(Long.valueOf(id), currentExecutor);
                                }
                                results.put(Long.valueOf(data.id), currentExecutor.execute(scanResults));
                            } catch (WaybillBusinessException e) {
                                Logger2.debug(WifiExecutorManager.this.tag, "引流模型文件不存在，Id：" + id);
                                WifiExecutor removed = executorMap.remove(Long.valueOf(id));
                                if (removed != null) {
                                    removed.release();
                                }
                                stateStore.setDrainageWifiModelStatus(id, 1);
                            } catch (WaybillDataException e) {
                                Logger2.debug(WifiExecutorManager.this.tag, "引流模型数据不存在，Id：" + id);
                                stateStore.setDrainageWifiModelStatus(id, 2);
                            } catch (Exception e) {
                                Logger2.debug(WifiExecutorManager.this.tag, "引流模型判定异常，Id：" + id);
                                stateStore.setDrainageWifiModelStatus(id, 3);
                                Logger2.errorWithStack(WifiExecutorManager.this.tag, e);
                            }
                            // As in runDetection, failed ids are recorded too, so their executors
                            // outlive this round's sweep unless already removed.
                            executeIds.put(id, data);
                        }
                    }
                    // release executors whose ids were not part of this round
                    Iterator<Map.Entry<Long, WifiExecutor>> iterator = executorMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Long, WifiExecutor> it = iterator.next();
                        if (executeIds.get(it.getKey().longValue()) == null) {
                            it.getValue().release();
                            iterator.remove();
                        }
                    }
                    executorCallback.onResult(results);
                }
            });
        }
    }

    /**
     * Type 1 builds a WifiArrivePoiExecutor and type 2 a DeliverySimExecutor for the detect id;
     * for any other type the local stays null and the delegate is constructed around null.
     */
    private WifiExecutor createExecutor(int type, DetectData detectData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), detectData}, this, changeQuickRedirect, 16416205)) {
            return (WifiExecutor) PatchProxy.accessDispatch(new Object[]{new Integer(type), detectData}, this, changeQuickRedirect, 16416205);
        }
        WifiExecutor executor = null;
        if (type == 1) {
            executor = new WifiArrivePoiExecutor(detectData.id);
        } else if (type == 2) {
            executor = new DeliverySimExecutor(detectData.id);
        }
        // Every returned executor is an AbnormalExecutorDelegate, so the caches hold delegates,
        // never the inner executors directly.
        return new AbnormalExecutorDelegate(executor);
    }

    /**
     * Same type mapping as createExecutor, but passes true as an extra constructor argument to
     * each executor.
     */
    private WifiExecutor createRedirectExecutor(int type, DetectData detectData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), detectData}, this, changeQuickRedirect, 10749792)) {
            return (WifiExecutor) PatchProxy.accessDispatch(new Object[]{new Integer(type), detectData}, this, changeQuickRedirect, 10749792);
        }
        WifiExecutor executor = null;
        if (type == 1) {
            executor = new WifiArrivePoiExecutor(detectData.id, true);
        } else if (type == 2) {
            executor = new DeliverySimExecutor(detectData.id, true);
        }
        return new AbnormalExecutorDelegate(executor);
    }
}
