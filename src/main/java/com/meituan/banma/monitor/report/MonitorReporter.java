package com.meituan.banma.monitor.report;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 监控上报入口（大白埋点与 ES 日志）。这里只有 CSI 调用的两个入口：记日志后交给 Logger2。
 */
public class MonitorReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MonitorReporter";

    /**
     * 大白埋点：key 为事件名，time 为秒级时间戳，tags 为扩展字段
     */
    public static void report(String key, int time, Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(time), tags}, null, changeQuickRedirect, 5530117)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(time), tags}, null, changeQuickRedirect, 5530117);
            return;
        }
        Logger2.info(TAG, "dabai key=" + key + " time=" + time + " tags=" + tags);
    }

    /**
     * ES 日志上报
     */
    public static void report(ESData esData) {
        if (PatchProxy.isSupport(new Object[]{esData}, null, changeQuickRedirect, 12007739)) {
            PatchProxy.accessDispatch(new Object[]{esData}, null, changeQuickRedirect, 12007739);
            return;
        }
        Logger2.info(TAG, "es " + esData);
    }
}
