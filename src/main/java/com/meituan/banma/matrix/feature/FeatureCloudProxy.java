/*
 * Fetches feature values from a cloud service on named events and on optional periodic timers, and
 * stores each returned value through FeatureManager.recordFeatureAt. Registration parses a JSON
 * config into one FeatureRequest per event name in a static map. A later notify for that event
 * merges the event parameters into the request, sends one request at once and may start a
 * PeriodTimerTask for each valid PeriodConfig. Every timer runs on the single shared HandlerThread
 * and, on each tick, checks its exit and enter expressions before fetching again. The static
 * evaluator is created only when parameters are first added, so expression checks before that use
 * their fallback results.
 */
package com.meituan.banma.matrix.feature;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.algdeploy.event.AlgEvent;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.base.net.BaseBanmaResponse;
import com.meituan.banma.matrix.base.net.BaseBanmaSubscriber;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.base.net.NetError;
import com.meituan.banma.matrix.feature.api.CloudFeatureRequestItem;
import com.meituan.banma.matrix.feature.config.CloudFeatureResponse;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.feature.util.TemplateUtils;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

/**
 * Lazily created singleton whose constructor starts the shared request thread; all request and
 * timer state is held in static fields.
 */
@Keep
public class FeatureCloudProxy {
    public static final String TAG = "FeatureCloudProxy";
    /**
     * What every timer Handler uses to schedule its next tick; cancelling removes messages with
     * this code.
     */
    public static final int MSG_REQUEST_CLOUD_FEATURE = 4132;
    /**
     * Lower bound for a timer interval in milliseconds, so a computed delay below one second is
     * raised to 1000.
     */
    public static final long MIN_PERIOD = 1000;
    /**
     * Gson with HTML escaping disabled, used to parse the embedded periodConfig arrays.
     */
    public Gson gson;

    /**
     * Holder idiom: the JVM initialises SingletonHolder, and so runs the constructor, once, on the
     * first call.
     */
    public static FeatureCloudProxy getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static FeatureCloudProxy instance = new FeatureCloudProxy();
    }

    /**
     * The constructor runs once and starts mInternalThread; timers need that thread's Looper, and
     * HandlerThread.getLooper returns null while the thread is not alive.
     */
    private FeatureCloudProxy() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
        // The event subscription does nothing with each event; only errors reach the log.
        MatrixEventBus.getInstance().observe(AlgEvent.DaBaiEvent.class).subscribe(new Action1<AlgEvent.DaBaiEvent>() {
            @Override
            public void call(AlgEvent.DaBaiEvent daBaiEvent) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger2.debug(TAG, throwable);
            }
        });

        mInternalThread.start();
    }

    /**
     * Registered requests keyed by event name; filled by registerCloudFeature and read by notify.
     */
    public static ArrayMap<String, FeatureRequest> mFeatureRequestMap = new ArrayMap<>();

    /**
     * Shared by every PeriodConfig; stays null until initDSLAndTimer runs, and while null
     * enterDSLPass returns true and exitDSLPass returns false.
     */
    public static DefaultExpressionRuntime mEvaluator;
    /**
     * 云端特征通讯线程
     */
    public static HandlerThread mInternalThread = new HandlerThread("Thread-Feature-Request");

    /**
     * Cached timer switch; -1 means the config has not been read, and once a non-negative value is
     * cached later config changes are not seen.
     */
    public static int mNewTimerSwitch = -1;

    /**
     * 注册云端特征，根据事件及周期配置去云端获取特征
     */
    public void registerFeature(String keyEvent) {
        // With change monitoring off the JSON is registered here; otherwise it goes to
        // FeatureMonitor and nothing is added to mFeatureRequestMap by this call.
        if (!FeatureManager.getInstance().featureKVConfig.isChangeMonitorEnabled()) {
            registerCloudFeature(keyEvent);
        } else {
            FeatureMonitor.getInstance().updateFromJson(keyEvent);
        }
    }

    /**
     * 解析 JSON 数组配置，按 keyEvent 合并 keyList 和 periodConfig
     */
    public void registerCloudFeature(String featureCfg) {
        // A CLOUD_PROXY_FEATURE of 0 turns off both registration and notify.
        if (FeatureManager.getInstance().featureKVConfig.CLOUD_PROXY_FEATURE == 0) {
            return;
        }
        if (!TextUtils.isEmpty(featureCfg)) {
            Logger2.debug(TAG, "register model.featureCfg： " + featureCfg);
            try {
                // Expected input is an array of objects with keyEvent, a comma-separated keyList
                // and periodConfig; optString gives "" for missing keys, so an entry without
                // keyEvent is stored under "", and an embedded periodConfig array is read back as
                // its JSON text.
                JSONArray jsonArray = new JSONArray(featureCfg);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject requestJson = jsonArray.getJSONObject(i);
                        if (requestJson != null) {
                            String keyEvent = requestJson.optString("keyEvent");
                            String keyList = requestJson.optString("keyList");
                            List<PeriodConfig> configList = null;
                            String periodConfigJson = requestJson.optString("periodConfig");
                            if (!TextUtils.isEmpty(periodConfigJson)) {
                                configList = gson.fromJson(periodConfigJson, new TypeToken<ArrayList<PeriodConfig>>() {
                                }.getType());
                            }
                            // An event seen again, in this array or a later call, has its keys and
                            // configs merged into the existing request instead of being replaced.
                            FeatureRequest request = mFeatureRequestMap.get(keyEvent);
                            if (request != null) {
                                request.appendKeyList(keyList);
                                request.appendConfig(configList);
                            } else {
                                request = new FeatureRequest(keyList, configList);
                                mFeatureRequestMap.put(keyEvent, request);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException stops the loop, so entries before the bad one remain registered
                // and later ones are skipped.
                Logger2.error(TAG, e);
            }
        }
    }

    /**
     * 事件触发时合并参数并请求云端特征
     */
    public void notify(String eventName, Map<String, Object> params) {
        // Extra logging for this one event name only; it does not change what follows.
        if ("fetchWaybill".equals(eventName)) {
            Logger2.debug(TAG, "notify fetchWaybill CLOUD_PROXY_FEATURE: "
                    + FeatureManager.getInstance().featureKVConfig.CLOUD_PROXY_FEATURE);
        }
        if (FeatureManager.getInstance().featureKVConfig.CLOUD_PROXY_FEATURE == 0) {
            return;
        }
        if (!TextUtils.isEmpty(eventName)) {
            FeatureRequest request = mFeatureRequestMap.get(eventName);
            if (request != null) {
                Logger2.debug(TAG, "request event " + eventName + " params " + " " + params);
                // Parameters are added first so timers are created with this event's map before
                // notifyRequest starts them.
                request.addParams(params);
                request.notifyRequest();
            } else if ("fetchWaybill".equals(eventName)){
                Logger2.error(TAG, "notify fetchWaybill getRequest isNull "
                        + JsonUtils.toJson2(mFeatureRequestMap));
            }
        }
    }

    /**
     * 发起特征请求
     */
    public void getCloudFeature(List<CloudFeatureRequestItem> requestItems) {
        // Sends a list of request items through MatrixConfig.report, separately from the
        // FeatureRequest path below.
        if (requestItems == null || requestItems.size() == 0) {
            Logger2.debug(TAG, "requestItems == null || requestItems.size() == 0");
            return;
        }
        // A new HashMap copy so putting featureParam does not change the default parameter map.
        Map<String, Object> params = new HashMap<String, Object>(DefaultNetConfig.init().getParams());
        // The items are wrapped as {"featureList": [...]} and sent as one JSON string under
        // featureParam.
        Map<String, ?> paramsList = ImmutableMap.of("featureList", requestItems);
        String featureParams = JsonUtils.toJson2(paramsList);
        params.put("featureParam", featureParams);
        MatrixManager.getInstance().getConfig().report("/matrix/getCloudFeatures", params, new MatrixConfig.LogCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Each non-empty key with a non-null value is stored as that value's JSON text; a
                // null feature map stores nothing and logs nothing.
                CloudFeatureResponse response = JsonUtils.fromJson3(data, CloudFeatureResponse.class);
                if (response != null) {
                    if (response.feature != null) {
                        for (Map.Entry<String, CloudFeatureResponse.CloudFeatureValue> entry : response.feature.entrySet()) {
                            if (entry != null) {
                                String key = entry.getKey();
                                CloudFeatureResponse.CloudFeatureValue value = entry.getValue();
                                if (!TextUtils.isEmpty(key) && value != null) {
                                    FeatureManager.getInstance().recordFeatureAt(key, JsonUtils.toJson2(value), -1);
                                }
                            }
                        }
                    }
                } else {
                    Logger2.error(TAG, "CloudFeatureResponse invalid 未获取到相关特征");
                }
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                // Failures are only logged; nothing retries.
                Logger2.debug(TAG, "code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * Form-encoded POST with a single featureParam field, which the static getCloudFeature fills
     * with its JSON request body.
     */
    @Keep
    public interface CloudFeatureService {

        @FormUrlEncoded
        @POST("/iot/getCloudFeatures")
        public Observable<BaseBanmaResponse<CloudFeatureResponse>> get(@Field("featureParam") String requestItems);

    }

    @Keep
    static class PeriodConfig extends BaseBean {
        public int periodSeconds;
        public String enterDSL;
        public String exitDSL;
        public String keyList;
        public PeriodTimerTask timerTask;

        public PeriodConfig() {
        }

        /**
         * A config with empty keyList or periodSeconds of 0 or less never gets a timer.
         */
        public boolean isValid() {
            // 时间必须周期不能小于或等于0 否则认为是无效
            return !TextUtils.isEmpty(keyList) && periodSeconds > 0;
        }

        /**
         * Passes on a result of numeric 1 (intValue, so 1.9 also passes) or true; an empty
         * expression or missing evaluator passes, while other result types or any thrown error
         * fail.
         */
        public boolean enterDSLPass(String filledDSL) {
            if (TextUtils.isEmpty(filledDSL) || mEvaluator == null) {
                return true;
            }
            try {
                Object ret = mEvaluator.evaluate(filledDSL).value;
                if (ret instanceof Number) {
                    return ((Number) ret).intValue() == 1;
                } else if (ret instanceof Boolean) {
                    return (Boolean) ret;
                } else {
                    return false;
                }
            } catch (Throwable throwable) {
                Logger2.error(TAG, "dsl exception : " + throwable);
                return false;
            }
        }

        /**
         * Defaults are the reverse of enterDSLPass: empty expression or missing evaluator means
         * keep running, and an evaluation error means stop.
         */
        public boolean exitDSLPass(String filledDSL) {
            if (TextUtils.isEmpty(filledDSL) || mEvaluator == null) {
                return false;
            }
            try {
                Object ret = mEvaluator.evaluate(filledDSL).value;
                if (ret instanceof Number) {
                    return ((Number) ret).intValue() == 1;
                } else if (ret instanceof Boolean) {
                    return (Boolean) ret;
                } else {
                    return false;
                }
            } catch (Throwable throwable) {
                Logger2.error(TAG, "dsl exception : " + throwable);
                return true;
            }
        }

        /**
         * Content equality used by appendConfig's contains check and by Objects.hash below, so the
         * two must stay in step.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PeriodConfig that = (PeriodConfig) o;
            return periodSeconds == that.periodSeconds &&
                    Objects.equals(keyList, that.keyList) &&
                    Objects.equals(enterDSL, that.enterDSL) &&
                    Objects.equals(exitDSL, that.exitDSL);
        }

        @Override
        public int hashCode() {
            return Objects.hash(keyList, periodSeconds, enterDSL, exitDSL);
        }

        /**
         * The task is made once per config and every later call only adds parameter maps, so one
         * timer carries the maps from every notify of its event.
         */
        public void setTimerTask(Map<String, Object> baseData) {
            if (timerTask == null) {
                timerTask = new PeriodTimerTask(this);
            }
            if (baseData != null && baseData.size() > 0) {
                timerTask.addParams2(baseData);
            }
        }
    }

    /**
     * Its run is invoked from the Handler's message callback; the task itself is not posted as a
     * Runnable in the shown code.
     */
    static class PeriodTimerTask implements Runnable {
        public PeriodConfig periodConfig;
        /**
         * Each entry is one parameter set to evaluate per tick; the list holds the callers' maps
         * themselves, not copies.
         */
        public CopyOnWriteArrayList<Map<String, Object>> paramMaps;
        public Handler handler;

        public PeriodTimerTask(PeriodConfig periodConfig) {
            this.periodConfig = periodConfig;
        }

        /**
         * Empty or null maps are ignored, and contains uses Map equality, so a map with the same
         * entries as one already held is not added twice.
         */
        public void addParams2(Map<String, Object> baseData) {
            if (paramMaps == null) {
                paramMaps = new CopyOnWriteArrayList<>();
            }
            if (baseData != null && baseData.size() > 0) {
                if (!paramMaps.contains(baseData)) {
                    paramMaps.add(baseData);
                }
            }
        }

        /**
         * Creates the Handler once on the shared thread's Looper, then restarts the tick chain.
         */
        public void start() {
            if (handler == null) {
                handler = new Handler(mInternalThread.getLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        if (msg.what == MSG_REQUEST_CLOUD_FEATURE) {
                            // The next tick is queued before run, at max(1000, periodSeconds *
                            // 1000) ms, e.g. 5 seconds gives 5000 ms; because it is queued first,
                            // a cancelTimer inside run removes it and ends the chain.
                            handler.sendEmptyMessageDelayed(MSG_REQUEST_CLOUD_FEATURE,
                                    Math.max(MIN_PERIOD, (periodConfig != null ? periodConfig.periodSeconds : 1) * 1000));
                            PeriodTimerTask.this.run();
                        }
                        return true;
                    }
                });
            }
            // Cancelling first makes repeated start calls, one per notify, restart a single chain
            // instead of stacking parallel ones; the first tick runs without delay.
            cancelTimer();
            handler.sendEmptyMessage(MSG_REQUEST_CLOUD_FEATURE);
        }

        /**
         * Removing the message code stops the chain, including a tick already queued by the
         * current handleMessage.
         */
        private void cancelTimer() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler.removeMessages(MSG_REQUEST_CLOUD_FEATURE);
            }
        }

        @Override
        public void run() {
            // A missing config or empty enterDSL stops the timer on its first tick, so such a
            // config never fetches periodically.
            if (periodConfig != null) {
                if (!TextUtils.isEmpty(periodConfig.enterDSL)) {
                        /*
                          {
                                "enterDSL": "#f_movement_move_state.value#.equals(\"STATIONARY\") == true ? 1 : 0",
                                "exitDSL": "#f_movement_move_state.value#.equals(\"STATIONARY\") == true ? 1 : 0",
                                "keyList": "f_wifi_center_point",
                                "periodSeconds": 1
                          }
                         */
                    if (periodConfig.enterDSL.contains("#")) {
                        // 存在占位符
                        if (paramMaps != null && paramMaps.size() > 0) {
                            // Walking from the end means removing the current map does not shift
                            // the entries still to be visited.
                            for (int i = paramMaps.size() - 1; i >= 0; i--) {
                                Map<String, Object> paramMap = paramMaps.get(i);
                                String enterDSL = periodConfig.enterDSL;
                                String exitDSL = periodConfig.exitDSL;
                                if (paramMap != null && paramMap.size() > 0) {
                                    // Placeholders between # marks, as in the sample above, are
                                    // filled from this map before evaluation; an empty map leaves
                                    // the expressions unfilled.
                                    TemplateUtils.populateContext(paramMap, mEvaluator);
                                    enterDSL = TemplateUtils.fillPlaceholders(periodConfig.enterDSL, paramMap);
                                    exitDSL = TemplateUtils.fillPlaceholders(periodConfig.exitDSL, paramMap);
                                }
                                // Exit is checked before enter, and a passing exit drops only this
                                // parameter set; once the list is empty the next tick cancels the
                                // timer.
                                if (periodConfig.exitDSLPass(exitDSL)) {
                                    Logger2.debug(TAG, " timerTask exitDSL: " + exitDSL + " exitDSLPass cancel了");
                                    paramMaps.remove(paramMap);
                                } else if (periodConfig.enterDSLPass(enterDSL)) {
                                    Logger2.debug(TAG, " timerTask enterDSL: " + enterDSL + "enterDSLPass了 ");
                                    // Safe mode lets the fusing switch record the key list before
                                    // the request is sent.
                                    FeatureRequest.getCloudFeature(periodConfig.keyList, paramMap, true);
                                }
                            }
                        } else {
                            cancelTimer();
                        }
                    } else {
                        // Without placeholders there is one global check, so a passing exit
                        // cancels the whole timer.
                        if (periodConfig.exitDSLPass(periodConfig.exitDSL)) {
                            Logger2.debug(TAG, " timerTask exitDSL: " + periodConfig.exitDSL + " exitDSLPass cancel了");
                            cancelTimer();
                        } else if (periodConfig.enterDSLPass(periodConfig.enterDSL)) {
                            Logger2.debug(TAG, " timerTask enterDSL: " + periodConfig.enterDSL + "enterDSLPass了 ");
                            FeatureRequest.getCloudFeature(periodConfig.keyList, null, true);
                        }
                    }
                } else {
                    cancelTimer();
                }
            } else {
                cancelTimer();
            }
        }
    }

    @Keep
    public static class FeatureRequest extends BaseBean {
        public String keyList;
        public List<PeriodConfig> configList;
        /**
         * Static, so one map is shared by every event's request and collects parameters from all
         * notifies, later values overwriting equal keys; nothing in this class clears it.
         */
        public static Map<String, Object> params;

        public FeatureRequest(String keyList, List<PeriodConfig> configList) {
            this.keyList = keyList;
            this.configList = configList;
        }

        /**
         * Merges as sets: existing "a,b" plus "b,c" yields a, b and c in HashSet order, which need
         * not match either input.
         */
        public void appendKeyList(String keyList) {
            if (TextUtils.isEmpty(this.keyList)) {
                this.keyList = keyList;
            } else if (!TextUtils.isEmpty(keyList)) {
                String[] keyArr = keyList.split(",");
                HashSet<String> keyListSet = new HashSet<>(Arrays.asList(keyArr));
                if (!TextUtils.isEmpty(this.keyList)) {
                    String[] originKeys = this.keyList.split(",");
                    keyListSet.addAll(new HashSet<>(Arrays.asList(originKeys)));
                }
                this.keyList = TextUtils.join(",", keyListSet);
            }
        }

        /**
         * Configs are deduplicated by content, so registering the same periodConfig twice keeps
         * one entry and its timer.
         */
        public void appendConfig(List<PeriodConfig> configList) {
            if (configList != null) {
                if (this.configList == null) {
                    this.configList = new ArrayList<>();
                }
                for (PeriodConfig config : configList) {
                    if (config != null && !this.configList.contains(config)) {
                        this.configList.add(config);
                    }
                }
            }
        }

        /**
         * Callers must ensure configList is non-null; addParams checks this before calling.
         */
        private void initDSLAndTimer(Map<String, Object> baseData) {
            if (mEvaluator == null) {
                mEvaluator = new DefaultExpressionRuntime();
            }
            for (PeriodConfig config : configList) {
                if (config != null && config.isValid()) {
                    config.setTimerTask(baseData);
                }
            }
        }

        /**
         * Called before notifyRequest on each notify, so timers and the evaluator exist when
         * notifyRequest runs; a null map still sets up timers but adds no parameters to them.
         */
        private void addParams(Map<String, Object> baseData) {
            if (params == null) {
                params = new HashMap<>();
            }
            if (baseData != null) {
                params.putAll(baseData);
            }
            if (configList != null && configList.size() > 0) {
                initDSLAndTimer(baseData);
            }
        }

        /**
         * Always sends one request with the shared params; timers start only when the switch reads
         * 1 and addParams has created the task.
         */
        public void notifyRequest() {
            getCloudFeature(keyList, params, false);
            if (configList != null && configList.size() > 0) {
                for (PeriodConfig config : configList) {
                    if (config != null && config.isValid() && config.timerTask != null
                            && getNewTimerSwitch() == 1) {
                        Logger2.debug(TAG, "config.timerTask start ");
                        config.timerTask.start();
                    }
                }
            }
        }

        /**
         * Builds a JSON body of featureKeyList, param and otherParam, sends it through
         * CloudFeatureService and then counts one monitor event per key, whether or not the
         * request succeeds.
         */
        public static void getCloudFeature(String keyList, Map<String, Object> objectMap, boolean isSafeMode) {
            if (TextUtils.isEmpty(keyList)) {
                return;
            }
            Map<String, Object> requestBody = new HashMap<>();
            // Keys are split on commas without trimming, so "a, b" sends " b" as the second key.
            requestBody.put("featureKeyList", FeatureCloudProxy.getKeyList(keyList));
            requestBody.put("param", objectMap);
            requestBody.put("otherParam", FeatureUtils.getLocationJson());
            // The value 1 is recorded under the whole comma-joined keyList string, not under each
            // key.
            if (isSafeMode && FeatureManager.getInstance().featureKVConfig.FEATURE_CLOUD_REQUEST_FUSING_SWITCH == 1) {
                FeatureManager.getInstance().recordFeatureAt(keyList, 1, -1);
            }
            DefaultNetConfig.init().createService(CloudFeatureService.class)
                    .get(JsonUtils.toJson2(requestBody)).subscribe(new BaseBanmaSubscriber<CloudFeatureResponse>() {
                @Override
                public void onSuccess(int errorNo, String errorMsg, CloudFeatureResponse data) {
                    if (data != null) {
                        if (data.feature != null) {
                            for (Map.Entry<String, CloudFeatureResponse.CloudFeatureValue> entry : data.feature.entrySet()) {
                                if (entry != null) {
                                    String key = entry.getKey();
                                    CloudFeatureResponse.CloudFeatureValue value = entry.getValue();
                                    if (!TextUtils.isEmpty(key) && value != null) {
                                        // Values are stored as their JSON text, as in the
                                        // report-based getCloudFeature above.
                                        FeatureManager.getInstance().recordFeatureAt(key, JsonUtils.toJson2(value), -1);
                                    }
                                }
                            }
                        }
                    } else {
                        Logger2.error(TAG, "CloudFeatureResponse invalid 未获取到相关特征");
                    }
                }

                @Override
                public void onFailure(NetError error) {
                    Logger2.error(TAG, "CloudFeatureResponse error " + error);
                }
            });
            reportRequest(FeatureCloudProxy.getKeyList(keyList));
        }
    }

    /**
     * Counts one featureCloudRequest event per non-empty key; empty keys from "a,,b" are skipped.
     */
    private static void reportRequest(String[] keys) {
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                    arrayMap.put("featureKey", key);
                    arrayMap.put("abnormalType", "featureCloudRequest");
                    IotEngineMonitorNew.getInstance().addEventCount("matrix_feature_monitor", arrayMap, 1);
                }
            }
        }
    }

    /**
     * Returns null for an empty string; split keeps interior empty entries but drops trailing
     * ones, so "a,b," gives two keys.
     */
    public static String[] getKeyList(String keyList) {
        if (!TextUtils.isEmpty(keyList)) {
            return keyList.split(",");
        }
        return null;
    }

    /**
     * Reads the config only while the cached value is negative, so a negative config value is
     * re-read on every call.
     */
    private static int getNewTimerSwitch() {
        if (mNewTimerSwitch < 0) {
            mNewTimerSwitch = FeatureManager.getInstance().featureKVConfig.FEATURE_CLOUD_REQUEST_TIMER_SWITCH;
        }
        return mNewTimerSwitch;
    }
}
