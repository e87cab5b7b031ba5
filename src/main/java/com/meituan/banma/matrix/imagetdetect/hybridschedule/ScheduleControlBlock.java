/*
 * Holds the scheduling record for one video and persists it. The whole record is serialized to
 * JSON in ScheduleStorage under its videoId, while the real-time detection result and the
 * pre-processing result live separately in CommonBoardStorage. Identity is the videoId alone, so
 * equals and hashCode treat two records for the same video as one. recordSchedule marks the record
 * scheduled, appends to its history and saves it. The junctionBean helpers parse
 * ext["junctionBean"] into a cached JsonObject, edit that object and write it back into ext, which
 * reaches storage only on the next saveToBoard. Each method first hands the call to PatchProxy
 * when it reports a redirect.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.base.utils.CommonBoardStorage;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 调度数据管理块
 * 管理各个视频在调度过程中所需要写入/读取的数据
 */
@Keep
public class ScheduleControlBlock {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ScheduleControlBlock";
    /**
     * media sdk传输的段序列key
     */
    public static final String KEY_TRACE_SEGMENT_SEQ = "key_trace_segment";

    /**
     * 业务方视频key
     */
    public String videoId;
    /**
     * 业务方视频关键帧
     */
    public List<List<Integer>> keyFrame;
    /**
     * 调度数据采集时间 毫秒
     */
    public long collectTime;
    /**
     * 调度数据删除时间
     */
    public long scheduleExpireTime;
    /**
     * sla过期时间，分钟
     */
    public long slaExpireTime;
    /**
     * sla返回时间
     */
    public int slaTime;
    /**
     * 异步数据调度次数
     */
    public int scheduleTimes;
    /**
     * 当日调度次数
     */
    public int timesOfDay;
    /**
     * 数据状态 2已调度
     */
    public volatile int scheduleState;
    /**
     * 调度类型
     */
    public int scheduleType;
    /**
     * 调度结果
     */
    public int scheduleResult;
    /**
     * 预处理结果
     */
    public String algoResult;
    /**
     * origin path
     */
    public String originPath;
    /**
     * origin size
     */
    public double originSize;
    /**
     * path
     */
    public String[] path;
    /**
     * 栅栏类型
     */
    public int fenceType;
    /**
     * 视频帧率
     */
    public double fps;
    /**
     * 视频时长
     */
    public double size;
    /**
     * media sdk传输的encodedDataKey
     */
    public String edk;
    /**
     * media sdk传输的dataKey
     */
    public String dk;
    /**
     * 关键帧文件压缩包路径
     */
    public String keyFrameZipPath;
    /**
     * 关键帧文件压缩包大小
     */
    public double keyFrameZipSize;
    /**
     * 关键帧数量
     */
    public int keyFrameNum;
    /**
     * 调度耗时s
     */
    public long scheduleConsumeTime;
    /**
     * 关键帧图片S3网络路径
     */
    public String keyFrameS3;
    /**
     * 历史调度结果(调度类型+调度结果)
     */
    public List<int[]> historyScheduleResult;
    /**
     * 扩展信息
     */
    public Map<String, Object> ext;

    /**
     * 以下字段不参与序列化
     */
    public transient JsonObject extJunctionBean;
    /**
     * Cache of the real-time detection result. getMatrixDetectResult fills it from
     * CommonBoardStorage only while it is empty, and saveMatrixDetectResult does not touch it.
     */
    public transient String matrixDetectResult;
    /**
     * Cache of the pre-processing result. saveMatrixPreProcessResult keeps it in step, and its
     * getter fills it lazily from the key videoId + "_pre_process".
     */
    public transient String matrixPreProcessResult;

    /**
     * Has the same text as the literal key read by getExtJunctionBean and written by
     * updateExtJunctionBean. Those methods spell the key out, so a rename must change all three
     * places.
     */
    public static final String HYBRID_KEY_JUNCTION_BEAN = "junctionBean";

    public ScheduleControlBlock() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13331722)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13331722);
        } else {
            // Starts with no parsed junctionBean, so the first getExtJunctionBean call parses it
            // from ext.
            extJunctionBean = null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3333384)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3333384)).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a ScheduleControlBlock.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Equality uses videoId only. This record's videoId must be non-null or this line throws
        // NullPointerException; a null videoId on the other record just gives false.
        return videoId.equals(((ScheduleControlBlock) obj).videoId);
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4402428)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4402428)).intValue();
        }
        // Hashes the same single field that equals compares, which keeps the two consistent in
        // hash-based collections; Objects.hash accepts a null videoId.
        return Objects.hash(videoId);
    }

    /**
     * 判断是否过期
     *
     * @return true已过期
     */
    public boolean expired() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12958560)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12958560)).booleanValue();
        }
        // Converts corrected milliseconds to whole minutes and compares the result with
        // slaExpireTime, which is in minutes. For example, 185000 ms gives 3, so a record with
        // slaExpireTime 3 counts as expired and one with 4 does not.
        return TimeSync.getCorrectedTime() / 60L / 1000 >= slaExpireTime;
    }

    /**
     * 记录调度信息
     *
     * @param scheduleResult 调度结果
     * @param ext            扩展数据
     */
    public void recordSchedule(int scheduleResult, Map<String, Object> ext) {
        Object[] objArr = {Integer.valueOf(scheduleResult), ext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 438842)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 438842);
            return;
        }
        // The value 2 marks the record as scheduled; scheduleState is volatile, so other threads
        // that read it see this write.
        this.scheduleState = 2;
        this.scheduleResult = scheduleResult;
        // A non-null ext argument needs this.ext to be non-null already, because the argument is
        // merged in rather than replacing it; entries with the same key are overwritten.
        if (ext != null) {
            this.ext.putAll(ext);
        }
        if (historyScheduleResult == null) {
            historyScheduleResult = new ArrayList<>();
        }
        // Reads the current scheduleType, so that field must be set before this call. Each entry
        // is a two-element pair {scheduleType, scheduleResult}.
        historyScheduleResult.add(new int[] {this.scheduleType, scheduleResult});
        // Elapsed whole seconds since collection, truncated: collectTime 3000 and a corrected time
        // of 10500 give 7.
        scheduleConsumeTime = (TimeSync.getCorrectedTime() - collectTime) / 1000;
        // Persists the updated record; if videoId is empty, nothing is written.
        saveToBoard();
    }

    /**
     * 写入黑板
     */
    public void saveToBoard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7513781)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7513781);
        } else if (TextUtils.isEmpty(videoId)) {
        } else {
            // Overwrites any earlier JSON stored for this videoId, so storage holds the latest
            // full record.
            ScheduleStorage.getInstance().storage.setString(videoId, JsonUtils.toJson2(this));
        }
    }

    /**
     * 从黑板删除
     */
    public void deleteFromBoard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14322170)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14322170);
            return;
        }
        // Removes the stored record and then both results kept in CommonBoardStorage, so all three
        // keys for the video are cleared together.
        ScheduleStorage.getInstance().storage.remove(videoId);
        cleanMatrixDetectResult();
        cleanMatrixPreProcessResult();
    }

    /**
     * 写入实时调度结果
     *
     * @param data 结果信息
     */
    public void saveMatrixDetectResult(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6331496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6331496);
        } else {
            // Writes under the bare videoId in CommonBoardStorage, a different store from the
            // record itself. The cached matrixDetectResult field is not updated, so a getter that
            // already holds a value keeps returning that value.
            CommonBoardStorage.getInstance().putString(this.videoId, data);
        }
    }

    /**
     * 获取实时调度结果
     */
    public String getMatrixDetectResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6537638)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6537638);
        }
        // Reads storage only while the cache is null or empty. A missing entry gives "", so later
        // calls keep going back to storage.
        if (TextUtils.isEmpty(this.matrixDetectResult)) {
            this.matrixDetectResult = CommonBoardStorage.getInstance().getString(this.videoId, "");
        }
        return this.matrixDetectResult;
    }

    /**
     * 写入预处理结果
     *
     * @param data 结果信息
     */
    public void saveMatrixPreProcessResult(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16104513)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16104513);
            return;
        }
        // Updates the cache as well as storage, so the getter returns the new value at once.
        this.matrixPreProcessResult = data;
        // For example, videoId "v1" stores this result under "v1_pre_process", apart from the
        // detection result under "v1".
        CommonBoardStorage.getInstance().putString(this.videoId + "_pre_process", data);
    }

    /**
     * 获取预处理结果
     */
    public String getMatrixPreProcessResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14337811)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14337811);
        }
        if (TextUtils.isEmpty(this.matrixPreProcessResult)) {
            this.matrixPreProcessResult = CommonBoardStorage.getInstance().getString(this.videoId + "_pre_process", "");
        }
        return this.matrixPreProcessResult;
    }

    /**
     * 清除实时调度结果
     */
    public void cleanMatrixDetectResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15215222)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15215222);
        } else {
            // Removes only the stored entry; the cached matrixDetectResult field keeps its value.
            CommonBoardStorage.getInstance().remove(this.videoId);
        }
    }

    /**
     * 清除预处理结果
     */
    public void cleanMatrixPreProcessResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13783529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13783529);
        } else {
            CommonBoardStorage.getInstance().remove(this.videoId + "_pre_process");
        }
    }

    /**
     * 获取扩展信息中的junctionBean
     *
     * @return junctionBean
     */
    public JsonObject getExtJunctionBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15836906)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15836906);
        }
        // Parsed once and then cached. Later changes to ext["junctionBean"] made outside these
        // helpers are not seen while the cache is non-null.
        if (extJunctionBean == null) {
            try {
                // Round-trips the value through JSON text, so whatever object ext holds under
                // "junctionBean" becomes a JsonObject. A null ext throws here and is caught below.
                String element = JsonUtils.toJson2(this.ext.get("junctionBean"));
                if (!TextUtils.isEmpty(element)) {
                    JsonElement root = JsonUtils.parseJson(element);
                    if (root != null) {
                        // Throws if the JSON is not an object, for example an array; the catch
                        // logs it and the cache stays null.
                        extJunctionBean = root.getAsJsonObject();
                    }
                }
            } catch (Exception e) {
                // Every failure ends here, so callers get null rather than an exception.
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
        return extJunctionBean;
    }

    /**
     * 获取扩展数据
     *
     * @param jsonObject JsonObject
     * @param key        key
     * @return 字符串值
     */
    public String getExtraDataAsString(JsonObject jsonObject, String key) {
        Object[] objArr = {jsonObject, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9153429)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9153429);
        }
        try {
            // Gives the element as toJson2 text. A missing key, a null object, an empty key or any
            // failure gives "" instead of null.
            JsonElement root = getExtraData(jsonObject, key);
            if (root != null) {
                return JsonUtils.toJson2(root);
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * 获取扩展数据
     *
     * @param jsonObject JsonObject
     * @param key        key
     * @return JsonObject
     */
    public JsonObject getExtraDataAsJsonObject(JsonObject jsonObject, String key) {
        Object[] objArr = {jsonObject, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8357176)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8357176);
        }
        try {
            JsonElement root = getExtraData(jsonObject, key);
            // A value that is present but is not an object, such as a number, is treated like a
            // missing key and gives null.
            if (root != null && root.isJsonObject()) {
                // Gson returns the stored child itself rather than a copy, so edits to the result
                // also change jsonObject; updateExtraSubData relies on this.
                return root.getAsJsonObject();
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 获取扩展数据
     *
     * @param jsonObject JsonObject
     * @param key        key
     * @return JsonElement
     */
    private JsonElement getExtraData(JsonObject jsonObject, String key) {
        Object[] objArr = {jsonObject, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2457285)) {
            return (JsonElement) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2457285);
        } else if (jsonObject == null || TextUtils.isEmpty(key)) {
            return null;
        } else {
            JsonElement root = null;
            try {
                // A key that is mapped to JSON null returns JsonNull here, not null.
                if (jsonObject.has(key)) {
                    root = jsonObject.get(key);
                }
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
            return root;
        }
    }

    /**
     * 更新junctionBean中key对应的数据
     *
     * @param key       key
     * @param valueJson json字符串
     */
    public void updateExtraData(String key, String valueJson) {
        Object[] objArr = {key, valueJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9468152)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9468152);
            return;
        }
        // Assigning the result also sets the cache. With no parsable junctionBean it stays null
        // and the update is skipped.
        extJunctionBean = getExtJunctionBean();
        if (extJunctionBean != null && !TextUtils.isEmpty(key)) {
            try {
                JsonElement aimJsonElement = JsonUtils.parseJson(valueJson);
                if (aimJsonElement != null) {
                    // Replaces any existing value under key. For example, key "light" with
                    // valueJson "{\"s\":1}" gives "light":{"s":1}.
                    extJunctionBean.add(key, aimJsonElement);
                }
                // Runs even when parsing gave null, putting the unchanged object back. The change
                // lives only in ext; saveToBoard must be called to persist it.
                updateExtJunctionBean();
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 更新子级key下的数据
     *
     * @param key        父key
     * @param childKey   子key
     * @param valueJSONS 数据
     */
    public void updateExtraSubData(String key, String childKey, String valueJSONS) {
        Object[] objArr = {key, childKey, valueJSONS};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4407674)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4407674);
            return;
        }
        extJunctionBean = getExtJunctionBean();
        if (extJunctionBean != null && !TextUtils.isEmpty(key)) {
            JsonObject subJsonObject = getExtraDataAsJsonObject(extJunctionBean, key);
            // The parent key must already hold a JSON object; otherwise nothing changes and
            // nothing is written back.
            if (subJsonObject == null) {
                return;
            }
            try {
                JsonElement aimJsonElement = JsonUtils.parseJson(valueJSONS);
                if (aimJsonElement != null) {
                    // childKey is not checked for emptiness. subJsonObject is the live child of
                    // extJunctionBean, so this add already changes it, and the next line adds the
                    // same object again.
                    subJsonObject.add(childKey, aimJsonElement);
                    extJunctionBean.add(key, subJsonObject);
                }
                updateExtJunctionBean();
            } catch (Exception e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 写回扩展信息
     */
    public void updateExtJunctionBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10677565)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10677565);
        } else if (this.extJunctionBean == null) {
        } else {
            // Stores the JsonObject itself in ext, replacing whatever value ext held under that
            // key. ext must be non-null here; unlike inside the update helpers, no catch surrounds
            // this call.
            this.ext.put("junctionBean", this.extJunctionBean);
        }
    }
}
