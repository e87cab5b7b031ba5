/*
 * Turns detection records into Wi-Fi model download regions and stores the result of each finished
 * download. updateDetectModels groups records by id, builds one ModelEntry per needed model, and
 * registers each id's entries with IotModel as a region. A DownloadCallback attached to every
 * entry later writes the model data, degrade flag and AOI details into IotStorageManager.
 * handledIds is the shared in-flight set: keys join it when queued and leave it on the main thread
 * after onFinished or onError. The constructor installs a blacklist filter on IotModel, and
 * prefetchPolygonInfo requests AOI polygon features that are missing.
 */
package com.meituan.banma.matrix.waybill;

import android.text.TextUtils;

import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.feature.FeatureCloudProxy;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.api.CloudFeatureRequestItem;
import com.meituan.banma.matrix.model.ModelFile;
import com.meituan.banma.matrix.model.ModelManager;
import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.model.bean.ModelInfo;
import com.meituan.banma.matrix.model.v2.BlackListFilter;
import com.meituan.banma.matrix.model.v2.IotModel;
import com.meituan.banma.matrix.model.v2.ModelCallback;
import com.meituan.banma.matrix.model.v2.ModelEntry;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.config.IotConfigModel;
import com.meituan.banma.matrix.waybill.data.DetectData;
import com.meituan.banma.matrix.waybill.drainage.DrainageModelHandler;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.FileUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetectModelManager {
    /**
     * Each method first asks PatchProxy whether a redirect is registered through this field; if
     * one is, the call is dispatched there and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // keys of model entries that are queued for download and not finished yet
    public List<String> handledIds;

    public DetectModelManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16164148)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16164148);
            return;
        }
        // A copy-on-write list, so removals posted to the main thread by DownloadCallback don't
        // disturb contains checks made during other update calls.
        this.handledIds = new CopyOnWriteArrayList();
        // IotModel consults this filter with each model's blacklist. POI models are checked
        // against the POI judge switch code and every other model against the client judge switch
        // code, so a destination model yields true when a type-2 item lists
        // WIFI_CLIENT_JUDGE_SWITCH.
        IotModel.getInstance().addListener(new BlackListFilter() {
            @Override
            public boolean filter(ModelInfo modelInfo, List<com.meituan.banma.matrix.model.bean.BmModelList.BlackItem> blackList) {
                if (isPoiWifiModel(modelInfo)) {
                    return isBlockedByBlackList("WIFI_POI_JUDGE_SWITCH", modelInfo, blackList);
                }
                return isBlockedByBlackList("WIFI_CLIENT_JUDGE_SWITCH", modelInfo, blackList);
            }
        });
    }

    /**
     * True only when some blacklist item of a matching type lists switchCode. Example: an item
     * with type 1 and codes [WIFI_POI_JUDGE_SWITCH] returns true for IOT_POI_WIFI_MODEL, but the
     * same item returns false for a destination model.
     */
    private boolean isBlockedByBlackList(String switchCode, ModelInfo modelInfo, List<BmModelList.BlackItem> blackList) {
        Object[] objArr = {switchCode, modelInfo, blackList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11472289)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11472289)).booleanValue();
        } else if (blackList == null || blackList.isEmpty()) {
            return false;
        } else {
            for (BmModelList.BlackItem blackItem : blackList) {
                // Items without operator codes can never block, whatever their type.
                if (blackItem.operatorCodes != null && !blackItem.operatorCodes.isEmpty()) {
                    // Type 1 items apply only to the POI model.
                    if (blackItem.type == 1 && isPoiWifiModel(modelInfo) && blackItem.operatorCodes.contains(switchCode)) {
                        return true;
                    }
                    // Type 2 items apply to either destination key, including the destination user
                    // Wi-Fi model.
                    if (blackItem.type == 2 && isDestinationWifiModel(modelInfo) && blackItem.operatorCodes.contains(switchCode)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private boolean isPoiWifiModel(ModelInfo modelInfo) {
        Object[] objArr = {modelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13588278)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13588278)).booleanValue();
        }
        return TextUtils.equals("IOT_POI_WIFI_MODEL", modelInfo.modelKey);
    }

    private boolean isDestinationWifiModel(ModelInfo modelInfo) {
        Object[] objArr = {modelInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10123836)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10123836)).booleanValue();
        }
        // Both destination keys count as destination models, so one type-2 item covers both of
        // them.
        return TextUtils.equals("IOT_DESTINATION_WIFI_MODEL", modelInfo.modelKey) || TextUtils.equals("IOT_DESTINATION_USER_WIFI_MODEL", modelInfo.modelKey);
    }

    /**
     * Builds download entries for every record that still lacks a stored model, then registers one
     * IotModel region per record id.
     */
    public void updateDetectModels(List<DetectData> detectDataList) {
        Object[] objArr = {detectDataList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15320800)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15320800);
        } else if (detectDataList == null || detectDataList.size() == 0) {
            IotStorageManager.getPoiStorage().clear();
            IotStorageManager.getUserStorage().clear();
            IotStorageManager.getDepotStorage().clear();
            Logger2.debug("DetectModelManager", "位置感知数据为空，清理位置感知存储数据");
        } else {
            // Records sharing an id are merged, so their entries end up in one region.
            HashMap<Long, List<ModelEntry>> entriesById = new HashMap<>();
            for (DetectData detectData : detectDataList) {
                // Every id gets a list even when no entry is built, so it can be logged as needing
                // no download.
                List entries = (List) entriesById.get(Long.valueOf(detectData.id));
                if (entries == null) {
                    entries = new ArrayList();
                    entriesById.put(Long.valueOf(detectData.id), entries);
                }
                int type = detectData.type;
                // Type 1 needs the two destination models and type 2 needs the POI model; type 3
                // is only logged, and any other type adds nothing.
                if (type != 1) {
                    if (type != 2) {
                        if (type == 3) {
                            Logger2.debug("DetectModelManager", "规划中");
                        }
                    } else {
                        // A null result from a builder (switch off or model already stored) is
                        // ignored by addIfNotHandled.
                        addIfNotHandled(buildPoiModel(detectData), entries);
                    }
                } else {
                    addIfNotHandled(buildDestinationModel(detectData), entries);
                    addIfNotHandled(buildDestinationUserModel(detectData), entries);
                }
            }
            // Each non-empty group becomes one region keyed by its record id.
            for (Map.Entry entry : entriesById.entrySet()) {
                Long dataId = (Long) entry.getKey();
                List entries = (List) entry.getValue();
                if (entries.isEmpty()) {
                    Logger2.debug("DetectModelManager", dataId + ":位置感知模型无需下载");
                } else {
                    // Coordinates stay 0.0 when the group has no entry of that kind, for example a
                    // type-2 record leaves the destination pair at zero.
                    double poiLng = 0.0d;
                    double poiLat = 0.0d;
                    double destinationLng = 0.0d;
                    double destinationLat = 0.0d;
                    for (Object next : entries) {
                        // Only the POI and destination Wi-Fi entries supply coordinates; the user
                        // Wi-Fi entry's coordinates are never read here.
                        if (TextUtils.equals("IOT_POI_WIFI_MODEL", ((ModelEntry) next).getMeta().modelKey)) {
                            poiLng = ((ModelEntry) next).getMeta().lng;
                            poiLat = ((ModelEntry) next).getMeta().lat;
                        } else if (TextUtils.equals("IOT_DESTINATION_WIFI_MODEL", ((ModelEntry) next).getMeta().modelKey)) {
                            destinationLng = ((ModelEntry) next).getMeta().lng;
                            destinationLat = ((ModelEntry) next).getMeta().lat;
                        }
                    }
                    // Example: record id 7 gives the region key "7".
                    String regionKey = dataId.toString();
                    // The entries are handed over as an array; downloads they trigger report back
                    // through each entry's DownloadCallback.
                    IotModel.getInstance().addRegion(regionKey, poiLng, poiLat, destinationLng, destinationLat, (ModelEntry[]) entries.toArray(new ModelEntry[0]));
                }
            }
        }
    }

    /**
     * For each distinct record id with a stored user AOI id, asks the cloud for the polygon
     * feature when no historical version is present locally.
     */
    public void prefetchPolygonInfo(List<DetectData> detectDataList) {
        Object[] objArr = {detectDataList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12961592)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12961592);
        } else if (detectDataList != null && detectDataList.size() != 0) {
            // Tracks ids already checked, so duplicate records trigger at most one lookup per
            // call.
            List seenIds = new ArrayList();
            for (DetectData detectData : detectDataList) {
                if (!seenIds.contains(Long.valueOf(detectData.id))) {
                    seenIds.add(Long.valueOf(detectData.id));
                    long dataId = detectData.id;
                    long aoiId = IotStorageManager.getUserStorage().getAoiId(dataId);
                    Logger2.debug("DetectModelManager", dataId + ":userAoiId:" + aoiId);
                    // An AOI id of zero or below means no AOI has been stored for the record yet,
                    // so there is nothing to fetch.
                    if (aoiId > 0) {
                        // Example: AOI id 42 gives the key "cloud_42_of_polygon_info".
                        String featureKey = "cloud_" + aoiId + "_of_polygon_info";
                        Object polygonInfo = FeatureManager.getInstance().getHistoricalFeatureVersion(featureKey, 1);
                        Logger2.debug("DetectModelManager", dataId + ":of_polygon_info:" + JsonUtils.toJson2(polygonInfo));
                        // A request is sent when the feature is null or a zero-length array; any
                        // other non-null value counts as already present.
                        if (polygonInfo == null || (polygonInfo.getClass().isArray() && Array.getLength(polygonInfo) == 0)) {
                            requestPolygonInfo(String.valueOf(aoiId));
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one cloud feature request for of_polygon_info, with the AOI id as the dimension value;
     * for AOI 42 the dimension value is "42".
     */
    private void requestPolygonInfo(String aoiId) {
        Object[] objArr = {aoiId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10612952)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10612952);
            return;
        }
        ArrayList requestItems = new ArrayList();
        CloudFeatureRequestItem cloudFeatureRequestItem = new CloudFeatureRequestItem();
        cloudFeatureRequestItem.featureKey = "of_polygon_info";
        cloudFeatureRequestItem.dimensionValue = aoiId;
        requestItems.add(cloudFeatureRequestItem);
        FeatureCloudProxy.getInstance().getCloudFeature(requestItems);
    }

    private boolean isHandled(ModelEntry modelEntry) {
        Object[] objArr = {modelEntry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1795443)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1795443)).booleanValue();
        }
        // Entries are matched by key, so a new entry with the same key as one still downloading
        // counts as handled.
        return this.handledIds.contains(modelEntry.getKey());
    }

    /**
     * Queues an entry once: returns false for null or in-flight entries, otherwise adds it to the
     * list, marks its key in flight and returns true.
     */
    private boolean addIfNotHandled(ModelEntry modelEntry, List<ModelEntry> list) {
        Object[] objArr = {modelEntry, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5090942)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5090942)).booleanValue();
        } else if (modelEntry == null || isHandled(modelEntry)) {
            return false;
        } else {
            list.add(modelEntry);
            // The key is marked before any download starts, so repeated updateDetectModels calls
            // skip it until a callback removes it.
            this.handledIds.add(modelEntry.getKey());
            // Links the callback back to its entry; onFinished and onError read pendingModel, so
            // this link must exist before either of them runs.
            if (modelEntry.getDefaultModel() instanceof DownloadCallback) {
                ((DownloadCallback) modelEntry.getDefaultModel()).setPendingModel(modelEntry);
            }
            return true;
        }
    }

    /**
     * Returns null when the POI judge switch is off or a POI Wi-Fi model is already stored for the
     * record, so existing data is never downloaded again.
     */
    private ModelEntry buildPoiModel(DetectData detectData) {
        Object[] objArr = {detectData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5947938)) {
            return (ModelEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5947938);
        }
        if (!IotConfigModel.getInstance().isWifiPoiJudgeOn()) {
            Logger2.debug("DetectModelManager", "poi model switch off, no need update user model.");
            return null;
        } else if (!TextUtils.isEmpty(IotStorageManager.getPoiStorage().getWifiModel(detectData.id))) {
            Logger2.debug("DetectModelManager", "no need update poi model");
            return null;
        } else {
            // The POI model is keyed by poiId and carries a DrainageModelHandler as its alternate
            // model.
            return new ModelEntry.Builder().setId(String.valueOf(detectData.id)).setModelKey("IOT_POI_WIFI_MODEL").setDimensionValue(String.valueOf(detectData.poiId)).setLng(detectData.lng).setLat(detectData.lat).setDefaultModel(new DownloadCallback(detectData.id)).setAlternateModel(new DrainageModelHandler("IOT_POI_WIFI_MODEL", detectData.id)).build();
        }
    }

    /**
     * Same rules as the POI builder, but gated by the user judge switch and by the user storage's
     * Wi-Fi model.
     */
    private ModelEntry buildDestinationModel(DetectData detectData) {
        Object[] objArr = {detectData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14742428)) {
            return (ModelEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14742428);
        }
        if (!IotConfigModel.getInstance().isUserWifiJudgeOn()) {
            Logger2.debug("DetectModelManager", "user model switch off, no need update user model.");
            return null;
        } else if (!TextUtils.isEmpty(IotStorageManager.getUserStorage().getWifiModel(detectData.id))) {
            Logger2.debug("DetectModelManager", "no need update user model");
            return null;
        } else {
            // The destination model uses the address as its dimension value instead of an id.
            return new ModelEntry.Builder().setId(String.valueOf(detectData.id)).setModelKey("IOT_DESTINATION_WIFI_MODEL").setDimensionValue(detectData.address).setLng(detectData.lng).setLat(detectData.lat).setDefaultModel(new DownloadCallback(detectData.id)).setAlternateModel(new DrainageModelHandler("IOT_DESTINATION_WIFI_MODEL", detectData.id)).build();
        }
    }

    /**
     * Checks the stored user Wi-Fi value rather than the Wi-Fi model, so this entry can be built
     * even when the destination model already exists.
     */
    private ModelEntry buildDestinationUserModel(DetectData detectData) {
        Object[] objArr = {detectData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11780696)) {
            return (ModelEntry) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11780696);
        }
        if (!IotConfigModel.getInstance().isUserWifiJudgeOn()) {
            Logger2.debug("DetectModelManager", "user model switch off, no need update user model.");
            return null;
        } else if (!TextUtils.isEmpty(IotStorageManager.getUserStorage().getUserWifi(detectData.id))) {
            Logger2.debug("DetectModelManager", "no need update user wifi model");
            return null;
        } else {
            // Unlike the other two builders, this entry has no alternate model.
            return new ModelEntry.Builder().setId(String.valueOf(detectData.id)).setModelKey("IOT_DESTINATION_USER_WIFI_MODEL").setDimensionValue(detectData.address).setLng(detectData.lng).setLat(detectData.lat).setDefaultModel(new DownloadCallback(detectData.id)).build();
        }
    }

    /**
     * Wraps the record id as keyId in a poiAoiFetched DaBaiEvent and passes it to
     * MatrixEventBus.unpost.
     */
    private void postAoiFetchedEvent(long dataId) {
        Object[] objArr = {Long.valueOf(dataId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9599237)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9599237);
            return;
        }
        HashMap eventParams = new HashMap();
        eventParams.put("keyId", String.valueOf(dataId));
        MatrixEventBus.getInstance().unpost(new AlgEvent.DaBaiEvent("poiAoiFetched", eventParams, 1));
    }

    /**
     * Per-entry download listener; it is an inner class so it can reach handledIds,
     * requestPolygonInfo and isBlockedByBlackList of the enclosing manager.
     */
    private class DownloadCallback implements ModelCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set by addIfNotHandled right after the entry is built; its model key decides which
         * storage fields onFinished writes.
         */
        public ModelEntry pendingModel;
        public long dataId;

        public DownloadCallback(long dataId) {
            Object[] objArr = {DetectModelManager.this, Long.valueOf(dataId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9823470)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9823470);
                return;
            }
            this.dataId = dataId;
        }

        public void setPendingModel(ModelEntry modelEntry) {
            this.pendingModel = modelEntry;
        }

        /**
         * Stores the downloaded data for pendingModel's key, records any first AOI info for the
         * record, then frees the key on the main thread.
         */
        @Override
        public void onFinished(ModelInfo modelInfo, boolean downloaded) {
            String modelData;
            Object[] objArr = {modelInfo, Byte.valueOf(downloaded ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 538337)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 538337);
                return;
            }
            String fileContent = null;
            int sourceType = modelInfo.sourceType;
            // sourceType 1 reads the model file and deletes it, so the content is consumed once; a
            // missing file leaves modelData null. sourceType 2 uses backupData.
            if (sourceType != ModelInfo.SOURCE_TYPE_S3) {
                // "-1" marks a model without usable data
                modelData = sourceType != ModelInfo.SOURCE_TYPE_BACKUP ? "-1" : modelInfo.backupData;
            } else {
                ModelFile model = ModelManager.getInstance().getModel(modelInfo);
                if (model.exists()) {
                    fileContent = FileUtils.readFileToString(model.file);
                    model.file.delete();
                }
                modelData = fileContent;
            }
            // Only BlackItem elements of a list-valued extra are kept; any other extra leaves the
            // blacklist empty, and an empty blacklist never blocks.
            Object extra = modelInfo.extra;
            List<BmModelList.BlackItem> blackList = new ArrayList<>();
            if (extra instanceof List) {
                for (Object item : (List) extra) {
                    if (item instanceof BmModelList.BlackItem) {
                        blackList.add((BmModelList.BlackItem) item);
                    }
                }
            }
            // The branch follows the entry's own key rather than modelInfo's key, so data lands in
            // the storage for the model that was queued.
            String modelKey = this.pendingModel.getMeta().modelKey;
            switch (modelKey) {
                case "IOT_POI_WIFI_MODEL":
                    IotStorageManager.getPoiStorage().setWifiModel(this.dataId, modelData);
                    // The status is reset to 0 each time a new model is stored.
                    IotStorageManager.getPoiStorage().setWifiModelStatus(this.dataId, 0);
                    IotStorageManager.getPoiStorage().setWifiExperimentId(this.dataId, modelInfo.experimentId);
                    // A blacklist hit wins over missing data. Example: data "-1" with the
                    // notification switch listed gives degrade 1; the same data with no blacklist
                    // gives 2; real data with no blacklist gives 0.
                    if (isBlockedByBlackList("WIFI_POI_NOTIFICATION_SWITCH", modelInfo, blackList)) {
                        IotStorageManager.getPoiStorage().setWifiDegrade(this.dataId, 1);
                    } else if (TextUtils.equals(modelData, "-1")) {
                        IotStorageManager.getPoiStorage().setWifiDegrade(this.dataId, 2);
                    } else {
                        IotStorageManager.getPoiStorage().setWifiDegrade(this.dataId, 0);
                    }
                    break;
                case "IOT_DESTINATION_WIFI_MODEL":
                    IotStorageManager.getUserStorage().setWifiModel(this.dataId, modelData);
                    IotStorageManager.getUserStorage().setWifiModelStatus(this.dataId, 0);
                    IotStorageManager.getUserStorage().setWifiIsolate(this.dataId, modelInfo.isolate);
                    IotStorageManager.getUserStorage().setWifiExperimentId(this.dataId, modelInfo.experimentId);
                    if (isBlockedByBlackList("WIFI_CLIENT_NOTIFICATION_SWITCH", modelInfo, blackList)) {
                        IotStorageManager.getUserStorage().setWifiDegrade(this.dataId, 1);
                    } else if (TextUtils.equals(modelData, "-1")) {
                        IotStorageManager.getUserStorage().setWifiDegrade(this.dataId, 2);
                    } else {
                        IotStorageManager.getUserStorage().setWifiDegrade(this.dataId, 0);
                    }
                    break;
                // The user Wi-Fi entry only stores its data; it has no status, experiment or
                // degrade fields.
                case "IOT_DESTINATION_USER_WIFI_MODEL":
                    IotStorageManager.getUserStorage().setUserWifi(this.dataId, modelData);
                    break;
                default:
                    Logger2.debug("DetectModelManager", "未知modelKey：" + this.pendingModel.getMeta().modelKey);
                    break;
            }
            // AOI details come from the extraInfo entry for this record id, when one exists.
            if (modelInfo.extraInfo != null && modelInfo.extraInfo.get(Long.valueOf(this.dataId)) != null) {
                BmModelList.Info info = modelInfo.extraInfo.get(Long.valueOf(this.dataId));
                // First write wins: the user AOI is stored only when none is stored yet, and
                // storing it also starts the polygon request for it.
                if (!TextUtils.isEmpty(info.aoiInfo) && TextUtils.isEmpty(IotStorageManager.getUserStorage().getAoiInfo(this.dataId))) {
                    IotStorageManager.getUserStorage().setAoiInfo(this.dataId, info.aoiInfo);
                    IotStorageManager.getUserStorage().setAoiId(this.dataId, info.aoiId);
                    DetectModelManager.this.requestPolygonInfo(String.valueOf(info.aoiId));
                }
                // The shop AOI goes to POI storage under the same first-write rule, and storing it
                // sends the fetched event.
                if (!TextUtils.isEmpty(info.shopAoiInfo) && TextUtils.isEmpty(IotStorageManager.getPoiStorage().getAoiInfo(this.dataId))) {
                    IotStorageManager.getPoiStorage().setAoiInfo(this.dataId, info.shopAoiInfo);
                    IotStorageManager.getPoiStorage().setAoiId(this.dataId, info.shopAoiId);
                    DetectModelManager.this.postAoiFetchedEvent(this.dataId);
                }
            }
            // Removing the key lets a later updateDetectModels call queue this model again, for
            // instance after the stored data is cleared.
            MatrixExecutorService.postToMain(new Runnable() {
                @Override
                public void run() {
                    DetectModelManager.this.handledIds.remove(DownloadCallback.this.pendingModel.getKey());
                }
            });
            Logger2.debug("DetectModelManager", modelInfo.modelKey + " download success, id " + this.dataId);
        }

        @Override
        public void onError(ModelInfo modelInfo, String errorMessage) {
            Object[] objArr = {modelInfo, errorMessage};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5962624)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5962624);
                return;
            }
            if (modelInfo != null && modelInfo.extraInfo != null && modelInfo.extraInfo.get(Long.valueOf(this.dataId)) != null) {
                BmModelList.Info info = modelInfo.extraInfo.get(Long.valueOf(this.dataId));
                if (!TextUtils.isEmpty(info.aoiInfo) && TextUtils.isEmpty(IotStorageManager.getUserStorage().getAoiInfo(this.dataId))) {
                    IotStorageManager.getUserStorage().setAoiInfo(this.dataId, info.aoiInfo);
                    IotStorageManager.getUserStorage().setAoiId(this.dataId, info.aoiId);
                    DetectModelManager.this.requestPolygonInfo(String.valueOf(info.aoiId));
                }
                if (!TextUtils.isEmpty(info.shopAoiInfo) && TextUtils.isEmpty(IotStorageManager.getPoiStorage().getAoiInfo(this.dataId))) {
                    IotStorageManager.getPoiStorage().setAoiInfo(this.dataId, info.shopAoiInfo);
                    IotStorageManager.getPoiStorage().setAoiId(this.dataId, info.shopAoiId);
                    DetectModelManager.this.postAoiFetchedEvent(this.dataId);
                }
            }
            // The key is freed on failure as well, so the next update can retry the download.
            MatrixExecutorService.postToMain(new Runnable() {
                @Override
                public void run() {
                    DetectModelManager.this.handledIds.remove(DownloadCallback.this.pendingModel.getKey());
                }
            });
            Logger2.debug("DetectModelManager", "update fail" + errorMessage);
        }
    }
}
