/*
 * Turns SDK health signals into JSON payloads and hands them to a CatMonitorService on a
 * single-thread executor. The signals are network results, blacklist and download responses,
 * database outcomes, launch-stage markers and persisted upload counters. Every report goes through
 * the private monitor method, which drops events outside the main process. While no service
 * exists, monitor tries to create one and drops the current event; once one exists, it adds common
 * fields and calls pv4. The singleton shares the service, the executor, a per-stage date map, a
 * per-DB-command last-state map and the init timestamp behind every active_duration value.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.monitor.impl.c;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.ChannelManager;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.innerdatabuilder.GlobalSeqCounterBuilder;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.DateTimeUtils;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.statistics.utils.SntpUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LxMonitorManager {

    /**
     * Payload keys written by sendDBOperate and sendDBFailed.
     */
    public static final String KEY_DB_OP_RESULT = "success";
    public static final String KEY_DB_ERROR_MSG = "errorMsg";
    public static final String KEY_ACTIVE_DURATION = "active_duration";
    public static final String STAGE = "stage";
    /**
     * The only result values sendDBOperate accepts; any other value makes it return without
     * reporting or changing state.
     */
    public static final int DB_OPERATE_FAILED = 0;
    public static final int DB_OPERATE_SUCCESS = 1;
    public static final String LX_CIP_SET_FAILED = "lxsdk_cip_set_failed";// cip设置出错
    public static final String LX_NET_CMD = "lx_api";

    public static final String LX_REBUILD_DB = "lxsdk_rebuild_db";// 重建了db

    public static final String LX_DB_UPGRADE_FAILED = "lxsdk_upgrade_failed";// db升级失败

    public static final String LX_GAME_PV_EVENT = "lxsdk_game_pv_event";// 游戏场景的pv事件
    public static final String LX_SDK_AS_EVENT = "lxsdk_as_event";// as事件
    public static final String LX_SDK_AQ_EVENT = "lxsdk_aq_event";//aq事件

    public static final String LX_SDK_DB_QUERY_COUNT = "lxsdk_db_query_count";  //sdk sequenceOfQueryEvent

    public static final String LX_SDK_DB_QUERY = "lxsdk_db_query";  //sdk sqlite queryEvent
    public static final String LX_SDK_DB_INSERT = "lxsdk_db_insert";   // sqlite insertEvent
    public static final String LX_SDK_DB_DELETE = "lxsdk_db_delete";  // sqlite deleteEvent

    public static final String LX_SDK_UPLOAD_STAT = "lxsdk_upload_stat";  //上报统计相关数据

    public static final String LX_SDK_EVENT_REPORT_ERR = "lxsdk_event_report_err";
    public static final String LX_SDK_REPORT_EVENT = "lxsdk_report_event";
    public static final String LX_SDK_EVENT_VAL_LAB_ERROR = "lxsdk_event_val_lab_error";
    public static final String LX_SDK_REPORT_EVENT_TO_JSON = "lxsdk_report_event_to_json";
    public static final String LX_SDK_AS_EVENT_SC = "lxsdk_as_event_sc";
    /**
     * Category and val_bid stamped onto the synthetic SC event built in sendSCEvent.
     */
    public static final String VAL_CATEGORY_REF_SC = "data_sdk_lx_test";
    public static final String VAL_BID_REF_SC = "b_lx_test_bnqq3y12_sc";

    public static final String LX_SDK_DB_INIT = "lxsdk_db_init"; // db初始化

    public static final String LX_DB_GET_FAILED = "lxsdk_get_row_failed"; // getRowFailed
    public static final String LX_DB_INSERT_FAILED = "lxsdk_insert_row_failed"; // insertRowFailed
    public static final String LX_DB_DELETE_FAILED = "lxsdk_delete_row_failed"; // deleteRowFailed
    public static final String LX_DB_DATA_COUNT = "lxsdk_db_data_count"; // db数据统计

    // lx SDK CAT
    public static final String OCEAN_BLACK_LIST = "lxblacklist";

    /**
     * Commands for the blacklist and download reports; the plain variants pass sample rate 1 to
     * monitor, the failed variants pass 100.
     */
    public static final String OCEAN_BLACK_LIST_FAILED = "lxblacklistfailed";

    public static final String OCEAN_DOWNLOAD = "lxdownload";

    public static final String OCEAN_DOWNLOAD_FAILED = "lxdownloadfailed";

    /**
     * UNKNOWN_ERROR 未知错误
     */
    public static final int UNKNOWN_ERROR_CODE = -201;

    /**
     * 游戏 pv事件 cid
     */
    public static final String GAME_PV_CID = "c_game_vf092u3v";

    /**
     * EVENT_ERROR
     */
    public static final String KEY_ERROR = "error";

    /**
     * CUSTOM_TAG
     */
    public static final String KEY_CUSTOM_TAG = "custom_tag";

    /**
     * ErrorMsg
     */
    public static final String KEY_ERROR_MSG = "error_msg";

    /**
     * exception msg
     */
    public static final String KEY_EXCEPTION_MSG = "exception_msg";
    /**
     * Holds the JSONArray of offending keys in sendValLabError payloads.
     */
    public static final String KEY_ERROR_KEYS = "error_keys";

    /**
     * Stays null until initCat succeeds; monitor checks it and, while it is null, only attempts
     * initialization.
     */
    public CatMonitorService mLxMonitorService;

    /**
     * Keyed by DB command; holds the last reported state so sendDBOperate can drop repeats, and
     * commands not present here are never reported by it.
     */
    @NonNull
    public Map<String, DBError> mDBOperateStateMap;

    /**
     * A single worker thread, so queued pv4 calls and SC sends run one at a time in submission
     * order.
     */
    public ExecutorService mCatExecutorService;

    // 初始化的时间戳
    public long mInitTimestamp;
    /**
     * Maps a stage key to the date of its last report, limiting raptorMonitorStage to one report
     * per stage per day.
     */
    @NonNull
    public Map<String, String> mStageDateMap;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM
     * serializes that class initialization.
     */
    private static class SingletonHolder {
        public static final LxMonitorManager INSTANCE = new LxMonitorManager();
    }

    /**
     * The instance initializer below has already set mRandom and mDBOperateStateMap before this
     * body runs.
     */
    private LxMonitorManager() {
        mStageDateMap = new HashMap<>();
        mCatExecutorService = Jarvis.newSingleThreadExecutor("cat_monitor");
    }

    public static LxMonitorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized and guarded so only the first call that has a context and a positive appId
     * creates the service; later calls keep it.
     */
    public synchronized void initCat(int appId) {
        Context context = Statistics.getContext();
        if (context != null && appId > 0 && null == mLxMonitorService) {
            mLxMonitorService = new CatMonitorService(context, appId);
        }
    }

    /**
     * Common sink for every report; the payload is finished and sent on the executor thread, not
     * the caller's.
     */
    private void monitor(final String command, final int tunnel, final int code, final int requestBytes,
            final int responseBytes, final int responseTime, final JSONObject extraJsonObj,
            final int sampleRate) {
        // Reports are sent only from the main process; other processes log and drop the event.
        boolean mainProcess = ProcessUtils.isMainProcess(Statistics.getContext());
        if (!mainProcess) {
            LogUtil.log("not main process, raptor report abort");
            return;
        }
        // The event that triggers initialization is discarded; only events after a successful init
        // reach the service.
        if (mLxMonitorService == null) {
            initCatIfNecessary();
            return;
        }
        // With no executor, nothing is sent and no error is raised.
        if (mCatExecutorService != null) {
            mCatExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // addCommonParam runs inside the task, so stm and reportId reflect send time,
                    // and it writes into the caller's JSONObject rather than into a copy.
                    mLxMonitorService.pv4(System.currentTimeMillis(), command, 0, tunnel, code, requestBytes, responseBytes, responseTime, "",
                            addCommonParam(extraJsonObj).toString(), sampleRate);
                }
            });
        }
    }

    /**
     * Non-network form: tunnel 0, code 200 and zero sizes and response time.
     */
    public void monitor(String command, JSONObject extraJsonObj, int sampleRate) {
        monitor(command, 0, 200, 0, 0, 0, extraJsonObj, sampleRate);
    }

    @NonNull
    private JSONObject addCommonParam(@Nullable JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("stm", SntpUtil.currentTimeMillis());
            // Same SDK version string that sendUploadStat stores as stat_sdk_version.
            json.put("lxVersion", "4.97.2");
            ChannelManager channelManager = StatisticsDelegate.getInstance().getChannelManager();
            Map<String, String> map = channelManager != null ? channelManager.getDefaultEnvironment() : null;
            if (map != null) {
                JsonUtil.putStringIfNotEmpty(json, "appName", map.get("appnm"));
                JsonUtil.putStringIfNotEmpty(json, "union_id", map.get("union_id"));
            }
            json.put("processName", ProcessUtils.getCurrentProcessName(Statistics.getContext()));
            json.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            json.put("reportId", UUID.randomUUID().toString());// 上报唯一标识
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        return json;
    }

    /**
     * First asks c.a() for an app id. If that is not positive, it reads the private appId field of
     * the object held in the static monitorService field of
     * com.dianping.monitor.impl.CatMonitorService.
     */
    private synchronized void initCatIfNecessary() {
        int appId = c.a();
        if (appId > 0) {
            initCat(appId);
        } else {
            Object obj = LXAppUtils.reflectField("com.dianping.monitor.impl.CatMonitorService", "monitorService");
            if (obj != null) {
                try {
                    Field appIdField = obj.getClass().getDeclaredField("appId");
                    appIdField.setAccessible(true);
                    Object appIdObj = appIdField.get(obj);
                    if (appIdObj != null) {
                        // A non-Integer value throws ClassCastException, which the empty catch
                        // swallows; initCat still ignores ids that are not positive.
                        initCat((Integer) appIdObj);
                    }
                } catch (Exception ignored) {
                }
            }

        }
    }

    /**
     * Reports a stage at most once per calendar day from SNTP-corrected time; for example, calls
     * at 10:00 and 15:00 on one day send once, and the next day's first call sends again. Each
     * report also stores the current time in SharedPreferences under the stage key.
     */
    public void raptorMonitorStage(String stageKey) {
        String today = DateTimeUtils.stmToDate(SntpUtil.currentTimeMillis());
        String stageDate = mStageDateMap.get(stageKey);
        if (stageDate == null || !TextUtils.equals(stageDate, today)) {
            mStageDateMap.put(stageKey, today);
            sendReportMonitor(stageKey);
            SharedPreferencesHelper.getInstance(Statistics.getContext()).setString(stageKey, String.valueOf(SntpUtil.currentTimeMillis()));
            LogUtil.log(LX_SDK_REPORT_EVENT + "_" + stageKey + "_" + today);
        }
    }

    /**
     * Clearing the map lets the next raptorMonitorStage call report each stage again, even on the
     * same day.
     */
    public void resetMonitorStage() {
        mStageDateMap.clear();
    }

    @NonNull
    public Random mRandom;

    /**
     * Samples per mille before sending. sampleRate is scaled by 10 and compared with a random int
     * in 0..1000 inclusive, which gives 1001 possible values. eventError is dereferenced in the
     * log line, so callers must pass a non-null object.
     */
    public void reportNetworkResult(String path, RequestBody body, Response<NetworkController.RealResponse> realResponse,
            long costTime, JSONObject eventError, double sampleRate) {
        // 按千分比采样
        double adjustSampleRate = 10 * sampleRate;
        boolean enabled = false;
        // Example: sampleRate 5 gives adjustSampleRate 50, so draws 0..50 pass, 51 of 1001 (about
        // 5.1%). sampleRate 100 gives 1000 and always passes; sampleRate 0 still passes on a draw
        // of 0.
        int randNumInOneThousand = mRandom.nextInt(1000 + 1);
        enabled = randNumInOneThousand <= (adjustSampleRate);
        LogUtil.log("reportNetworkResult report Raptor enabled: " + enabled + ", status=" + eventError.optString("status")
                + ",randNumInOneThousand=" + randNumInOneThousand + ", adjustSampleRate=" + adjustSampleRate);
        if (!enabled) {
            return;
        }
        int statusCode = getResponseCode(realResponse);
        // Response size is the length of the body's toString text, not a byte count; with no
        // response or body it is 0.
        int responseSize = realResponse != null && realResponse.body() != null ? realResponse.body().toString().length() : 0;
        int requestSize = 0;
        try {
            // contentLength can throw, so the size falls back to 0; the long is narrowed to int.
            requestSize = body != null ? (int) body.contentLength() : 0;
        } catch (Throwable e) {
            LogUtil.logE(e);
        }
        // Sampling has already happened above, so rate 100 is passed on, and the tunnel reflects
        // whether the path is https.
        monitor(LX_NET_CMD, getTunnel(path), statusCode, requestSize, responseSize, (int) costTime, eventError, 100);
    }

    // 黑名单上报
    public void sendOceanBlackListRequest(Response<ResponseBody> response) {
        // The status is taken from the response, or UNKNOWN_ERROR_CODE when the response is null.
        monitor(OCEAN_BLACK_LIST, 0, getResponseCode(response), 0, 0, 0, null, 1);
    }

    /**
     * A null response maps to UNKNOWN_ERROR_CODE (-201), so a missing response can be told apart
     * from real HTTP statuses.
     */
    private int getResponseCode(Response<?> response) {
        return response != null ? response.code() : UNKNOWN_ERROR_CODE;
    }

    // 黑名单错误上报
    public void sendOceanBlackListFailedRequest(Response<ResponseBody> response) {
        monitor(OCEAN_BLACK_LIST_FAILED, 0, getResponseCode(response), 0, 0, 0, null, 100);
    }

    // 下载上报
    public void sendOceanDownloadRequest(Response<ResponseBody> response) {
        monitor(OCEAN_DOWNLOAD, 0, getResponseCode(response), 0, 0, 0, null, 1);
    }

    // 下载错误上报
    public void sendOceanDownloadFailedRequest(Response<ResponseBody> response) {
        monitor(OCEAN_DOWNLOAD_FAILED, 0, getResponseCode(response), 0, 0, 0, null, 100);
    }

    // db相关错误上报
    public void sendDBFailed(final String param, String errorMsg) {
        JSONObject errorMsgJson = new JSONObject();
        try {
            errorMsgJson.put(KEY_DB_ERROR_MSG, errorMsg);
            addThreadInfo(errorMsgJson);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(param, errorMsgJson, 100);
    }

    /**
     * Adds the reporting thread's id and name; a failure leaves the JSON without them and is
     * ignored.
     */
    private void addThreadInfo(@NonNull JSONObject json) {
        try {
            Thread thread = Thread.currentThread();
            json.put("tid", thread.getId());
            json.put("tName", thread.getName());
        } catch (Exception ignore) {
        }
    }

    /**
     * 游戏 pv事件
     */
    public void sendGamePvMonitor() {

        // No payload of its own; monitor fills in only the common fields.
        monitor(LX_GAME_PV_EVENT, null, 100);
    }

    // as事件上报
    public void sendASMonitor(final String str) {
        JSONObject eventAs = new JSONObject();
        try {
            eventAs.put("lx_launch", str);
            eventAs.put(KEY_ACTIVE_DURATION, getDeltaTimeFromLxInit());

        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(LX_SDK_AS_EVENT, eventAs, 100);
        if (mCatExecutorService != null) {
            mCatExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    sendSCEvent(str);
                }
            });
        }
    }

    /**
     * Sends one SC event straight to the report URL, shaped like a normal upload: an array holding
     * one report with environment keys, lx_dict, category and an evs array. It returns early when
     * there is no context or the config disables AS SC.
     */
    private void sendSCEvent(String str) {
        Context context = Statistics.getContext();
        if (context == null) {
            return;
        }
        if (ConfigManager.getInstance(context).isAsScDisabled()) {
            return;
        }
        try {
            JSONObject scInnerData = new JSONObject();
            scInnerData.put("app_launch_id", GlobalSeqCounterBuilder.getAppLauncherId());
            scInnerData.put("lx_launch", str);
            JSONObject scJson = new JSONObject();
            scJson.put("nm", EventName.SC.getValue());
            scJson.put("val_bid", VAL_BID_REF_SC);
            // These scalar fields are written into the single event object appended to evs.
            scJson.put("nt", 5);
            scJson.put("isauto", 0);
            scJson.put("stm", SntpUtil.currentTimeMillis());
            scJson.put("lx_inner_data", scInnerData);

            JSONArray evs = new JSONArray();
            evs.put(scJson);
            JSONObject scReport = new JSONObject();
            ChannelManager channelManager = StatisticsDelegate.getInstance().getChannelManager();
            Map<String, String> map = channelManager != null ? channelManager.getDefaultEnvironment() : null;
            if (map != null) {
                // Only environment keys with non-empty values are copied into the report.
                String[] keyArray = new String[]{"union_id",
                        "appnm", "app", "sdk_ver", "ct"};
                for (String key : keyArray) {
                    JsonUtil.putStringIfNotEmpty(scReport, key, map.get(key));
                }
            }
            scReport.put("lx_dict", String.valueOf(false));
            scReport.put("category", VAL_CATEGORY_REF_SC);
            scReport.put("evs", evs);
            JSONArray reqParams = new JSONArray();
            reqParams.put(scReport);
            // The serialized array is the request body; the remaining arguments are fixed for this
            // event.
            NetworkController.report(LXAppUtils.getReportUrl(), reqParams.toString(), 1, "", false);
        } catch (Exception e) {
            // Any failure is itself reported as LX_SDK_AS_EVENT_SC, with the stack trace cut to
            // its first 200 characters.
            JSONObject errorMsgJson = new JSONObject();
            String errorStack = LogUtil.getThrowableStackTrace(e);
            try {
                errorMsgJson.put(KEY_ERROR, errorStack.substring(0, Math.min(errorStack.length(), 200)));
            } catch (JSONException ignored) {
            }
            monitor(LX_SDK_AS_EVENT_SC, errorMsgJson, 100);
        }
    }

    // aq事件
    public void sendAQMonitor() {
        JSONObject eventAs = new JSONObject();
        try {
            // active_duration is milliseconds since markInitTimestamp.
            eventAs.put(KEY_ACTIVE_DURATION, getDeltaTimeFromLxInit());

        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(LX_SDK_AQ_EVENT, eventAs, 100);
    }

    /**
     * Called by raptorMonitorStage after its once-per-day check, but public callers bypass that
     * check.
     */
    public void sendReportMonitor(String stageKey) {
        JSONObject eventAs = new JSONObject();
        try {
            eventAs.put(STAGE, stageKey);
            eventAs.put(KEY_ACTIVE_DURATION, getDeltaTimeFromLxInit());

        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(LX_SDK_REPORT_EVENT, eventAs, 100);
    }

    // 重建DB
    public void sendRebuildDBMonitor(JSONObject eventError) {
        // The caller's error object becomes the payload, and monitor later adds common fields to
        // that same object.
        monitor(LX_REBUILD_DB, eventError, 100);
    }

    // DB初始化
    public void sendDBInit() {
        // Combines time since init with the reporting thread's identity.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACTIVE_DURATION, getDeltaTimeFromLxInit());
            addThreadInfo(json);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(LX_SDK_DB_INIT, json, 100);
    }

    /**
     * Reads the counters persisted during earlier runs, sends them as one payload, then resets
     * them and records this launch for the next send. Outside the main process it returns before
     * reading or resetting anything.
     */
    public void sendUploadStat(@NonNull Context context) {
        if (!ProcessUtils.isMainProcess(context)) {
            LogUtil.log("not main process, sendUploadStat abort");
            return;
        }
        SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
        // preLaunchId is only logged; it is not compared with or used for the payload.
        final String preLaunchId = spHelper.getString("stat_launch_id", "");
        final String curLaunchId = GlobalSeqCounterBuilder.getAppLauncherId();
        LogUtil.log("start sendUploadStat: pre " + preLaunchId + ", cur " + curLaunchId);

        JSONObject json = new JSONObject();
        // Counters read with getInteger, default 0.
        String[] statIntKey = new String[]{
                "track_count",
                "all_upload_count",
                "upload_count",
                "request_success_count",
                "request_failed_count",
                "first_response_success",
                "has_db_query_failed",
                "has_db_insert_failed",
                "has_db_delete_failed",
                "db_query_success_count",
                "db_query_failed_count",
                "db_insert_success_count",
                "db_insert_failed_count",
                "db_delete_success_count",
                "db_delete_failed_count",
                "db_query_data_count",
                "db_delete_success_data_count",
                "db_delete_failed_data_count",
        };
        // Durations read with getLong, default 0.
        String[] statLongKey = new String[]{
                "request_rtt_duration",
                "first_request_active_duration",
                "first_response_active_duration",
                "last_request_active_duration",
                "stat_active_duration",
        };
        // Identity of the run the counters belong to; they are written at the end of this method,
        // so the values read here come from the previous send.
        String[] statInfoKey = new String[]{
                "stat_launch_id",
                "stat_app_version",
                "stat_sdk_version",
        };
        // Trace counters stored as strings; each defaults to empty and is reset to empty.
        String[] statCounterKey = new String[]{
                "writeEventAs",
                "writeEventAq",
                "writeAq",
                "switchToBg",
                "activityResume",
                "activityPause",
                "writeAutoPageView",
                "writeAutoPageDisappear",
                "writePageView",
                "writePageDisappear2",
                "writePageDisappear3",
                "mvWriteModuleEvent",
                "mcWriteModuleEvent",
                "scWriteModuleEvent",
                "boWriteModuleEvent",
                "commitEvs",
                "commitEvsCheckedValLab",
                "commitEvsCheckedOceanBlack",
                "commitEvsCheckedHighFlow",
                "commitEvsCheckedCategory",
                "commitEvsCheckedDoAssemble",
                "doReport",
                "doReportCheckedIsReportCacheEvent",
                "doReportCommitReport",
                "gzipContent_before",
                "gzipContent_after",
                "realReport",
                "failedList",
                "getEvent_true",
                "getEvent_false",
                "packageAndReport",
                "onPack_true",
                "onPack_false",
                "reportImpl",
                "reportImpl_true",
                "reportImpl_false",
                "writeEvent_before",
                "writeEvent_after",
        };
        // All reads share one try, so a failure leaves later keys out but the partial payload is
        // still sent.
        try {
            for (String s : statIntKey) {
                json.put(s, spHelper.getInteger(s, 0));
            }
            for (String s : statLongKey) {
                json.put(s, spHelper.getLong(s, 0L));
            }
            for (String s : statInfoKey) {
                json.put(s, spHelper.getString(s, ""));
            }
            for (String s : statCounterKey) {
                json.put(s, spHelper.getString(s, ""));
            }
            LogUtil.log("lxsdk_upload_stat: \n" + json);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        // monitor may drop this payload, for example while the service is not yet created, but the
        // reset below runs anyway.
        monitor(LX_SDK_UPLOAD_STAT, json, 100);

        // 重置统计
        for (String s : statIntKey) {
            spHelper.setInteger(s, 0);
        }
        for (String s : statLongKey) {
            spHelper.setLong(s, 0L);
        }
        for (String s : statCounterKey) {
            spHelper.setString(s, "");
        }
        // The stat_info keys are not cleared; they are overwritten with the current launch id and
        // versions.
        spHelper.setString("stat_launch_id", curLaunchId);
        spHelper.setString("stat_app_version", LXAppUtils.getVersionName(context));
        spHelper.setString("stat_sdk_version", "4.97.2");
    }

    // db操作成功
    public void sendDBOperateSuccess(String key) {
        // The empty message is not compared for success results; see the state check in
        // sendDBOperate.
        sendDBOperate(key, DB_OPERATE_SUCCESS, "");
    }

    /**
     * Reports a DB result only when it differs from the last reported state for that command. Each
     * DBError starts as success, so successes are dropped until a failure arrives. Trace: success
     * skipped; fail "A" sent; fail "A" skipped; fail "B" sent; success sent; success skipped.
     */
    public void sendDBOperate(String key, int result, String errorMsg) {
        // Commands outside the four keys set in the initializer return here without reporting.
        DBError data = mDBOperateStateMap.get(key);
        if (data == null) {
            return;
        }
        switch (result) {
            case DB_OPERATE_SUCCESS:
                if (DB_OPERATE_SUCCESS == data.mDBState) {//只上报第一条
                    return;
                }
                break;
            case DB_OPERATE_FAILED:
                if (DB_OPERATE_FAILED == data.mDBState &&
                        data.mDBErrorMsg != null &&
                        data.mDBErrorMsg.equals(errorMsg)) {//如果errorMsg相同
                    return;
                }
                break;
            default:
                // Unknown result values leave the stored state unchanged.
                return;
        }
        // State is updated before sending, so a report that monitor later drops still counts as
        // reported.
        data.updateData(result, errorMsg);
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACTIVE_DURATION, getDeltaTimeFromLxInit());
            json.put(KEY_DB_OP_RESULT, result);
            json.put(KEY_DB_ERROR_MSG, errorMsg);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(key, json, 100);
    }

    /**
     * Last reported state and message for one DB command, starting as success with an empty
     * message.
     */
    static class DBError {
        public DBError() {
            mDBState = DB_OPERATE_SUCCESS;
            mDBErrorMsg = "";
        }

        public int mDBState;
        public String mDBErrorMsg;

        public void updateData(int state, String errorMsg) {
            mDBState = state;
            mDBErrorMsg = errorMsg;
        }
    }

    {
        // Shared by every reportNetworkResult sampling draw.
        mRandom = new Random();

        // Anonymous HashMap subclass prefilled with the four commands that sendDBOperate tracks;
        // keys are never added later in this class.
        mDBOperateStateMap = new HashMap<String, DBError>() {
            {
                put(LX_SDK_DB_QUERY, new DBError());
                put(LX_SDK_DB_QUERY_COUNT, new DBError());
                put(LX_SDK_DB_INSERT, new DBError());
                put(LX_SDK_DB_DELETE, new DBError());
            }
        };
    }

    public void sendDBDataCount(JSONObject dbDataJsonObj) {
        // The caller's object is the payload, and monitor adds common fields to it.
        LogUtil.log("dbDataJsonObj: \n" + dbDataJsonObj);
        monitor(LX_DB_DATA_COUNT, dbDataJsonObj, 100);
    }

    public void sendReportEventToJsonException(String errorMsg) {
        JSONObject errorMsgJson = new JSONObject();
        try {
            // A null errorMsg leaves the key out, since JSONObject.put with a null value removes
            // the key.
            errorMsgJson.put(KEY_ERROR_MSG, errorMsg);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(LX_SDK_REPORT_EVENT_TO_JSON, errorMsgJson, 100);
    }

    public void sendValLabError(String nt, String valCid, String valBid, JSONArray errorKeys) {
        // The whole build sits in the try, so a failing put means nothing is sent.
        try {
            JSONObject errorMsgJson = new JSONObject();
            errorMsgJson.put("nt", nt);
            errorMsgJson.put("val_cid", valCid);
            errorMsgJson.put("val_bid", valBid);
            errorMsgJson.put(KEY_ERROR_KEYS, errorKeys);
            monitor(LX_SDK_EVENT_VAL_LAB_ERROR, errorMsgJson, 100);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
    }

    /**
     * 事件错误上报
     */
    public void sendEventReportError(String errorMsg, Throwable e) {
        sendEventReportError(errorMsg, e, null);
    }

    /**
     * 事件错误上报
     */
    public void sendEventReportError(String errorMsg, String error) {
        sendEventReportError(errorMsg, null, error);
    }

    /**
     * custom_tag carries errorMsg. A throwable adds its stack cut to 200 characters plus its
     * toString. error is added only when it is non-empty.
     */
    public void sendEventReportError(String errorMsg, Throwable e, String error) {
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put(KEY_CUSTOM_TAG, errorMsg);
            if (e != null) {
                String errorStack = LogUtil.getThrowableStackTrace(e);
                errorJson.put("error_stack", errorStack.substring(0, Math.min(errorStack.length(), 200)));
                errorJson.put(KEY_EXCEPTION_MSG, e.toString());
            }
            if (!TextUtils.isEmpty(error)) {
                errorJson.put(KEY_ERROR_MSG, error);
            }
        } catch (Exception e1) {
            LogUtil.logE(e1);
        }
        monitor(LX_SDK_EVENT_REPORT_ERR, errorJson, 100);
    }

    /**
     * Maps a URL to a tunnel code: 8 for https in any case, 0 for anything else, including URLs
     * that fail to parse.
     */
    private int getTunnel(String urlStr) {
        int tunnel = 0;// http

        try {
            String protocol = new URL(urlStr).getProtocol();
            if ("https".equalsIgnoreCase(protocol)) {
                tunnel = 8;// https
            }
        } catch (Throwable t) {
            LogUtil.logE(t);
        }

        return tunnel;
    }

    /**
     * Uses elapsedRealtime, which only moves forward and keeps counting during sleep, so durations
     * survive wall-clock changes.
     */
    public void markInitTimestamp() {
        mInitTimestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Before markInitTimestamp is called, mInitTimestamp is 0 and this returns milliseconds since
     * boot.
     */
    public long getDeltaTimeFromLxInit() {
        return SystemClock.elapsedRealtime() - mInitTimestamp;
    }

    /**
     * Does nothing while the service is not yet created; otherwise asks it to flush buffered
     * reports.
     */
    public void immediateReportBacklogMonitor() {
        if (mLxMonitorService != null) {
            mLxMonitorService.flush();
        }
    }
}
