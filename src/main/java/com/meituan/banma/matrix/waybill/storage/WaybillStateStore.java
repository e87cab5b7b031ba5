/*
 * Persists per-waybill detection state as string key-value pairs through the inherited getString,
 * putString and remove. Each setter builds a key from a fixed prefix plus the waybill id and
 * stores its value as text. Each getter reads the same key and parses it back with a fixed
 * fallback. The waybill list itself sits under one key as JSON. State for one waybill is written
 * piece by piece during detection and dropped in one sweep by clearWifiState, which removes only
 * the keys it lists. Every public method first offers the call to PatchProxy and runs its own body
 * only when no redirect is taken.
 */
package com.meituan.banma.matrix.waybill.storage;

import android.text.TextUtils;

import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import java.util.List;

/**
 * Declared abstract, so it is only instantiated through a subclass; every read and write goes
 * through the inherited storage calls, and all values, numbers included, pass through them as
 * strings.
 */
public abstract class WaybillStateStore extends IotStorage {

    /**
     * 存储的key（均以字符串形式保存）:
     *
     * <p><b>waybill:</b>(List<WaybillData>) 运单列表，以json保存
     *
     * <p><b>wifi:model:[waybillId]</b>(String): wifi配置
     *
     * <p><b>wifi:degrade:[waybillId]</b>(int): wifi降级标记
     *
     * <p><b>wifi:model:status:[waybillId]</b>(int): wifi模型状态，默认0
     *
     * <p><b>wifi:detect:result:[waybillId]</b>(int): wifi到店检测结果，默认0
     *
     * <p><b>wifi:detect:time:[waybillId]</b>(long): wifi到店检测结果的时间，默认0
     *
     * <p><b>wifi:detect:valid:result:[waybillId]</b>(int): 另一记录的wifi到店检测结果，默认0
     *
     * <p><b>wifi:detect:valid:time:[waybillId]</b>(long): 另一记录的wifi到店检测结果的时间，默认0
     *
     * <p><b>wifi:first:arrive:time:[waybillId]</b>(long): wifi第一次到店的时间，默认0
     *
     * <p><b>wifi:detect:change:list:[waybillId]</b>(String): 状态变化列表，
     * 表现为 "状态,时间戳" 依次累加，以,隔开
     *
     * <p><b>wifi:experiment:id:[waybillId]</b>(String): 实验id，不存在时为-1
     *
     * <p><b>wifi:drainage:model:[waybillId]</b>(String): 导流wifi配置
     *
     * <p><b>drainage:wifi:model:status:[waybillId]</b>(int): 导流wifi模型状态，默认0
     *
     * <p><b>wifi:drainage:detect:result:[waybillId]</b>(int): 导流wifi到店检测结果，默认0
     *
     * <p><b>wifi:drainage:experiment:id:[waybillId]</b>(String): 导流实验id，不存在时为-1
     *
     * <p><b>vBeacon:detect:result:[waybillId]</b>(int): vBeacon到店检测结果，默认0
     *
     * <p><b>vBeacon:detect:time:[waybillId]</b>(long): vBeacon到店检测结果的时间
     *
     * <p><b>vBeacon:detect:valid:result:[waybillId]</b>(int): 另一记录的vBeacon到店检测结果
     *
     * <p><b>vBeacon:detect:valid:time:[waybillId]</b>(long): 另一记录的vBeacon到店检测结果的时间
     *
     * <p><b>vBeacon:first:arrive:time:[waybillId]</b>(long): vBeacon第一次到店的时间，默认0
     *
     * <p><b>ble:model:[waybillId]</b>, <b>ble:drainage:model[waybillId]</b>: ble配置，仅在清除时使用
     *
     * <p><b>aoi:id:[waybillId]</b>(long): aoiId，默认-1
     *
     * <p><b>aoi:info:[waybillId]</b>(String): AOI信息
     *
     * <p><b>push:data:[waybillId]</b>, <b>reported:exception:[waybillId]</b>: 仅在清除时使用
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This key takes no waybill id, so saveWaybills and getWaybills share a single entry and each
     * save replaces the whole list.
     */
    static final String KEY_WAYBILL_LIST = "waybill:"; // List<WaybillData> 运单列表
    /**
     * Every KEY_PREFIX_ constant is completed by appending the decimal waybill id, e.g. waybill 42
     * with this prefix gives "wifi:model:42"; a new prefix must not equal an existing one, or two
     * kinds of state would share keys.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_MODEL = "wifi:model:"; // wifi配置key
    /**
     * No method here writes this key; clearWifiState is its only use in this class.
     */
    static final String KEY_PREFIX_WAYBILL_BLE_MODEL = "ble:model:"; // ble配置key
    /**
     * Has no trailing colon, so for waybill 42 clearWifiState removes "ble:drainage:model42";
     * anything writing this entry must build the key the same way for the removal to reach it.
     */
    static final String KEY_BLE_DRAINAGE_MODEL = "ble:drainage:model";
    /**
     * setWifiDegrade writes this key; nothing in this class reads it back.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_DEGRADE = "wifi:degrade:"; // wifi降级标记
    /**
     * Starts with the same text as the model prefix, yet the keys never collide:
     * "wifi:model:status:42" cannot equal "wifi:model:" plus any numeric id.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_STATUS = "wifi:model:status:"; // wifi模型状态

    /**
     * Result and time are stored by two independent setters, so a caller wanting them to describe
     * the same detection must write both.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_DETECT = "wifi:detect:result:";
    static final String KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME = "wifi:detect:time:";

    /**
     * A second result and time pair with the same layout as the pair above; its setters and
     * getters touch only these two keys.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_DETECT_VALID = "wifi:detect:valid:result:";
    static final String KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME_VALID = "wifi:detect:valid:time:";

    /**
     * Only the first-arrive setter and getter use this key, and each set overwrites whatever time
     * was stored before.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_START = "wifi:first:arrive:time:";

    /**
     * Read and extended only by appendWifiDetectChangeList, which keeps the flat comma-joined
     * value described above.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_LIST = "wifi:detect:change:list:";

    /**
     * Shares the "-1" fallback rule with the drainage experiment id, which keeps its own key
     * below.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_EXPERIMENT_ID = "wifi:experiment:id:"; // 实验id
    static final String KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_MODEL = "wifi:drainage:model:"; // wifi导流配置key
    /**
     * Begins with "drainage:" while the other drainage keys begin with "wifi:drainage:", so code
     * should use the constant rather than rebuild the text.
     */
    static final String KEY_PREFIX_WAYBILL_DRAINAGE_WIFI_STATUS =
            "drainage:wifi:model:status:"; // 导流wifi模型状态
    /**
     * Parsed with a fallback of 0 by getWifiDrainageDetectResult, like the plain wifi result.
     */
    static final String KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_DETECT = "wifi:drainage:detect:result:";
    static final String KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_EXPERIMENT_ID =
            "wifi:drainage:experiment:id:"; // 实验id

    /**
     * Neither this key nor the exception key below is written in this class; clearWifiState is
     * where both are removed.
     */
    static final String KEY_PREFIX_WAYBILL_PUSHDATA = "push:data:"; // push数据

    static final String KEY_PREFIX_WAYBILL_EXCEPTION = "reported:exception:"; // 是否已上报过异常

    // vBeacon业务工况的Key
    static final String KEY_PREFIX_WAYBILL_VBEACON_DETECT = "vBeacon:detect:result:";
    /**
     * These vBeacon keys follow the layout of the wifi detect keys; this class writes all of them
     * but reads back only the result and the first-arrive time.
     */
    static final String KEY_PREFIX_WAYBILL_VBEACON_DETECT_TIME = "vBeacon:detect:time:";
    static final String KEY_PREFIX_WAYBILL_VBEACON_DETECT_VALID = "vBeacon:detect:valid:result:";
    static final String KEY_PREFIX_WAYBILL_VBEACON_DETECT_TIME_VALID = "vBeacon:detect:valid:time:";
    static final String KEY_PREFIX_WAYBILL_VBEACON_START = "vBeacon:first:arrive:time:";

    /**
     * Read back with a fallback of -1 instead of 0, so a stored AOI id of 0 stays distinct from no
     * id at all.
     */
    static final String KEY_PREFIX_AOI_ID = "aoi:id:"; // AOI id

    /**
     * Holds the AOI info text exactly as given; it is never parsed here.
     */
    static final String KEY_PREFIX_AOI_INFO = "aoi:info:";

    public WaybillStateStore() {}

    /**
     * Serialises the whole list with JsonUtils.toJson2 into the single waybill key, so changing
     * one waybill means loading the list with getWaybills, editing it and saving all of it back.
     */
    public void saveWaybills(List<WaybillData> list) {
        // When PatchProxy.isSupport accepts this call for the given method id,
        // PatchProxy.accessDispatch runs instead and the body below is skipped; every method in
        // this class opens with the same guard, each with its own id and argument array.
        if (PatchProxy.isSupport(
                new Object[] {list},
                this,
                changeQuickRedirect,
                14033188)) {
            PatchProxy.accessDispatch(new Object[] {list}, this, changeQuickRedirect, 14033188);
            return;
        }
        putString(KEY_WAYBILL_LIST, JsonUtils.toJson2(list));
    }

    public List<WaybillData> getWaybills() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13494829)) {
            // The dispatched value comes back as Object and is cast to the list type without a
            // check.
            return (List<WaybillData>)
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13494829);
        }
        // Reverses saveWaybills by parsing the stored JSON array into WaybillData objects.
        return JsonUtils.fromJsonArray(getString(KEY_WAYBILL_LIST), WaybillData.class);
    }

    public void setWifiModel(long waybillId, String wifiModel) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), wifiModel},
                this,
                changeQuickRedirect,
                2570676)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), wifiModel},
                    this,
                    changeQuickRedirect,
                    2570676);
            return;
        }
        // The model text is stored as given, with no parsing or validation.
        putString(KEY_PREFIX_WAYBILL_WIFI_MODEL + waybillId, wifiModel);
    }

    public String getWifiModel(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                4149384)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {Long.valueOf(waybillId)},
                            this,
                            changeQuickRedirect,
                            4149384);
        }
        // Returns the stored text with no default substituted, unlike the numeric getters.
        return getString(KEY_PREFIX_WAYBILL_WIFI_MODEL + waybillId);
    }

    public void setWifiDegrade(long waybillId, int degrade) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(degrade)},
                this,
                changeQuickRedirect,
                15334768)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(degrade)},
                    this,
                    changeQuickRedirect,
                    15334768);
            return;
        }
        // Numbers are stored as text, e.g. degrade 1 for waybill 42 puts "1" under
        // "wifi:degrade:42".
        putString(KEY_PREFIX_WAYBILL_WIFI_DEGRADE + waybillId, String.valueOf(degrade));
    }

    public void setWifiModelStatus(long waybillId, int status) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(status)},
                this,
                changeQuickRedirect,
                9617042)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(status)},
                    this,
                    changeQuickRedirect,
                    9617042);
            return;
        }
        // Stored as text through String.valueOf; getWifiModelStatus parses it back.
        putString(KEY_PREFIX_WAYBILL_WIFI_STATUS + waybillId, String.valueOf(status));
    }

    public int getWifiModelStatus(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                9066569)) {
            // The redirect result is cast to Integer and unboxed, so a dispatch for this int
            // getter must return an Integer.
            return ((Integer)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    9066569))
                    .intValue();
        }
        // 0 is handed to NumberParser.parseInt as the fallback, so a waybill with no status reads
        // as 0, matching the default the key list above gives.
        return NumberParser.parseInt(getString(KEY_PREFIX_WAYBILL_WIFI_STATUS + waybillId), 0);
    }

    public void setWifiDetectResult(long waybillId, int result) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                this,
                changeQuickRedirect,
                533651)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                    this,
                    changeQuickRedirect,
                    533651);
            return;
        }
        // Overwrites any earlier result for this waybill; a history of detections is kept only
        // through appendWifiDetectChangeList.
        putString(KEY_PREFIX_WAYBILL_WIFI_DETECT + waybillId, String.valueOf(result));
    }

    public int getWifiDetectResult(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                7739315)) {
            return ((Integer)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    7739315))
                    .intValue();
        }
        // Falls back to 0 like the status getter, so a stored 0 cannot be told apart from no
        // result having been stored.
        return NumberParser.parseInt(getString(KEY_PREFIX_WAYBILL_WIFI_DETECT + waybillId), 0);
    }

    public void setWifiDetectTime(long waybillId, long time) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                this,
                changeQuickRedirect,
                2889192)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                    this,
                    changeQuickRedirect,
                    2889192);
            return;
        }
        // The time is written as its decimal text, e.g. 1500L becomes "1500" under
        // "wifi:detect:time:42" for waybill 42.
        putString(KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME + waybillId, String.valueOf(time));
    }

    public long getWifiDetectTime(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                11139981)) {
            // Cast to Long and unboxed, so a redirect must return a Long here, not an Integer.
            return ((Long)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    11139981))
                    .longValue();
        }
        // parseLong gets 0L as its fallback, so a stored "0" and an absent time read the same.
        return NumberParser.parseLong(getString(KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME + waybillId), 0L);
    }

    public void setWifiDetectValidResult(long waybillId, int result) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                this,
                changeQuickRedirect,
                15900419)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                    this,
                    changeQuickRedirect,
                    15900419);
            return;
        }
        // Writes only the second result key; the first result under "wifi:detect:result:" is left
        // as it was.
        putString(KEY_PREFIX_WAYBILL_WIFI_DETECT_VALID + waybillId, String.valueOf(result));
    }

    public int getWifiDetectValidResult(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                3705608)) {
            return ((Integer)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    3705608))
                    .intValue();
        }
        // Same fallback of 0 as getWifiDetectResult, applied to the second result key.
        return NumberParser.parseInt(getString(KEY_PREFIX_WAYBILL_WIFI_DETECT_VALID + waybillId), 0);
    }

    public void setWifiDetectValidTime(long waybillId, long time) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                this,
                changeQuickRedirect,
                13114408)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                    this,
                    changeQuickRedirect,
                    13114408);
            return;
        }
        // Written alongside, not instead of, the time under "wifi:detect:time:"; the two times are
        // read by different getters.
        putString(KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME_VALID + waybillId, String.valueOf(time));
    }

    public long getWifiDetectValidTime(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                1210989)) {
            return ((Long)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    1210989))
                    .longValue();
        }
        // Returns 0L when the second time is absent, the same as the first time's getter.
        return NumberParser.parseLong(getString(KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME_VALID + waybillId), 0L);
    }

    public void setWifiFirstArriveTime(long waybillId, long firstTime) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Long.valueOf(firstTime)},
                this,
                changeQuickRedirect,
                11536738)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Long.valueOf(firstTime)},
                    this,
                    changeQuickRedirect,
                    11536738);
            return;
        }
        // Each call overwrites the stored first-arrive time; keeping only the earliest one is up
        // to the caller.
        putString(KEY_PREFIX_WAYBILL_WIFI_START + waybillId, String.valueOf(firstTime));
    }

    public long getWifiFirstArriveTime(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                5206421)) {
            return ((Long)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    5206421))
                    .longValue();
        }
        // A result of 0 means no first-arrive time is stored, given the 0L fallback.
        return NumberParser.parseLong(getString(KEY_PREFIX_WAYBILL_WIFI_START + waybillId), 0L);
    }

    public void appendWifiDetectChangeList(
            long waybillId, int detectStatus, long detectTime) { // 以"状态,时间戳"追加到变化列表
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(detectStatus), Long.valueOf(detectTime)},
                this,
                changeQuickRedirect,
                3036586)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(detectStatus), Long.valueOf(detectTime)},
                    this,
                    changeQuickRedirect,
                    3036586);
            return;
        }
        // Loads the current list so the new pair is added to its end rather than replacing it.
        String list = getString(KEY_PREFIX_WAYBILL_WIFI_LIST + waybillId);
        // With no list yet, the pair starts it without a leading comma: status 2 at time 1500
        // gives "2,1500".
        if (TextUtils.isEmpty(list)) {
            list = detectStatus + "," + detectTime;
        } else {
            // Later pairs join with the same comma as inside a pair, so status 3 at 1800 turns
            // "2,1500" into "2,1500,3,1800"; readers split on commas and take the fields two at a
            // time.
            list = list + "," + detectStatus + "," + detectTime;
        }
        putString(KEY_PREFIX_WAYBILL_WIFI_LIST + waybillId, list);
    }

    public void setWifiExperimentId(long waybillId, String experimentId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), experimentId},
                this,
                changeQuickRedirect,
                4886860)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), experimentId},
                    this,
                    changeQuickRedirect,
                    4886860);
            return;
        }
        // An empty experiment id stored here reads back as "-1" from getWifiExperimentId.
        putString(KEY_PREFIX_WAYBILL_WIFI_EXPERIMENT_ID + waybillId, experimentId);
    }

    public String getWifiExperimentId(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                10419813)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {Long.valueOf(waybillId)},
                            this,
                            changeQuickRedirect,
                            10419813);
        }
        // TextUtils.isEmpty is true for null and for "", so both an unset key and a stored empty
        // id give "-1"; any other text, such as "12", is returned unchanged.
        String ret = getString(KEY_PREFIX_WAYBILL_WIFI_EXPERIMENT_ID + waybillId);
        // 未设置时返回"-1"
        return (TextUtils.isEmpty(ret)) ? "-1" : ret;
    }

    public void setWifiDrainageModel(long waybillId, String wifiModel) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), wifiModel},
                this,
                changeQuickRedirect,
                3953093)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), wifiModel},
                    this,
                    changeQuickRedirect,
                    3953093);
            return;
        }
        // Kept under its own prefix, so the plain wifi model for the same waybill is untouched.
        putString(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_MODEL + waybillId, wifiModel);
    }

    public String getWifiDrainageModel(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                1879932)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {Long.valueOf(waybillId)},
                            this,
                            changeQuickRedirect,
                            1879932);
        }
        // Returns the stored drainage model text with no default.
        return getString(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_MODEL + waybillId);
    }

    public void setDrainageWifiModelStatus(long waybillId, int status) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(status)},
                this,
                changeQuickRedirect,
                9644528)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(status)},
                    this,
                    changeQuickRedirect,
                    9644528);
            return;
        }
        // Independent of the plain wifi status; setting one never changes the other.
        putString(KEY_PREFIX_WAYBILL_DRAINAGE_WIFI_STATUS + waybillId, String.valueOf(status));
    }

    public int getDrainageWifiModelStatus(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                8171052)) {
            return ((Integer)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    8171052))
                    .intValue();
        }
        // Reads as 0 when nothing is stored, the same fallback as getWifiModelStatus.
        return NumberParser.parseInt(
                getString(KEY_PREFIX_WAYBILL_DRAINAGE_WIFI_STATUS + waybillId), 0);
    }

    public void setWifiDrainageDetectResult(long waybillId, int result) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                this,
                changeQuickRedirect,
                7544673)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                    this,
                    changeQuickRedirect,
                    7544673);
            return;
        }
        // Stored as decimal text and overwritten on each call, like the plain wifi result.
        putString(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_DETECT + waybillId, String.valueOf(result));
    }

    public int getWifiDrainageDetectResult(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                2871966)) {
            return ((Integer)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    2871966))
                    .intValue();
        }
        // 0 is the fallback, so a waybill without a drainage result reads as 0.
        return NumberParser.parseInt(
                getString(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_DETECT + waybillId), 0);
    }

    public void setWifiDrainageExperimentId(long waybillId, String experimentId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), experimentId},
                this,
                changeQuickRedirect,
                9601345)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), experimentId},
                    this,
                    changeQuickRedirect,
                    9601345);
            return;
        }
        // Passing an empty string here is read back as "-1", the same as never setting it.
        putString(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_EXPERIMENT_ID + waybillId, experimentId);
    }

    public String getWifiDrainageExperimentId(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                9476341)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {Long.valueOf(waybillId)},
                            this,
                            changeQuickRedirect,
                            9476341);
        }
        // Same rule as getWifiExperimentId: null or "" gives "-1", and other text is returned as
        // stored.
        String ret = getString(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_EXPERIMENT_ID + waybillId);
        // 未设置时返回"-1"
        return (TextUtils.isEmpty(ret)) ? "-1" : ret;
    }

    public void setVBeaconDetectResult(long waybillId, int result) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                this,
                changeQuickRedirect,
                5013904)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                    this,
                    changeQuickRedirect,
                    5013904);
            return;
        }
        // Written as decimal text, e.g. result 1 for waybill 42 puts "1" under
        // "vBeacon:detect:result:42".
        putString(KEY_PREFIX_WAYBILL_VBEACON_DETECT + waybillId, String.valueOf(result));
    }

    public int getVBeaconDetectResult(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                3718891)) {
            return ((Integer)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    3718891))
                    .intValue();
        }
        // Falls back to 0 when no vBeacon result is stored.
        return NumberParser.parseInt(getString(KEY_PREFIX_WAYBILL_VBEACON_DETECT + waybillId), 0);
    }

    public void setVBeaconDetectTime(long waybillId, long time) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                this,
                changeQuickRedirect,
                249793)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                    this,
                    changeQuickRedirect,
                    249793);
            return;
        }
        // No getter in this class reads this time back; clearWifiState removes it with the other
        // vBeacon keys.
        putString(KEY_PREFIX_WAYBILL_VBEACON_DETECT_TIME + waybillId, String.valueOf(time));
    }

    public void setVBeaconDetectValidResult(long waybillId, int result) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                this,
                changeQuickRedirect,
                16013629)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Integer.valueOf(result)},
                    this,
                    changeQuickRedirect,
                    16013629);
            return;
        }
        // Touches only the second vBeacon result key; the first result is left as it was.
        putString(KEY_PREFIX_WAYBILL_VBEACON_DETECT_VALID + waybillId, String.valueOf(result));
    }

    public void setVBeaconDetectValidTime(long waybillId, long time) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                this,
                changeQuickRedirect,
                6087235)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Long.valueOf(time)},
                    this,
                    changeQuickRedirect,
                    6087235);
            return;
        }
        // Paired with the second vBeacon result and written as decimal text.
        putString(KEY_PREFIX_WAYBILL_VBEACON_DETECT_TIME_VALID + waybillId, String.valueOf(time));
    }

    public void setVBeaconFirstArriveTime(long waybillId, long firstTime) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Long.valueOf(firstTime)},
                this,
                changeQuickRedirect,
                7798775)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Long.valueOf(firstTime)},
                    this,
                    changeQuickRedirect,
                    7798775);
            return;
        }
        // Overwritten on each call; getVBeaconFirstArriveTime reads it back with a 0L fallback.
        putString(KEY_PREFIX_WAYBILL_VBEACON_START + waybillId, String.valueOf(firstTime));
    }

    public long getVBeaconFirstArriveTime(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                10982606)) {
            return ((Long)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    10982606))
                    .longValue();
        }
        return NumberParser.parseLong(getString(KEY_PREFIX_WAYBILL_VBEACON_START + waybillId), 0L);
    }

    public void setAoiId(long waybillId, long aoiId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), Long.valueOf(aoiId)},
                this,
                changeQuickRedirect,
                6793217)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), Long.valueOf(aoiId)},
                    this,
                    changeQuickRedirect,
                    6793217);
            return;
        }
        // The AOI id is stored as decimal text, e.g. 305 becomes "305" under "aoi:id:42" for
        // waybill 42.
        putString(KEY_PREFIX_AOI_ID + waybillId, String.valueOf(aoiId));
    }

    public long getAoiId(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                2221531)) {
            return ((Long)
                            PatchProxy.accessDispatch(
                                    new Object[] {Long.valueOf(waybillId)},
                                    this,
                                    changeQuickRedirect,
                                    2221531))
                    .longValue();
        }
        // With nothing stored for waybill 42 this returns -1; after setAoiId(42, 305) it returns
        // 305.
        return NumberParser.parseLong(getString(KEY_PREFIX_AOI_ID + waybillId), -1L);
    }

    public void setAoiInfo(long waybillId, String aoiInfo) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId), aoiInfo},
                this,
                changeQuickRedirect,
                8834144)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId), aoiInfo},
                    this,
                    changeQuickRedirect,
                    8834144);
            return;
        }
        // Stored verbatim, with no length or format check.
        putString(KEY_PREFIX_AOI_INFO + waybillId, aoiInfo);
    }

    public String getAoiInfo(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                15279044)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {Long.valueOf(waybillId)},
                            this,
                            changeQuickRedirect,
                            15279044);
        }
        // Returns the stored text as is; no default is substituted.
        return getString(KEY_PREFIX_AOI_INFO + waybillId);
    }

    // 清除该运单的所有缓存状态
    public void clearWifiState(long waybillId) {
        if (PatchProxy.isSupport(
                new Object[] {Long.valueOf(waybillId)},
                this,
                changeQuickRedirect,
                10895266)) {
            PatchProxy.accessDispatch(
                    new Object[] {Long.valueOf(waybillId)},
                    this,
                    changeQuickRedirect,
                    10895266);
            return;
        }
        // Despite the method name, the removals below cover every per-waybill family, not only
        // wifi: vBeacon, BLE, AOI, push data and exception keys go too, while the waybill list key
        // is left alone. A key type added to this class must also be removed here or it outlives
        // the waybill.
        remove(KEY_PREFIX_WAYBILL_WIFI_MODEL + waybillId);
        remove(KEY_PREFIX_WAYBILL_WIFI_DEGRADE + waybillId);
        remove(KEY_PREFIX_WAYBILL_WIFI_STATUS + waybillId);

        remove(KEY_PREFIX_WAYBILL_WIFI_DETECT + waybillId);
        remove(KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME + waybillId);

        remove(KEY_PREFIX_WAYBILL_WIFI_DETECT_VALID + waybillId);
        remove(KEY_PREFIX_WAYBILL_WIFI_DETECT_TIME_VALID + waybillId);
        remove(KEY_PREFIX_WAYBILL_WIFI_START + waybillId);

        // With the change list gone, the next appendWifiDetectChangeList for this waybill starts a
        // new list with no leading comma.
        remove(KEY_PREFIX_WAYBILL_WIFI_LIST + waybillId);

        remove(KEY_PREFIX_WAYBILL_WIFI_EXPERIMENT_ID + waybillId);

        // Drainage entries are cleared together with the plain wifi ones; there is no separate
        // drainage clear.
        remove(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_MODEL + waybillId);
        remove(KEY_PREFIX_WAYBILL_DRAINAGE_WIFI_STATUS + waybillId);
        remove(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_DETECT + waybillId);
        remove(KEY_PREFIX_WAYBILL_WIFI_DRAINAGE_EXPERIMENT_ID + waybillId);

        // vBeacon业务工况相关缓存
        remove(KEY_PREFIX_WAYBILL_VBEACON_DETECT + waybillId);
        // Both vBeacon time keys are cleared even though this class has no getter for them.
        remove(KEY_PREFIX_WAYBILL_VBEACON_DETECT_TIME + waybillId);
        remove(KEY_PREFIX_WAYBILL_VBEACON_DETECT_VALID + waybillId);
        remove(KEY_PREFIX_WAYBILL_VBEACON_DETECT_TIME_VALID + waybillId);
        remove(KEY_PREFIX_WAYBILL_VBEACON_START + waybillId);

        remove(KEY_PREFIX_WAYBILL_BLE_MODEL + waybillId);
        remove(KEY_BLE_DRAINAGE_MODEL + waybillId);

        // Once removed, the AOI id reads as -1 and the AOI info has no stored text, the same as
        // for a waybill never stored.
        remove(KEY_PREFIX_AOI_ID + waybillId);

        remove(KEY_PREFIX_AOI_INFO + waybillId);

        remove(KEY_PREFIX_WAYBILL_PUSHDATA + waybillId);

        // Each removal here is independent of the others, so their order has no effect on the
        // result.
        remove(KEY_PREFIX_WAYBILL_EXCEPTION + waybillId);
    }

}
