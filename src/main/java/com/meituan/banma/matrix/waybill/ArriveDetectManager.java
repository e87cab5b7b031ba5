/*
 * Keeps two waybill lists, fetch and delivery, saves them through IotStorageManager, and builds
 * from them deduplicated DetectData target lists for the detect model scheduler and for feature
 * callbacks. init restores both lists from storage and replays them through onFetchListChanged and
 * onDeliveryListChanged. It then schedules per-waybill tasks, registers the feature callbacks, and
 * starts the Wi-Fi and BLE judges and, when shouldEnableDetect allows, the trackers. Later updates
 * go through the same two handlers, which merge by equals, give missing waybills 10 s before
 * removal, save, and rebuild the targets. State changes hold the singleton's monitor;
 * copy-on-write lists let getters and callbacks read without it.
 */
package com.meituan.banma.matrix.waybill;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.pool.ValueFeature;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.judge.BleArriveDetect;
import com.meituan.banma.matrix.waybill.judge.WifiArriveDetect;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only one instance exists, reached through getInstance; the constructor is private.
 */
public class ArriveDetectManager {
    /**
     * Receives the full detectList after each rebuild in init and in the two list-change handlers,
     * and in init is asked to prefetch polygon info for it.
     */
    public DetectModelManager detectScheduler;
    /**
     * Tracked delivery waybills, saved to delivery storage after each change; lookups use equals,
     * so an incoming waybill that equals a stored one replaces it in place.
     */
    public List<WaybillData> deliveryWaybillList;
    public BleArriveDetect deliveryDetectJudge;
    /**
     * Targets of type 2 taken from the fetch and delivery detect data; within this class only
     * rebuildDetectLists writes it, clearing and refilling it each time.
     */
    public List<DetectData> poiDetectList;
    /**
     * Targets of type 1, filled the same way as poiDetectList.
     */
    public List<DetectData> userDetectList;
    /**
     * Targets of type 3, filled the same way as poiDetectList.
     */
    public List<DetectData> depotDetectList;
    public WifiArriveDetect detectJudge;
    /**
     * Union of every target, of any type, including the delivery target of each fetch waybill,
     * which the three typed lists leave out; this is what detectScheduler receives.
     */
    public List<DetectData> detectList;
    /**
     * Tracked fetch waybills, saved to fetch storage after each change and searched by equals.
     */
    public List<WaybillData> fetchWaybillList;
    /**
     * Size of the last list passed to onFetchListChanged, not of fetchWaybillList; volatile
     * because shouldEnableDetect reads it without the lock. It stays 0 when init finds no stored
     * fetch waybills, because the handler is then not called.
     */
    public volatile int fetchListSize;
    /**
     * Size of the last list passed to onDeliveryListChanged; same rules as fetchListSize.
     */
    public volatile int deliveryListSize;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, on the first
     * getInstance call, and class initialization in the JVM runs once and is thread-safe.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ArriveDetectManager INSTANCE = new ArriveDetectManager();

        public static ArriveDetectManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Static accessors that the anonymous feature callbacks below use to reach the lists; each
     * returns the live list, not a copy.
     */
    public static List getPoiDetectList(ArriveDetectManager arriveDetectManager) {
        return arriveDetectManager.poiDetectList;
    }

    public static List getUserDetectList(ArriveDetectManager arriveDetectManager) {
        return arriveDetectManager.userDetectList;
    }

    public static List getDepotDetectList(ArriveDetectManager arriveDetectManager) {
        return arriveDetectManager.depotDetectList;
    }

    public static List getFetchWaybillList(ArriveDetectManager arriveDetectManager) {
        return arriveDetectManager.fetchWaybillList;
    }

    public static List getDeliveryWaybillList(ArriveDetectManager arriveDetectManager) {
        return arriveDetectManager.deliveryWaybillList;
    }

    private ArriveDetectManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in its
        // place and the body is skipped; most methods here open with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13847970)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13847970);
            return;
        }
        // Copy-on-write lists iterate over a snapshot, so readers that do not hold the monitor,
        // such as the feature callbacks, do not get ConcurrentModificationException while a
        // handler edits the list.
        this.fetchWaybillList = new CopyOnWriteArrayList();
        this.deliveryWaybillList = new CopyOnWriteArrayList();
        this.detectScheduler = new DetectModelManager();
        this.detectList = new CopyOnWriteArrayList();
        this.poiDetectList = new CopyOnWriteArrayList();
        this.userDetectList = new CopyOnWriteArrayList();
        this.depotDetectList = new CopyOnWriteArrayList();
        this.detectJudge = new WifiArriveDetect();
        this.deliveryDetectJudge = new BleArriveDetect();
    }

    public static ArriveDetectManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so the dispatch target is null.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12676066)) {
            return (ArriveDetectManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12676066);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Restores state from storage and brings detection up; later steps depend on the lists being
     * loaded first. It is reentrant with the handlers it calls, since they lock the same monitor.
     */
    public synchronized void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11456683)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11456683);
            return;
        }
        // Waybills saved by an earlier run; null or empty takes the else branch.
        List<WaybillData> fetchList = IotStorageManager.getFetchStorage().getWaybills();
        if (fetchList != null && fetchList.size() > 0) {
            // Added before the handler runs so that its removal scan sees every stored entry and
            // can queue the ones not passed back to it.
            this.fetchWaybillList.addAll(fetchList);
            // Only status 20 entries go to the handler. Example: stored [A status 20, B status 30]
            // passes [A], sets fetchListSize to 1, and queues B for removal in 10 s unless
            // B.fetched() and B.fetchDelay() both hold.
            onFetchListChanged(filterWaitingFetch(fetchList));
            for (WaybillData waybillData : fetchList) {
                if (waybillData.fetched()) {
                    // Each fetched waybill gets a WaybillProcessTask, delayed by its remaining
                    // fetch detect time.
                    MatrixExecutorService.schedule(waybillData.getRemainingFetchDetectTime(), new WaybillProcessTask(this, waybillData));
                }
            }
        } else {
            // Nothing stored: only the feature is reset to 0; fetchListSize keeps its current
            // value.
            FeatureManager.getInstance().recordFeature("_fetch_waybill_list_size", 0);
        }
        List<WaybillData> deliveryList = IotStorageManager.getDeliveryStorage().getWaybills();
        if (deliveryList != null && deliveryList.size() > 0) {
            this.deliveryWaybillList.addAll(deliveryList);
            // Only status 30 entries go to the handler, which also runs updateFetchStatus for each
            // one, marking the matching fetch entry status 30.
            onDeliveryListChanged(filterFetched(deliveryList));
            for (WaybillData waybillData2 : deliveryList) {
                if (waybillData2.delivered()) {
                    // Each delivered waybill gets a WaybillCancelTask, delayed by its remaining
                    // delivery detect time.
                    MatrixExecutorService.schedule(waybillData2.getRemainingDeliveryDetectTime(), new WaybillCancelTask(this, waybillData2));
                }
            }
        } else {
            FeatureManager.getInstance().recordFeature("_delivery_waybill_list_size", 0);
        }
        // Rebuilt again now that both lists are loaded; the fetch handler above rebuilt before the
        // delivery list was restored.
        rebuildDetectLists();
        // Callbacks compute their values when asked, so they see every later change to the lists.
        registerFeatureProviders();
        // Models get the final detectList before the judges start and before polygon info is
        // prefetched for the same list.
        this.detectScheduler.updateDetectModels(this.detectList);
        startJudges();
        this.detectScheduler.prefetchPolygonInfo(this.detectList);
        // Trackers start if tracking is configured or either handler counted at least one waybill.
        if (shouldEnableDetect()) {
            MatrixManager.getInstance().startTrackers();
        }
        Logger2.info("ArriveDetectManager", "init mFetchDetectList " + JsonUtils.toJson2(this.fetchWaybillList));
        Logger2.info("ArriveDetectManager", "init mDeliveryDetectList " + JsonUtils.toJson2(this.deliveryWaybillList));
    }

    private void cancelFetchWaybill(WaybillData waybillData) {
        Object[] objArr = {waybillData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15615192)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15615192);
        } else {
            removeFetchWaybill(waybillData);
        }
    }

    private void cancelDeliveryWaybill(WaybillData waybillData) {
        Object[] objArr = {waybillData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 775069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 775069);
        } else {
            // true so that the waybill also leaves the tracked delivery list and storage.
            removeDeliveryWaybill(waybillData, true);
        }
    }

    /**
     * Starts the Wi-Fi judge, then the BLE judge; stopJudges stops them in the same order.
     */
    public synchronized void startJudges() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7143263)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7143263);
            return;
        }
        this.detectJudge.start();
        this.deliveryDetectJudge.start();
    }

    public synchronized void stopJudges() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4382312)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4382312);
            return;
        }
        this.detectJudge.stop();
        this.deliveryDetectJudge.stop();
    }

    /**
     * Merges a new fetch list into fetchWaybillList, queues entries that vanished for delayed
     * removal, saves, and rebuilds the targets. The order matters: the removal scan must see the
     * old list before new entries are merged in.
     */
    public synchronized void onFetchListChanged(List<WaybillData> fetchList) {
        Object[] objArr = {fetchList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7167678)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7167678);
            return;
        }
        Logger2.info("ArriveDetectManager", "fetchListChange " + JsonUtils.toJson2(fetchList));
        // A null list changes nothing, not even fetchListSize or the feature.
        if (fetchList == null) {
            Logger2.info("ArriveDetectManager", "fetchListChange fetchList is null");
            return;
        }
        this.fetchListSize = fetchList.size();
        FeatureManager.getInstance().recordFeature("_fetch_waybill_list_size", Integer.valueOf(this.fetchListSize));
        ArrayList<WaybillData> removedWaybills = new ArrayList<>();
        Iterator<WaybillData> it = this.fetchWaybillList.iterator();
        while (it.hasNext()) {
            WaybillData next = it.next();
            // An entry missing from the new list is kept only while both fetched() and
            // fetchDelay() hold. Example: tracked [A, B], new list [B] queues A unless A is
            // fetched with a fetch delay. An empty new list queues every entry except such ones.
            if (!fetchList.contains(next) && !(next.fetched() && next.fetchDelay())) {
                removedWaybills.add(next);
            }
        }
        // Entries stay tracked, saved and detected until the timer fires.
        if (removedWaybills.size() > 0) {
            // Waybills missing from the new list are dropped after a 10 s grace period
            MatrixExecutorService.schedule(10000L, new Runnable() {
                @Override
                public void run() {
                    // This runs on an executor thread, so it takes the singleton's monitor, which
                    // is the one the synchronized methods use. removedWaybills holds the same objects as
                    // fetchWaybillList, so a status that updateFetchStatus sets during the wait is
                    // visible here.
                    synchronized (InstanceHolder.getInstance()) {
                        for (WaybillData waybillData : removedWaybills) {
                            // Checked again after the wait: an entry for which fetched() and
                            // fetchDelay() now both hold is kept.
                            if (!waybillData.fetched() || !waybillData.fetchDelay()) {
                                ArriveDetectManager.this.removeFetchWaybill(waybillData);
                            }
                        }
                    }
                }
            });
        }
        // Merge by equals: new waybills are appended, known ones are replaced by the incoming
        // object, so its fields win over stored ones such as a status set by updateFetchStatus.
        for (WaybillData incoming : fetchList) {
            if (!this.fetchWaybillList.contains(incoming)) {
                this.fetchWaybillList.add(incoming);
            } else {
                List<WaybillData> fetchWaybills = this.fetchWaybillList;
                fetchWaybills.set(fetchWaybills.indexOf(incoming), incoming);
            }
        }
        // Saved before the rebuild, so storage holds the merged list, still including entries
        // waiting for removal.
        IotStorageManager.getFetchStorage().saveWaybills(this.fetchWaybillList);
        rebuildDetectLists();
        // Models are refreshed from the just-rebuilt detectList.
        this.detectScheduler.updateDetectModels(this.detectList);
        Logger2.info("ArriveDetectManager", "fetchListChange after " + JsonUtils.toJson2(this.fetchWaybillList));
    }

    /**
     * Same flow as onFetchListChanged for the delivery list, with one extra step: each incoming
     * waybill first marks its fetch entry as status 30.
     */
    public synchronized void onDeliveryListChanged(List<WaybillData> deliveryList) {
        Object[] objArr = {deliveryList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11212165)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11212165);
            return;
        }
        Logger2.info("ArriveDetectManager", "deliveryListChange " + JsonUtils.toJson2(deliveryList));
        if (deliveryList == null) {
            Logger2.info("ArriveDetectManager", "deliveryListChange deliveryList is null");
            return;
        }
        this.deliveryListSize = deliveryList.size();
        FeatureManager.getInstance().recordFeature("_delivery_waybill_list_size", Integer.valueOf(this.deliveryListSize));
        // Runs before the removal scan; a waybill that is not in fetchWaybillList only logs.
        for (WaybillData waybillData : deliveryList) {
            updateFetchStatus(waybillData);
        }
        ArrayList<WaybillData> removedWaybills = new ArrayList<>();
        Iterator<WaybillData> it = this.deliveryWaybillList.iterator();
        while (it.hasNext()) {
            WaybillData next = it.next();
            // Kept only while both delivered() and deliveryDelay() hold; otherwise queued for
            // removal in 10 s.
            if (!deliveryList.contains(next) && !(next.delivered() && next.deliveryDelay())) {
                removedWaybills.add(next);
            }
        }
        if (removedWaybills.size() > 0) {
            // Waybills missing from the new list are dropped after a 10 s grace period
            MatrixExecutorService.schedule(10000L, new Runnable() {
                @Override
                public void run() {
                    synchronized (InstanceHolder.getInstance()) {
                        for (WaybillData waybillData : removedWaybills) {
                            // Checked again after the wait, as in the fetch handler.
                            if (!waybillData.delivered() || !waybillData.deliveryDelay()) {
                                ArriveDetectManager.this.removeDeliveryWaybill(waybillData, true);
                            }
                        }
                    }
                }
            });
        }
        // Merge by equals: append new waybills, replace known ones with the incoming object.
        for (WaybillData incoming : deliveryList) {
            if (!this.deliveryWaybillList.contains(incoming)) {
                this.deliveryWaybillList.add(incoming);
            } else {
                List<WaybillData> deliveryWaybills = this.deliveryWaybillList;
                deliveryWaybills.set(deliveryWaybills.indexOf(incoming), incoming);
            }
        }
        // Saved, then targets rebuilt and models refreshed, in the same order as the fetch
        // handler.
        IotStorageManager.getDeliveryStorage().saveWaybills(this.deliveryWaybillList);
        rebuildDetectLists();
        this.detectScheduler.updateDetectModels(this.detectList);
        Logger2.info("ArriveDetectManager", "deliveryListChange after " + JsonUtils.toJson2(this.deliveryWaybillList));
    }

    /**
     * Rebuilds all four target lists from the two waybill lists. Example: fetch waybill W1 with
     * fetch target P (type 2) and delivery target U (type 1), plus delivery waybill W2 with target
     * U2 (type 1), gives poi [P], user [U2], detectList {P, U, U2}. Not synchronized itself; every
     * caller holds the monitor.
     */
    private void rebuildDetectLists() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5248931)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5248931);
            return;
        }
        // Sets drop targets that are equal; hashSet feeds the typed lists, hashSet2 feeds
        // detectList. HashSet order is not kept, so list order can change between rebuilds.
        HashSet<DetectData> hashSet = new HashSet<>();
        HashSet<DetectData> hashSet2 = new HashSet<>();
        for (WaybillData next : this.fetchWaybillList) {
            DetectData fetchDetectData = next.fetchDetectData();
            hashSet.add(fetchDetectData);
            hashSet2.add(fetchDetectData);
            // Delivery target of a fetch waybill goes only to detectList, not to a typed list.
            hashSet2.add(next.deliveryDetectData());
        }
        for (WaybillData deliveryDetectData : this.deliveryWaybillList) {
            DetectData deliveryDetectData2 = deliveryDetectData.deliveryDetectData();
            hashSet.add(deliveryDetectData2);
            hashSet2.add(deliveryDetectData2);
        }
        this.poiDetectList.clear();
        this.userDetectList.clear();
        this.depotDetectList.clear();
        for (DetectData detectData : hashSet) {
            // Types other than 1, 2 and 3 reach only detectList.
            if (2 == detectData.type) {
                this.poiDetectList.add(detectData);
            } else if (1 == detectData.type) {
                this.userDetectList.add(detectData);
            } else if (3 == detectData.type) {
                this.depotDetectList.add(detectData);
            }
        }
        // Cleared and refilled in place, so anyone holding this list from getDetectList sees the
        // new contents.
        this.detectList.clear();
        this.detectList.addAll(hashSet2);
    }

    /**
     * Marks the fetch entry equal to the given waybill as status 30 and copies its fetchTime, then
     * saves. The stored object is changed, not replaced. A missing entry or one already at status
     * 30 only logs, so the first fetchTime is kept.
     */
    public synchronized void updateFetchStatus(WaybillData waybillData) {
        Object[] objArr = {waybillData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9720260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9720260);
        } else if (this.fetchWaybillList != null) {
            if (this.fetchWaybillList.size() != 0) {
                int indexOf = this.fetchWaybillList.indexOf(waybillData);
                if (indexOf < 0) {
                    Logger2.info("ArriveDetectManager", "updateFetchStatusAndTime index < 0");
                } else if (30 == this.fetchWaybillList.get(indexOf).status) {
                    Logger2.info("ArriveDetectManager", "updateFetchStatusAndTime WaybillStatus.FETCHED == mFetchDetectList.get(index).status");
                } else {
                    // fetchTime is copied before status changes; both go to storage in the save
                    // below.
                    this.fetchWaybillList.get(indexOf).fetchTime = waybillData.fetchTime;
                    this.fetchWaybillList.get(indexOf).status = 30;
                    IotStorageManager.getFetchStorage().saveWaybills(this.fetchWaybillList);
                    Logger2.info("ArriveDetectManager", "updateFetchStatusAndTime " + JsonUtils.toJson2(this.fetchWaybillList.get(indexOf)));
                }
            }
        }
    }

    /**
     * Delivery counterpart of updateFetchStatus: sets status 50 and copies deliveryTime on the
     * matching entry, keeping the first deliveryTime once the entry is at status 50.
     */
    public synchronized void updateDeliverStatus(WaybillData waybillData) {
        Object[] objArr = {waybillData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8331764)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8331764);
        } else if (this.deliveryWaybillList != null) {
            if (this.deliveryWaybillList.size() != 0) {
                int indexOf = this.deliveryWaybillList.indexOf(waybillData);
                if (indexOf < 0) {
                    Logger2.info("ArriveDetectManager", "updateDeliverStatusAndTime index < 0");
                } else if (50 == this.deliveryWaybillList.get(indexOf).status) {
                    Logger2.info("ArriveDetectManager", "updateDeliverStatusAndTime WaybillStatus.DELIVERED == mDeliveryDetectList.get(index).status");
                } else {
                    this.deliveryWaybillList.get(indexOf).deliveryTime = waybillData.deliveryTime;
                    this.deliveryWaybillList.get(indexOf).status = 50;
                    IotStorageManager.getDeliveryStorage().saveWaybills(this.deliveryWaybillList);
                    Logger2.info("ArriveDetectManager", "updateDeliverStatusAndTime " + JsonUtils.toJson2(this.deliveryWaybillList.get(indexOf)));
                }
            }
        }
    }

    /**
     * Stops tracking one fetch waybill. A null argument does nothing. Role storage is cleared and
     * targets rebuilt even when the waybill was not in the list. detectScheduler is not updated
     * here; only init and the two list handlers call updateDetectModels.
     */
    public synchronized void removeFetchWaybill(WaybillData waybillData) {
        Object[] objArr = {waybillData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 222822)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 222822);
            return;
        }
        if (waybillData != null) {
            // remove uses equals and returns false if nothing matched, which skips all fetch
            // storage work.
            if (this.fetchWaybillList.remove(waybillData)) {
                if (this.fetchWaybillList.size() == 0) {
                    // Last entry gone: the whole fetch storage is cleared instead of saving an
                    // empty list.
                    IotStorageManager.getFetchStorage().clear();
                } else {
                    IotStorageManager.getFetchStorage().saveWaybills(this.fetchWaybillList);
                    IotStorageManager.getFetchStorage().clearWifiState(waybillData.id);
                }
            }
            // senderType picks the role storage to clear: 1 user, 2 poi, 3 depot; any other value
            // clears none.
            int senderType = waybillData.senderType;
            if (senderType == 1) {
                IotStorageManager.getUserStorage().clearWifiState(waybillData.id);
            } else if (senderType == 2) {
                IotStorageManager.getPoiStorage().clearWifiState(waybillData.id);
            } else if (senderType == 3) {
                IotStorageManager.getDepotStorage().clearWifiState(waybillData.id);
            }
            rebuildDetectLists();
            Logger2.info("ArriveDetectManager", "停止取件位置感知运单：" + waybillData.id);
        }
    }

    /**
     * When removeFromList is false, the tracked list and delivery storage are untouched. Only the per-role data
     * keyed by recipientType is removed, and the lists are rebuilt. Every caller in this class
     * passes true.
     */
    public synchronized void removeDeliveryWaybill(WaybillData waybillData, boolean removeFromList) {
        Object[] objArr = {waybillData, new Byte(removeFromList ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2373721)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2373721);
            return;
        }
        // A null argument does nothing.
        if (waybillData != null) {
            // With removeFromList true and a match, storage is cleared when the list empties,
            // otherwise saved with the waybill's Wi-Fi state cleared.
            if (removeFromList && this.deliveryWaybillList.remove(waybillData)) {
                if (this.deliveryWaybillList.size() == 0) {
                    IotStorageManager.getDeliveryStorage().clear();
                } else {
                    IotStorageManager.getDeliveryStorage().saveWaybills(this.deliveryWaybillList);
                    IotStorageManager.getDeliveryStorage().clearWifiState(waybillData.id);
                }
            }
            // recipientType picks the role storage: 1 user, 2 poi, 3 depot; any other value clears
            // none.
            int recipientType = waybillData.recipientType;
            if (recipientType == 1) {
                IotStorageManager.getUserStorage().clearWifiState(waybillData.id);
            } else if (recipientType == 2) {
                IotStorageManager.getPoiStorage().clearWifiState(waybillData.id);
            } else if (recipientType == 3) {
                IotStorageManager.getDepotStorage().clearWifiState(waybillData.id);
            }
            rebuildDetectLists();
            Logger2.info("ArriveDetectManager", "停止送件位置感知运单：" + waybillData.id);
        }
    }

    /**
     * Getters return the live lists, not copies; they change on every rebuild.
     */
    public List<DetectData> getPoiDetectListValue() {
        return this.poiDetectList;
    }

    public List<DetectData> getUserDetectListValue() {
        return this.userDetectList;
    }

    public List<DetectData> getDetectList() {
        return this.detectList;
    }

    /**
     * Keeps only entries with status 20, in input order. waybills must not be null.
     */
    public synchronized List<WaybillData> filterWaitingFetch(List<WaybillData> waybills) {
        Object[] objArr = {waybills};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15658985)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15658985);
        }
        // A new list, so the caller's list is left as is; the entries themselves are shared.
        ArrayList waitingFetch = new ArrayList();
        for (WaybillData next : waybills) {
            if (20 == next.status) {
                waitingFetch.add(next);
            }
        }
        return waitingFetch;
    }

    /**
     * Keeps only entries with status 30, in input order. waybills must not be null.
     */
    public synchronized List<WaybillData> filterFetched(List<WaybillData> waybills) {
        Object[] objArr = {waybills};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3869460)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3869460);
        }
        ArrayList fetched = new ArrayList();
        for (WaybillData next : waybills) {
            if (30 == next.status) {
                fetched.add(next);
            }
        }
        return fetched;
    }

    /**
     * True if the config enables tracking or either handler last counted waybills. Example: init
     * with three stored fetch waybills, one at status 20, and no status 30 delivery waybills gives
     * 1 + 0 > 0, so true. Reads volatile fields without the lock.
     */
    public boolean shouldEnableDetect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean trackingEnabled = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14137196)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14137196)).booleanValue();
        }
        if (MatrixManager.getInstance().getConfig().isTrackingEnabled()) {
            trackingEnabled = true;
        }
        // Uses the sizes last passed to the handlers, not the tracked list sizes.
        boolean hasWaybills = this.fetchListSize + this.deliveryListSize > 0;
        if (trackingEnabled || hasWaybills) {
            return true;
        }
        return false;
    }

    /**
     * Registers eleven ValueFeature callbacks that build values from the current lists only when
     * FeatureManager asks. Each one copies the list into an ArrayList first, so its length and
     * entries stay fixed while the value is built.
     */
    private void registerFeatureProviders() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9002128)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9002128);
            return;
        }
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                // Empty or null list yields an empty String array.
                if (ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this) != null) {
                    if (ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this).size() != 0) {
                        ArrayList<Object> snapshot = new ArrayList<>(ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this));
                        // One JSON string per target; a slot whose type is not 2 stays null, which
                        // cannot happen after a rebuild because poiDetectList holds only type 2.
                        String[] jsonEntries = new String[snapshot.size()];
                        for (int i = 0; i < snapshot.size(); i++) {
                            DetectData detectData = (DetectData) snapshot.get(i);
                            if (2 == detectData.type) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("id", String.valueOf(detectData.id));
                                jsonObject.addProperty("type", String.valueOf(detectData.type));
                                jsonObject.addProperty("poiId", String.valueOf(detectData.poiId));
                                jsonObject.addProperty("lng", Double.valueOf(detectData.lng));
                                jsonObject.addProperty("lat", Double.valueOf(detectData.lat));
                                jsonObject.addProperty("address", detectData.address);
                                // aoiId comes from poi storage, keyed by the target id.
                                jsonObject.addProperty("aoiId", Long.valueOf(IotStorageManager.getPoiStorage().getAoiId(detectData.id)));
                                // A null ext becomes an empty JSON object, so "ext" is always
                                // present.
                                jsonObject.add("ext", detectData.ext == null ? JsonUtils.parseJson("{}") : JsonUtils.getGson().toJsonTree((Object) detectData.ext));
                                jsonEntries[i] = jsonObject.toString();
                            }
                        }
                        return jsonEntries;
                    }
                }
                return new String[0];
            }

            @Override
            public String getKey() {
                return "_poi_detect_data";
            }
        });
        // Same shape as the poi callback, for type 1 targets with user storage.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                if (ArriveDetectManager.getUserDetectList(ArriveDetectManager.this) != null) {
                    if (ArriveDetectManager.getUserDetectList(ArriveDetectManager.this).size() != 0) {
                        ArrayList<Object> snapshot = new ArrayList<>(ArriveDetectManager.getUserDetectList(ArriveDetectManager.this));
                        String[] jsonEntries = new String[snapshot.size()];
                        for (int i = 0; i < snapshot.size(); i++) {
                            DetectData detectData = (DetectData) snapshot.get(i);
                            if (1 == detectData.type) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("id", String.valueOf(detectData.id));
                                jsonObject.addProperty("type", String.valueOf(detectData.type));
                                jsonObject.addProperty("poiId", String.valueOf(detectData.poiId));
                                jsonObject.addProperty("lng", Double.valueOf(detectData.lng));
                                jsonObject.addProperty("lat", Double.valueOf(detectData.lat));
                                jsonObject.addProperty("address", detectData.address);
                                jsonObject.addProperty("aoiId", Long.valueOf(IotStorageManager.getUserStorage().getAoiId(detectData.id)));
                                jsonObject.add("ext", detectData.ext == null ? JsonUtils.parseJson("{}") : JsonUtils.getGson().toJsonTree((Object) detectData.ext));
                                jsonEntries[i] = jsonObject.toString();
                            }
                        }
                        return jsonEntries;
                    }
                }
                return new String[0];
            }

            @Override
            public String getKey() {
                return "_user_detect_data";
            }
        });
        // Same shape again, for type 3 targets with depot storage.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                if (ArriveDetectManager.getDepotDetectList(ArriveDetectManager.this) != null) {
                    if (ArriveDetectManager.getDepotDetectList(ArriveDetectManager.this).size() != 0) {
                        ArrayList<Object> snapshot = new ArrayList<>(ArriveDetectManager.getDepotDetectList(ArriveDetectManager.this));
                        String[] jsonEntries = new String[snapshot.size()];
                        for (int i = 0; i < snapshot.size(); i++) {
                            DetectData detectData = (DetectData) snapshot.get(i);
                            if (3 == detectData.type) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("id", String.valueOf(detectData.id));
                                jsonObject.addProperty("type", String.valueOf(detectData.type));
                                jsonObject.addProperty("poiId", String.valueOf(detectData.poiId));
                                jsonObject.addProperty("lng", Double.valueOf(detectData.lng));
                                jsonObject.addProperty("lat", Double.valueOf(detectData.lat));
                                jsonObject.addProperty("address", detectData.address);
                                jsonObject.addProperty("aoiId", Long.valueOf(IotStorageManager.getDepotStorage().getAoiId(detectData.id)));
                                jsonObject.add("ext", detectData.ext == null ? JsonUtils.parseJson("{}") : JsonUtils.getGson().toJsonTree((Object) detectData.ext));
                                jsonEntries[i] = jsonObject.toString();
                            }
                        }
                        return jsonEntries;
                    }
                }
                return new String[0];
            }

            @Override
            public String getKey() {
                return "_depot_detect_data";
            }
        });
        // Value for "_acceptedWaybills" comes from fetchWaybillList; every entry is written, with
        // no status filter.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                if (ArriveDetectManager.getFetchWaybillList(ArriveDetectManager.this) != null) {
                    if (ArriveDetectManager.getFetchWaybillList(ArriveDetectManager.this).size() != 0) {
                        ArrayList<Object> snapshot = new ArrayList<>(ArriveDetectManager.getFetchWaybillList(ArriveDetectManager.this));
                        String[] jsonEntries = new String[snapshot.size()];
                        for (int i = 0; i < snapshot.size(); i++) {
                            WaybillData waybillData = (WaybillData) snapshot.get(i);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("waybillId", String.valueOf(waybillData.id));
                            jsonObject.addProperty("status", Integer.valueOf(waybillData.status));
                            jsonObject.addProperty("grabTime", Long.valueOf(waybillData.acceptTime));
                            jsonObject.addProperty("fetchTime", Long.valueOf(waybillData.fetchTime));
                            jsonObject.addProperty("deliverTime", Long.valueOf(waybillData.deliveryTime));
                            jsonObject.addProperty("poiId", String.valueOf(waybillData.senderPoiId));
                            jsonObject.addProperty("senderLat", Double.valueOf(waybillData.senderLat));
                            jsonObject.addProperty("senderLng", Double.valueOf(waybillData.senderLng));
                            jsonObject.addProperty("recipientLat", Double.valueOf(waybillData.recipientLat));
                            jsonObject.addProperty("recipientLng", Double.valueOf(waybillData.recipientLng));
                            jsonObject.addProperty("recipientAddress", waybillData.recipientAddress);
                            // Both AOI ids are read by the waybill id, from poi and user storage.
                            jsonObject.addProperty("poiAoiId", Long.valueOf(IotStorageManager.getPoiStorage().getAoiId(waybillData.id)));
                            jsonObject.addProperty("userAoiId", Long.valueOf(IotStorageManager.getUserStorage().getAoiId(waybillData.id)));
                            jsonObject.add("ext", waybillData.ext == null ? JsonUtils.parseJson("{}") : JsonUtils.getGson().toJsonTree((Object) waybillData.ext));
                            jsonEntries[i] = jsonObject.toString();
                        }
                        return jsonEntries;
                    }
                }
                return new String[0];
            }

            @Override
            public String getKey() {
                return "_acceptedWaybills";
            }
        });
        // Value for "_fetchedWaybills" comes from deliveryWaybillList, in the same per-waybill
        // JSON form.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                if (ArriveDetectManager.getDeliveryWaybillList(ArriveDetectManager.this) != null) {
                    if (ArriveDetectManager.getDeliveryWaybillList(ArriveDetectManager.this).size() != 0) {
                        ArrayList<Object> snapshot = new ArrayList<>(ArriveDetectManager.getDeliveryWaybillList(ArriveDetectManager.this));
                        String[] jsonEntries = new String[snapshot.size()];
                        for (int i = 0; i < snapshot.size(); i++) {
                            WaybillData waybillData = (WaybillData) snapshot.get(i);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("waybillId", String.valueOf(waybillData.id));
                            jsonObject.addProperty("status", Integer.valueOf(waybillData.status));
                            jsonObject.addProperty("grabTime", Long.valueOf(waybillData.acceptTime));
                            jsonObject.addProperty("fetchTime", Long.valueOf(waybillData.fetchTime));
                            jsonObject.addProperty("deliverTime", Long.valueOf(waybillData.deliveryTime));
                            jsonObject.addProperty("poiId", String.valueOf(waybillData.senderPoiId));
                            jsonObject.addProperty("senderLat", Double.valueOf(waybillData.senderLat));
                            jsonObject.addProperty("senderLng", Double.valueOf(waybillData.senderLng));
                            jsonObject.addProperty("recipientLat", Double.valueOf(waybillData.recipientLat));
                            jsonObject.addProperty("recipientLng", Double.valueOf(waybillData.recipientLng));
                            jsonObject.addProperty("recipientAddress", waybillData.recipientAddress);
                            jsonObject.addProperty("poiAoiId", Long.valueOf(IotStorageManager.getPoiStorage().getAoiId(waybillData.id)));
                            jsonObject.addProperty("userAoiId", Long.valueOf(IotStorageManager.getUserStorage().getAoiId(waybillData.id)));
                            jsonObject.add("ext", waybillData.ext == null ? JsonUtils.parseJson("{}") : JsonUtils.getGson().toJsonTree((Object) waybillData.ext));
                            jsonEntries[i] = jsonObject.toString();
                        }
                        return jsonEntries;
                    }
                }
                return new String[0];
            }

            @Override
            public String getKey() {
                return "_fetchedWaybills";
            }
        });
        // Map from target id as a string to its stored poi Wi-Fi model; ids with a null or empty
        // model are left out, and an empty list gives an empty map.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                HashMap valuesById = new HashMap();
                if (ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this).size() == 0) {
                    return valuesById;
                }
                Iterator it = new ArrayList(ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this)).iterator();
                while (it.hasNext()) {
                    DetectData detectData = (DetectData) it.next();
                    if (2 == detectData.type) {
                        String wifiModel = IotStorageManager.getPoiStorage().getWifiModel(detectData.id);
                        if (!TextUtils.isEmpty(wifiModel)) {
                            valuesById.put(String.valueOf(detectData.id), wifiModel);
                        }
                    }
                }
                return valuesById;
            }

            @Override
            public String getKey() {
                return "_poiWifiModel";
            }
        });
        // Same map shape, with the drainage Wi-Fi model from poi storage.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                HashMap valuesById = new HashMap();
                if (ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this).size() == 0) {
                    return valuesById;
                }
                Iterator it = new ArrayList(ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this)).iterator();
                while (it.hasNext()) {
                    DetectData detectData = (DetectData) it.next();
                    if (2 == detectData.type) {
                        String drainageModel = IotStorageManager.getPoiStorage().getWifiDrainageModel(detectData.id);
                        if (!TextUtils.isEmpty(drainageModel)) {
                            valuesById.put(String.valueOf(detectData.id), drainageModel);
                        }
                    }
                }
                return valuesById;
            }

            @Override
            public String getKey() {
                return "_drainage_poiWifiModel";
            }
        });
        // Same map shape, with AOI info from poi storage.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                HashMap valuesById = new HashMap();
                if (ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this).size() == 0) {
                    return valuesById;
                }
                Iterator it = new ArrayList(ArriveDetectManager.getPoiDetectList(ArriveDetectManager.this)).iterator();
                while (it.hasNext()) {
                    DetectData detectData = (DetectData) it.next();
                    if (2 == detectData.type) {
                        String aoi = IotStorageManager.getPoiStorage().getAoiInfo(detectData.id);
                        if (!TextUtils.isEmpty(aoi)) {
                            valuesById.put(String.valueOf(detectData.id), aoi);
                        }
                    }
                }
                return valuesById;
            }

            @Override
            public String getKey() {
                return "_poiAoi";
            }
        });
        // Same map shape for user targets, with the user Wi-Fi model.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                HashMap valuesById = new HashMap();
                if (ArriveDetectManager.getUserDetectList(ArriveDetectManager.this).size() == 0) {
                    return valuesById;
                }
                Iterator it = new ArrayList(ArriveDetectManager.getUserDetectList(ArriveDetectManager.this)).iterator();
                while (it.hasNext()) {
                    DetectData detectData = (DetectData) it.next();
                    if (1 == detectData.type) {
                        String wifiModel = IotStorageManager.getUserStorage().getWifiModel(detectData.id);
                        if (!TextUtils.isEmpty(wifiModel)) {
                            valuesById.put(String.valueOf(detectData.id), wifiModel);
                        }
                    }
                }
                return valuesById;
            }

            @Override
            public String getKey() {
                return "_userWifiModel";
            }
        });
        // Same map shape for user targets, with the drainage Wi-Fi model.
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                HashMap valuesById = new HashMap();
                if (ArriveDetectManager.getUserDetectList(ArriveDetectManager.this).size() == 0) {
                    return valuesById;
                }
                Iterator it = new ArrayList(ArriveDetectManager.getUserDetectList(ArriveDetectManager.this)).iterator();
                while (it.hasNext()) {
                    DetectData detectData = (DetectData) it.next();
                    if (1 == detectData.type) {
                        String drainageModel = IotStorageManager.getUserStorage().getWifiDrainageModel(detectData.id);
                        if (!TextUtils.isEmpty(drainageModel)) {
                            valuesById.put(String.valueOf(detectData.id), drainageModel);
                        }
                    }
                }
                return valuesById;
            }

            @Override
            public String getKey() {
                return "_drainage_userWifiModel";
            }
        });
        // Unlike the map callbacks, packs user AOI info into one JSON object inside a String
        // array. Example: targets 7 and 9 where only 7 has stored AOI text give one string, a JSON
        // object with the single key "7".
        FeatureManager.getInstance().addFeatureCallback(new ValueFeature() {
            @Override
            protected Object getDefaultValue() {
                if (ArriveDetectManager.getUserDetectList(ArriveDetectManager.this).size() == 0) {
                    return new String[0];
                }
                JsonObject jsonObject = new JsonObject();
                Iterator it = new ArrayList(ArriveDetectManager.getUserDetectList(ArriveDetectManager.this)).iterator();
                while (it.hasNext()) {
                    DetectData detectData = (DetectData) it.next();
                    if (1 == detectData.type) {
                        String aoi = IotStorageManager.getUserStorage().getAoiInfo(detectData.id);
                        if (!TextUtils.isEmpty(aoi)) {
                            jsonObject.addProperty(String.valueOf(detectData.id), aoi);
                        }
                    }
                }
                // No AOI text for any target gives an empty array rather than "{}".
                return jsonObject.size() == 0 ? new String[0] : new String[]{jsonObject.toString()};
            }

            @Override
            public String getKey() {
                return "_aoi";
            }
        });
    }

    /**
     * Static entry points that reach the private cancel methods from outside the instance.
     */
    public static void cancelFetchFor(ArriveDetectManager arriveDetectManager, WaybillData waybillData) {
        arriveDetectManager.cancelFetchWaybill(waybillData);
    }

    public static void cancelDeliveryFor(ArriveDetectManager arriveDetectManager, WaybillData waybillData) {
        arriveDetectManager.cancelDeliveryWaybill(waybillData);
    }

}
