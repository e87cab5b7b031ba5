/*
 * Serializes all upload work on one handler thread. onReportTick and scheduleRealTimeReport post
 * tasks to workHandler. Those tasks read records from the database (offline) or from LinkStorage
 * (real-time), group them by link id, split them into batches, build a JSON payload per batch and
 * send it through MatrixManager.report. Each batch's callback posts its bookkeeping back to the
 * same handler. It marks the tick's status, clears in-flight marks and deletes acknowledged
 * records, so cursor, statusHistory and inFlightIds are changed there. When compressEnabled is 1,
 * isReportAllowed reads that history to pause offline ticks.
 */
package com.meituan.banma.matrix.base.link.handler;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigReloadTask;
import com.meituan.banma.matrix.base.link.monitor.LinkMonitor;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.request.ReportResult;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.LinkStorage;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.base.utils.CommonBoardStorage;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.utils.CollectionUtils;
import com.meituan.banma.matrix.utils.GzipUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.sankuai.common.utils.NumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Iot数据上报工作线程。负责读取待上报数据，然后根据规则上报数据。具体规则为：<br/>
 * 1. getLooper方法必须在{@link HandlerThread#start()}以后调用.<br/>
 * 2. 定时上报：离线数据按 {@link LinkReporter#getFlushPeriodMs()}（至少60秒）的整数倍间隔上报；<br/>
 * 3. 特殊队列限定上报频率：可通过 {@link #setIntervalForLinkType(String, int)} 为某些linkType定义上报频率；<br/>
 * 4. 近期连续暂停或没有成功上报时，暂停定时上报。
 *
 */
public class ReportThread extends HandlerThread {

    private static final String TAG = "IotReportThread";
    /**
     * 当前分发的消息id列表
     */
    public Set<Long> inFlightIds;
    /**
     * LinkType -> 该类型配置的上报频率
     */
    public Map<String, Integer> intervalByLinkType;
    /**
     * LinkId -> 上报间隔（定时上报次数）<br/>
     * 根据{@link #intervalByLinkType}（或默认值）以及flushPeriodMs得出
     */
    public Map<Long, Integer> intervalByLinkId;
    /**
     * 当前定时上报的序号
     */
    public int cursor;
    /**
     * 每次定时上报的状态：0 暂停，1 上报成功，2 其他
     */
    public List<Integer> statusHistory;


    /**
     * Created lazily by ensureHandler. The callbacks in sendBatch use it directly, which works
     * because sendBatch is only reached from tasks already posted through ensureHandler.
     */
    public Handler workHandler;


    /**
     * cursor starts at -1 so the first tick moves it to 0, the index of the first statusHistory
     * entry.
     */
    public ReportThread(String name) {
        super(name);
        inFlightIds = new HashSet<>();
        intervalByLinkType = new HashMap<>();
        intervalByLinkId = new HashMap<>();
        cursor = -1;
        statusHistory = new ArrayList<>();
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
    }

    /**
     * Must run after start(): HandlerThread.getLooper returns null when the thread is not alive,
     * and Handler needs a looper.
     */
    private Handler ensureHandler() {
        if (workHandler == null) {
            workHandler = new Handler(getLooper());
        }
        return workHandler;
    }

    /**
     * 调用该方法触发一次立即上报
     */
    public void scheduleRealTimeReport() {
        // Runs on the work thread, queued behind any earlier ticks or responses.
        ensureHandler().post(new Runnable() {
            @Override
            public void run() {
                reportRealTimeData();
            }
        });
    }

    /**
     * 调用该方法触发一次定时上报
     */
    public void onReportTick() {
        ensureHandler().post(new Runnable() {
            @Override
            public void run() {
                // After the increment and the add below, statusHistory.size() is cursor + 1, so
                // statusHistory.get(cursor) is this tick. Example: the tick after cursor 999 makes
                // cursor 1000, which wraps to 0 and clears the history; the add then fills index
                // 0.
                cursor++;
                if (cursor >= 1000) {
                    cursor = 0;
                    statusHistory.clear();
                }

                // Every tick starts as 2. The pause branch sets it to 0, and a later parsed
                // response sets it to 1.
                statusHistory.add(2);

                // With compressEnabled not 1, every tick reports, and the history is only
                // recorded.
                if (ConfigConstants.compressEnabled == 1 && !isReportAllowed()){
                    statusHistory.set(cursor, 0);
                    LinkMonitor.getInstance().reportLinkWithType("iotLinkPauseTime", null, 1);
                }else {
                    reportOfflineData();
                }
            }
        });
    }

    /**
     * 近期有成功上报，或最近连续多次均为暂停时，允许本次上报
     */
    private boolean isReportAllowed() {

        // compressStart is how many earlier ticks are scanned for a success. circuitOpen is how
        // many immediately preceding ticks must all be pauses to let this tick through.
        int compressStart = ConfigConstants.threadPoolSize;
        int circuitOpen = ConfigConstants.maxRetries;

        // Until cursor reaches both thresholds there is too little history, so the tick is always
        // allowed; after a wrap at 1000 this permissive phase starts again.
        if(cursor >= compressStart && cursor >= circuitOpen) {
            int cnt = 0;
            // Scans from cursor - 1 down to cursor - max(compressStart, circuitOpen), skipping the
            // current entry. Any 1 in that span allows at once, while pauses count only within the
            // last circuitOpen ticks. Example with compressStart 3, circuitOpen 2, cursor 5:
            // indexes 4, 3, 2; values 0, 0, 2 give cnt 2, so it is allowed; values 2, 0, 2 give
            // cnt 1, so the tick is paused.
            for (int i = cursor - 1; i >= cursor - compressStart || i >= cursor - circuitOpen; i--) {
                if (statusHistory.get(i) == 1) {
                    return true;
                } else {
                    if (statusHistory.get(i) == 0 && i >= cursor - circuitOpen) {
                        cnt++;
                    }
                }
            }

            // A full run of circuitOpen pauses lets one tick through; with circuitOpen 0, cnt
            // stays 0 and every tick is allowed.
            if (cnt == circuitOpen) {
                return true;
            } else {
                return false;
            }
        }else{
            return true;
        }
    }

    /**
     * 调用该方法配置每种数据的上报频率.
     *
     * @param linkType LinkInfo中的linkType字段
     * @param flushPeriodMs 上报频率
     */
    public void setIntervalForLinkType(String linkType, int flushPeriodMs) {
        // The value is later divided by the flush period in seconds to get a tick count. That
        // count is cached per link id the first time the link is seen, so changing it later does
        // not affect links already in intervalByLinkId.
        intervalByLinkType.put(linkType, flushPeriodMs);
    }

    private void reportOfflineData() {
        Logger2.debug(TAG, "report offline cache data");
        // Only links due on this tick are read, up to batchLimit unsent records in total.
        List<Long> linkIds = collectDueLinkIds();
        if (linkIds.size() > 0) {
            Long[] ids = new Long[linkIds.size()];
            linkIds.toArray(ids);
            try {
                List<DataEntity> entities = IotDatabase.getInstance().getDataDao()
                        .findUnsentByLinkIds(ids, ConfigConstants.batchLimit);
                reportEntities(entities, true);
            } catch (SQLiteDatabaseCorruptException e) {
                Logger2.errorWithStack(TAG, e);
                // A corrupt database resets the shared instance; on any caught error nothing is
                // sent, and the tick keeps status 2.
                IotDatabase.resetInstance();
            } catch (Throwable t) {
                Logger2.errorWithStack(TAG, t);
            }
        }
    }

    private List<Long> collectDueLinkIds() {
        List<Long> linkIds = new ArrayList<>();
        List<LinkInfo> linkInfos = LinkReporter.getInstance().getLinks();
        // 队列频率 （相邻上报时间间距）
        int flushPeriodS = (int) (LinkReporter.getFlushPeriodMs() / 1000);
        if (flushPeriodS <= 60) {
            // 最高1min一次上报
            flushPeriodS = 60;
        }
        for (LinkInfo linkInfo : linkInfos) {
            // The interval is computed once per link id, so later changes to the flush period or
            // type settings do not reach it.
            if (!intervalByLinkId.containsKey(linkInfo.getId())) {
                int interval = LinkReporter.cacheLimit;
                if (intervalByLinkType.containsKey(linkInfo.getLinkType())) {
                    interval = intervalByLinkType.get(linkInfo.getLinkType());
                }
                // Converts a period into a tick count. Example: flushPeriodS 120 and a configured
                // 600 give 5, so the link is read when cursor is 4, 9, 14 and so on; a configured
                // 30 gives 0, raised to 1, so it is read on every tick.
                interval = interval / flushPeriodS;
                if (interval < 1) {
                    interval = 1;
                }
                intervalByLinkId.put(linkInfo.getId(), interval);
            }
            // Using cursor + 1 makes interval 1 match every tick; the wrap at 1000 restarts this
            // phase.
            if ((cursor + 1) % intervalByLinkId.get(linkInfo.getId()) != 0) {
                continue;
            }
            linkIds.add(linkInfo.getId());
        }
        return linkIds;
    }

    private void reportRealTimeData() {
        // Real-time records are all loaded and are not filtered by inFlightIds.
        List<DataEntity> entities = LinkStorage.getInstance().loadAll();
        Logger2.debug(TAG, " start reportRealTimeData");
        reportEntities(entities, false);
    }

    private void reportEntities(List<DataEntity> entities, boolean isOffline) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Map<Long, List<DataEntity>> linkEntities = new HashMap<>();
        int sequence = 0;
        for (DataEntity entity : entities) {
            // An offline record still awaiting a response from an earlier tick may be read again
            // from the database; skipping it prevents a duplicate upload.
            if (isOffline && inFlightIds.contains(entity.getId())) {
                // 跳过正在上报的消息
                continue;
            }
            if (!linkEntities.containsKey(entity.getLinkId())) {
                linkEntities.put(entity.getLinkId(), new ArrayList<DataEntity>());
            }
            linkEntities.get(entity.getLinkId()).add(entity);
            if (isOffline) {
                // 标记当前分发的消息
                inFlightIds.add(entity.getId());
            } else {
                // Real-time records are renumbered 0, 1, 2… within this call. These ids are what
                // uploadIdMap stores and what deleteEntities compares against the fail list.
                entity.setId(sequence);
                sequence++;
            }
        }
        Set<Long> linkIds = linkEntities.keySet();
        for (Long linkId : linkIds) {
            LinkInfo linkInfo = LinkReporter.getInstance().getLinkById(linkId);
            // Records of a link the reporter does not return are not sent.
            if (linkInfo == null) {
                continue;
            }
            // Each batch holds at most maxRecords records and gets its own request and callback.
            List<List<DataEntity>> batches = CollectionUtils.partition(linkEntities.get(linkId), ConfigConstants.maxRecords);
            for (List<DataEntity> batch : batches) {
                sendBatch(batch, linkInfo, isOffline);
            }
        }
    }

    private void appendReportItem(List<JsonObject> reportList, JsonElement jsonElement,
                                  DataEntity originEntity, Map<Integer, Long> uploadIdMap) {
        // Non-object elements are dropped without an uploadId.
        if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // uploadId is the item's position in the payload list. The server's fail list uses
            // these positions, and uploadIdMap maps them back to entity ids. Example: entity 7
            // holding two objects, then entity 9, gives uploadIds 0 and 1 for 7 and 2 for 9.
            int uploadId = reportList.size();
            jsonObject.addProperty("uploadId", uploadId);
            // reportTime is in seconds from the corrected clock.
            long ts = TimeSync.getCorrectedTime() / 1000;
            jsonObject.addProperty("reportTime", ts);
            reportList.add(jsonObject);
            uploadIdMap.put(uploadId, originEntity.getId());
        }
    }

    private Pair<String, Integer> buildUploadPayload(List<DataEntity> batch, LinkInfo linkInfo,
                                                     Map<Integer, Long> entityIds) {
        if (linkInfo.isArrayData()) {
            return buildArrayPayload(batch, linkInfo, entityIds);
        }

        JsonParser parser = new JsonParser();
        List<JsonObject> uploadList = new ArrayList<>();
        int count = 0;

        for (DataEntity entity : batch) {
            try {
                JsonElement jsonElement = parser.parse(entity.getData());
                if (jsonElement.isJsonObject()) {
                    count += 1;
                    appendReportItem(uploadList, jsonElement, entity, entityIds);
                } else if (jsonElement.isJsonArray()) {
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    for (JsonElement element : jsonArray) {
                        count += 1;
                        appendReportItem(uploadList, element, entity, entityIds);
                    }
                }
            } catch (Exception e) {
                // A record that fails to parse gets no uploadId, so it can never be named as a
                // failure and is deleted with the batch once a response arrives.
                Logger2.errorWithStack(TAG, new Throwable("Illegal dataentity"));
            }
        }

        // The item list is serialized as one JSON array; for a compressed link it is gzipped and
        // Base64-encoded. The pair's second value is the item count used for the success count.
        String payload = JsonUtils.getGson().toJson(uploadList);
        if (linkInfo.isCompressed()) {
            payload = GzipUtils.compressToBase64(payload);
        }

        return new Pair<>(payload, count);
    }

    /**
     * Builds a column layout. Keys come from the first entity that parses, each key collects
     * that field from every entity in order, and each column is stored as a JSON string. Example:
     * {"a":1,"b":2} and {"a":3} give {"a":"[1,3]","b":"[2,null]"} plus reportTime. entityIds stays
     * empty, so no fail index maps to an entity and a response deletes the whole batch.
     */
    @SuppressWarnings("WeakerAccess")
    private Pair<String, Integer> buildArrayPayload(List<DataEntity> batch, LinkInfo linkInfo,
                                                    Map<Integer, Long> entityIds) {
        JsonParser parser = new JsonParser();
        // A null or empty batch gives an empty payload with count 0.
        if (batch != null && batch.size() > 0) {
            Map<String, JsonArray> dataMap = new HashMap<>();
            JsonElement jsonElement = null;
            // Keys come from the first entity that parses; malformed ones are skipped here and
            // logged in the loop below.
            for (DataEntity first : batch) {
                try {
                    jsonElement = parser.parse(first.getData());
                    break;
                } catch (Exception e) {
                    jsonElement = null;
                }
            }
            // If the first parsed entity is not an object, there are no columns and the payload
            // holds only reportTime.
            if (jsonElement != null && jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> items = jsonObject.entrySet();
                for (Map.Entry<String, JsonElement> item : items) {
                    String key = item.getKey();
                    if (!dataMap.containsKey(key)) {
                        dataMap.put(key, new JsonArray());
                    }
                }
            }
            for (DataEntity dataEntity : batch) {
                try {
                    jsonElement = parser.parse(dataEntity.getData());
                } catch (Exception e) {
                    Logger2.errorWithStack(TAG, new Throwable("Illegal dataentity"));
                    continue;
                }
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // Keys that appear only in later entities are dropped.
                    for (String key : dataMap.keySet()) {
                        jsonElement = jsonObject.get(key);
                        dataMap.get(key).add(jsonElement);
                    }
                }
            }
            JsonObject payloadJson = new JsonObject();
            for (String key : dataMap.keySet()) {
                payloadJson.addProperty(key, JsonUtils.getGson().toJson(dataMap.get(key)));
            }
            long ts = TimeSync.getCorrectedTime() / 1000;
            payloadJson.addProperty("reportTime", ts);
            String payload = JsonUtils.getGson().toJson(payloadJson);
            if (linkInfo.isCompressed()) {
                payload = GzipUtils.compressToBase64(payload);
            }
            // The count is the whole batch, malformed records included.
            return new Pair<>(payload, batch.size());
        } else {
            return new Pair<>("", 0);
        }
    }

    /**
     * Lets these records be picked up again by a later offline tick.
     */
    private void removeInFlight(List<DataEntity> entities) {
        for (DataEntity entity : entities) {
            // 清除正在传输的对象
            inFlightIds.remove(entity.getId());
        }
    }

    /**
     * failList holds entity ids. Every batch record not listed is deleted, and a null or empty
     * list deletes all of them. Example: batch ids 3, 4, 5 with failList [4] deletes 3 and 5.
     * Delete errors are only logged.
     */
    private void deleteEntities(List<DataEntity> batch, List<Long> failList, boolean isOffline) {
        List<DataEntity> deleteList = new ArrayList<>();
        if (failList != null && failList.size() > 0) {
            for (DataEntity entity : batch) {
                if (!failList.contains(entity.getId())) {
                    deleteList.add(entity);
                }
            }
        } else {
            deleteList.addAll(batch);
        }
        if (deleteList.size() == 0) {
            return;
        }
        try {
            // 删除已上报的记录
            if (isOffline) {
                IotDatabase.getInstance().getDataDao().deleteEntities(deleteList);
            } else {
                LinkStorage.getInstance().removeEntities(deleteList);
            }

        } catch (Throwable t) {
            Logger2.errorWithStack(TAG, t);
        }
    }

    /**
     * Example: appId 12 and linkTypeNum 1000005 give 5, so the code is 12005; 42 gives 12042.
     * Exactly 1000000 is not reduced.
     */
    private int toReportCode(int linkTypeNum) {
        if(linkTypeNum > 1000000) {
            linkTypeNum -= 1000000;
        }
        return (MatrixManager.getInstance().getConfig().getAppId() * 1000 + linkTypeNum);
    }

    private void sendBatch(final List<DataEntity> batch, final LinkInfo linkInfo, final boolean isOffline) {

        // Holds one batch's records, payload and uploadId-to-entity-id map, so each response is
        // matched to its own batch.
        class LogCallbackImpl implements MatrixConfig.LogCallback {
            private final List<DataEntity> entities;
            private final Pair<String, Integer> payload;
            private final Map<Integer, Long> entityIds;

            LogCallbackImpl(List<DataEntity> entities, Pair<String, Integer> payload,
                    Map<Integer, Long> entityIds) {
                this.entities = entities;
                this.payload = payload;
                this.entityIds = entityIds;
            }

            @Override
            public void onSuccess(int code, String msg, String data) {
                handleResponse(code, msg, data);
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                // 这些错误码仍携带上报结果，按响应处理
                switch (code) {
                    // These failure codes still carry a result body, so they go through the same
                    // path as a success.
                    case 150101:
                    case 150102:
                    case 150106:
                        handleResponse(code, msg, data);
                        break;
                    default:
                        handleFailure();
                }
            }

            void handleResponse(int code, String msg, String data) {
                final ReportResult result = JsonUtils.fromJson3(data, ReportResult.class);
                // A body that does not parse into a ReportResult is handled as a failure.
                if (result == null) {
                    handleFailure();
                    return;
                }
                // State changes are posted so they run on the work thread like every tick;
                // requestVersion below runs on the callback's thread.
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Marks whatever tick is current when the response is handled, which may
                        // be later than the tick that sent the batch; real-time responses mark it
                        // too. The bounds check covers cursor -1, before any tick.
                        if(cursor >= 0 && cursor < statusHistory.size()) {
                            statusHistory.set(cursor, 1);
                        }

                        if (isOffline) {
                            removeInFlight(entities);
                        } else {
                            LinkStorage.getInstance().removeCachedEntities(entities);
                        }

                        List<Long> failureEntityIds = new ArrayList<>();

                        if (result != null && result.getFailList() != null) {
                            // Indexes that are not in entityIds are dropped, as with every index
                            // in the column layout.
                            for (long idx : result.getFailList()) {
                                if (entityIds.containsKey((int) idx)) {
                                    failureEntityIds.add(entityIds.get((int)idx));
                                }
                            }
                            // Example: 5 items and failList [1, 3] report 3 successes; the entity
                            // ids at uploadIds 1 and 3 are kept.
                            int successCount = payload.second - result.getFailList().size();
                            LinkMonitor.getInstance().reportLink(linkInfo.getLinkType(), successCount);
                        } else {
                            LinkMonitor.getInstance().reportLink(linkInfo.getLinkType(), payload.second);
                        }
                        deleteEntities(entities, failureEntityIds, isOffline);
                    }
                });

                SceneConfigReloadTask.getInstance().requestVersion(result.getSceneVersion());
            }

            /**
             * Nothing is deleted on failure. Offline records are released from inFlightIds so a
             * later tick can resend them.
             */
            void handleFailure() {
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a tick still marked 0 is changed to 2; a tick already marked 1 or 2
                        // is left as it is.
                        if(cursor >= 0 && cursor < statusHistory.size() && statusHistory.get(cursor) == 0) {
                            statusHistory.set(cursor, 2);
                        }

                        if (isOffline) {
                            removeInFlight(entities);
                        } else {
                            LinkStorage.getInstance().removeCachedEntities(entities);
                        }
                    }
                });
            }
        }

        Map<Integer, Long> entityIds = new HashMap<>();
        // entityIds is filled while the payload is built and goes into the callback, which maps
        // the fail list back to entity ids.
        Pair<String, Integer> payload = buildUploadPayload(DataEntity.reportEntity(batch), linkInfo, entityIds);
        String uploadList = payload.first;
        long sceneVersion = CommonBoardStorage.getInstance().getLong("key_iot_scene_config_version", 0L);
        // A non-numeric linkType gives -1.
        int linkTypeNum = NumberParser.parseInt(linkInfo.getLinkType(), -1);
        int reportCode = toReportCode(linkTypeNum);
        // Positive only for type numbers above 1000000, which sets drainage to 1.
        int linkTypeTag = linkTypeNum - 1000000;

        Map params = DefaultNetConfig.init().getParams();
        params.put("uploadList", uploadList);
        params.put("reportTimestamp", String.valueOf(TimeSync.getCorrectedTime() / 1000L));
        // 1 means the upload list is gzipped and Base64-encoded, 2 means plain JSON.
        params.put("isCompress", String.valueOf(linkInfo.isCompressed() ? 1 : 2));
        params.put("drainage", linkTypeTag > 0 ? 1 : 0);
        params.put("sceneVersion", String.valueOf(sceneVersion));
        // A code that is not positive falls back to the raw linkType string.
        params.put("type", reportCode > 0 ? String.valueOf(reportCode) : linkInfo.getLinkType());

        MatrixManager.getInstance()
                .report(linkInfo.getRelativeUrl(), params, new LogCallbackImpl(batch, payload, entityIds));
    }

}
