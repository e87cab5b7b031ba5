/*
 * Every overload funnels into two methods: report(ESData) stores an ES row, and report(Context,
 * DaBaiBean) stores a DaBai row. The field-based overloads and the Report builder only assemble a
 * bean and call one of these two. The Context parameters are never read. Defaults are written into
 * the caller's bean in place, before it is inserted.
 */
package com.meituan.banma.monitor.report;

import android.content.Context;

import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;
import com.meituan.banma.monitor.report.channel.dao.MonitorDao;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控上报入口。ES 日志存入 monitor 表，大白埋点（带公共标签）存入 da_bai_data 表，由 MonitorReportManager 定时上传。
 * A time of 0 is taken as now. Nothing is stored before BaseMonitorManager has its info provider.
 */
public class MonitorReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MonitorReporter";
    private static final MonitorReporter INSTANCE = new MonitorReporter();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    /**
     * This guard is shared by both paths. what is only the label logged with the dropped item: the
     * ES code or the DaBai key.
     */
    private static boolean ready(Object what) {
        if (MonitorInfoHolder.getInstance().provider != null) return true;
        LogUtils2.logInfo(TAG, (Object) ("monitor not set up, dropped " + what));
        return false;
    }

    /**
     * ES 日志：写入 monitor 表。
     */
    public static void report(ESData esData) {
        if (PatchProxy.isSupport(new Object[]{esData}, null, changeQuickRedirect, 12007739)) {
            PatchProxy.accessDispatch(new Object[]{esData}, null, changeQuickRedirect, 12007739);
            return;
        }
        if (esData == null || !ready(esData.code)) return;
        // The caller's object itself is changed. The time is in seconds, taken from
        // MonitorInfoHolder.
        if (esData.time == 0) esData.time = MonitorInfoHolder.getInstance().getTimeSeconds();
        // An expireTime of 0 means unset, so it gets the ES default.
        if (esData.expireTime == 0) esData.expireTime = ESData.ES_DATA_EXPIRE_TIME;
        LogUtils2.logInfo(TAG, (Object) ("es type=" + esData.type + " code=" + esData.code));
        MonitorDao.getInstance().insert(esData);
    }

    public static void reportES(ESData esData) {
        report(esData);
    }

    /**
     * The context is ignored; this and the other aliases behave exactly like report(esData).
     */
    public static void report(Context context, ESData esData) {
        report(esData);
    }

    public static void reportAppStatus(Context context, ESData esData) {
        report(esData);
    }

    /**
     * ES 日志，按字段组装：type/code 为监控类型与编码，q1..q3 为检索字段（null 保持为空）。
     */
    public static void report(int type, int code, int time, String q1, String q2, String q3) {
        // The fields are copied as given. A time of 0 is filled in later by report(ESData).
        ESData esData = new ESData();
        esData.type = type;
        esData.code = code;
        esData.time = time;
        if (q1 != null) esData.queryField1 = q1;
        if (q2 != null) esData.queryField2 = q2;
        if (q3 != null) esData.queryField3 = q3;
        report(esData);
    }

    public static void report(Context context, int type, int code, int time, String q1, String q2, String q3) {
        report(type, code, time, q1, q2, q3);
    }

    public static void reportError(int type, int code, int time, String q1, String q2, String q3) {
        report(type, code, time, q1, q2, q3);
    }

    /**
     * 大白埋点：写入 da_bai_data 表，补上公共标签。
     */
    public static void report(Context context, DaBaiBean bean) {
        if (PatchProxy.isSupport(new Object[]{context, bean}, null, changeQuickRedirect, 5530117)) {
            PatchProxy.accessDispatch(new Object[]{context, bean}, null, changeQuickRedirect, 5530117);
            return;
        }
        // A bean without a key is dropped silently, before the ready check, so nothing is logged
        // for it.
        if (bean == null || bean.key == null || !ready(bean.key)) return;
        if (bean.time == 0) bean.time = MonitorInfoHolder.getInstance().getTimeSeconds();
        // A counter of 0 always becomes 1. For example, Report.value(0) followed by send stores 1.
        if (bean.counter == 0) bean.counter = 1;
        if (bean.expireTime == 0) bean.expireTime = DaBaiBean.DABAI_DATA_EXPIRE_TIME;
        // Common tags are added after the defaults, so every stored DaBai row carries them.
        bean.addCommonTags();
        LogUtils2.logInfo(TAG, (Object) ("dabai key=" + bean.key));
        DaBaiDao.getInstance().insert(bean);
    }

    public static void reportStatus(Context context, DaBaiBean bean) {
        report(context, bean);
    }

    /**
     * 大白埋点：key 为事件名，time 为秒级时间戳，tags 为扩展字段（可为 null）。
     */
    public static void report(String key, int time, Map<String, ?> tags) {
        // Trace: report("x", 0, null) builds a Report with key "x" and no tags. send then takes
        // the DaBai path, where the time is filled with now and the counter stays 1.
        newEvent().name(key).setTime(time).putAll(tags).send();
    }

    public static void report(Context context, String key, int time, Map<String, ?> tags) {
        report(key, time, tags);
    }

    public static void reportEvent(String key, int time, Map<String, ?> tags) {
        report(key, time, tags);
    }

    public static void reportEvent(Context context, String key, int time, Map<String, ?> tags) {
        report(key, time, tags);
    }

    public static Report builder() {
        return new Report();
    }

    public static Report newBuilder() {
        return new Report();
    }

    public static Report newEvent() {
        return new Report();
    }

    public static Report newReport() {
        return new Report();
    }

    /**
     * Unlike the static factories, this one is an instance method and sets the name up front.
     */
    public Report createReport(String key) {
        return new Report().name(key);
    }

    /**
     * One report built field by field: with a name (event/type string) it is a DaBai event of the given value
     * (1 unless set) and tags; without one, an ES log of type, code and the three query fields.
     */
    public static class Report {
        /**
         * type, code and fields are used only on the ES path; key, value and tags are used only on
         * the DaBai path.
         */
        private int type;
        private int code;
        private int time;
        /**
         * Slots 0 to 2 become q1 to q3 through message/setStatus, detail/setApiName and
         * model/setExtra.
         */
        private final String[] fields = new String[3];
        private String key;
        private int value = 1;
        private final Map<String, Object> tags = new HashMap<>();

        public Report type(int v) { type = v; return this; }
        public Report setType(int v) { type = v; return this; }
        public Report code(int v) { code = v; return this; }
        public Report setSubType(int v) { code = v; return this; }
        public Report time(int v) { time = v; return this; }
        public Report timestamp(int v) { time = v; return this; }
        public Report setTime(int v) { time = v; return this; }
        public Report setTimestamp(int v) { time = v; return this; }
        public Report message(String v) { fields[0] = v; return this; }
        public Report setStatus(String v) { fields[0] = v; return this; }
        public Report detail(String v) { fields[1] = v; return this; }
        public Report setApiName(String v) { fields[1] = v; return this; }
        public Report model(String v) { fields[2] = v; return this; }
        public Report setExtra(String v) { fields[2] = v; return this; }
        public Report name(String v) { key = v; return this; }
        public Report event(String v) { key = v; return this; }
        /**
         * This overload sets key, not type: setType("x") turns the report into a DaBai event,
         * while setType(1) keeps it an ES log.
         */
        public Report setType(String v) { key = v; return this; }
        public Report value(int v) { value = v; return this; }
        public Report setValue(int v) { value = v; return this; }
        public Report put(String k, Object v) { tags.put(k, v); return this; }
        public Report tag(String k, Object v) { tags.put(k, v); return this; }
        public Report addTag(String k, Object v) { tags.put(k, v); return this; }
        public Report addParam(String k, Object v) { tags.put(k, v); return this; }

        /**
         * This is used only by report(String, int, Map); a null map adds nothing.
         */
        private Report putAll(Map<String, ?> map) {
            if (map != null) tags.putAll(map);
            return this;
        }

        public void send() {
            // Without a name, the report goes down the ES path and any value or tags are dropped.
            // For example, tag("a", 1).send() stores an ES row without "a".
            if (key == null) {
                MonitorReporter.report(type, code, time, fields[0], fields[1], fields[2]);
                return;
            }
            DaBaiBean bean = new DaBaiBean();
            bean.key = key;
            bean.time = time;
            bean.counter = value;
            // The entries are copied into the bean, so later puts on this Report do not change the
            // bean already sent.
            bean.tags.putAll(tags);
            // A null context is fine here because report(Context, DaBaiBean) never reads it.
            MonitorReporter.report((Context) null, bean);
        }

        public void report() {
            send();
        }
    }
}
