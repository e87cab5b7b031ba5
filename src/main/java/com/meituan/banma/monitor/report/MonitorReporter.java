package com.meituan.banma.monitor.report;

import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控上报入口。ES 日志存入 monitor 表，大白埋点存入 da_bai_data 表，由 MonitorReportManager 定时上传。
 * Forms: report(ESData), report(type, code, time, q1, q2, q3), report(key, time, tags), and builder() for a
 * DaBai event built tag by tag. Rows go to the store BaseMonitorManager sets at start; reports made before
 * that wait in memory (at most MAX_PENDING) and are stored when the store is set.
 */
public class MonitorReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MonitorReporter";
    public static final int MAX_PENDING = 200;

    /**
     * Where reports are kept until upload.
     */
    public interface Store {
        void saveEs(ESData esData);

        void saveDaBai(String key, int time, int counter, Map<String, Object> tags);
    }

    public static Store store;
    public static final List<Object[]> pending = new ArrayList<>();

    public static void setStore(Store newStore) {
        List<Object[]> waiting;
        synchronized (pending) {
            store = newStore;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] item : waiting) {
            save(item);
        }
    }

    @SuppressWarnings("unchecked")
    private static void save(Object[] item) {
        Store current;
        synchronized (pending) {
            current = store;
            if (current == null) {
                if (pending.size() < MAX_PENDING) pending.add(item);
                return;
            }
        }
        if (item.length == 1) {
            current.saveEs((ESData) item[0]);
        } else {
            current.saveDaBai((String) item[0], (Integer) item[1], (Integer) item[2], (Map<String, Object>) item[3]);
        }
    }

    /**
     * ES 日志：写入 monitor 表。time 为 0 时取当前秒级时间。
     */
    public static void report(ESData esData) {
        if (PatchProxy.isSupport(new Object[]{esData}, null, changeQuickRedirect, 12007739)) {
            PatchProxy.accessDispatch(new Object[]{esData}, null, changeQuickRedirect, 12007739);
            return;
        }
        if (esData == null) return;
        if (esData.expireTime == 0) {
            esData.expireTime = ESData.ES_DATA_EXPIRE_TIME;
        }
        LogUtils2.logInfo(TAG, (Object) ("es type=" + esData.type + " code=" + esData.code));
        save(new Object[]{esData});
    }

    /**
     * ES 日志，按字段组装：type/code 为监控类型与编码，q1..q3 为检索字段。
     */
    public static void report(int type, int code, int time, String q1, String q2, String q3) {
        if (PatchProxy.isSupport(new Object[]{type, code, time, q1, q2, q3}, null, changeQuickRedirect, 5530119)) {
            PatchProxy.accessDispatch(new Object[]{type, code, time, q1, q2, q3}, null, changeQuickRedirect, 5530119);
            return;
        }
        ESData esData = new ESData();
        esData.type = type;
        esData.code = code;
        esData.time = time;
        if (q1 != null) esData.queryField1 = q1;
        if (q2 != null) esData.queryField2 = q2;
        if (q3 != null) esData.queryField3 = q3;
        report(esData);
    }

    /**
     * 大白埋点：key 为事件名，time 为秒级时间戳，tags 为扩展字段（可为 null）
     */
    public static void report(String key, int time, Map<String, ?> tags) {
        if (PatchProxy.isSupport(new Object[]{key, time, tags}, null, changeQuickRedirect, 5530117)) {
            PatchProxy.accessDispatch(new Object[]{key, time, tags}, null, changeQuickRedirect, 5530117);
            return;
        }
        if (key == null) return;
        Map<String, Object> copy = new HashMap<>();
        if (tags != null) {
            copy.putAll(tags);
        }
        LogUtils2.logInfo(TAG, (Object) ("dabai key=" + key));
        save(new Object[]{key, time, 1, copy});
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 逐项组装一条大白埋点，send() 时上报。
     */
    public static class Builder {
        private String event;
        private int timestamp;
        private int value = 1;
        private final Map<String, Object> tags = new HashMap<>();

        public Builder event(String event) {
            this.event = event;
            return this;
        }

        public Builder timestamp(int timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder value(int value) {
            this.value = value;
            return this;
        }

        public Builder tag(String key, Object value) {
            tags.put(key, value);
            return this;
        }

        public void send() {
            if (event == null) return;
            LogUtils2.logInfo(TAG, (Object) ("dabai key=" + event));
            save(new Object[]{event, timestamp, value, new HashMap<>(tags)});
        }
    }
}
