/*
 * Central entry point for script verification. logVerify turns a code and its arguments into text
 * and logs it; only when the static enabled flag is true does it pass that text to the scenario's
 * listeners, to the ReportCallback and, for timing codes, to FeatureManager. collect, addRecord
 * and recordException also do nothing unless enabled, and forward to VerifyCollector or to the
 * in-memory VerifyRecordList. Callers fill the per-scenario listener map directly.
 */
package com.meituan.banma.matrix.verify;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.verify.bean.VerifyCode;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
* 校验管理器
*
 */
public class VerifyManager {

    public static VerifyManager getInstance() {
        return VerifyManager.SingletonHolder.getInstance();
    }

    public VerifyFactory factory;

    public VerifyRecordList records;

    public Map<String, List<VerifyListener>> listeners;

    public ReportCallback reportCallback;

    private VerifyManager() {
        factory = VerifyFactory.create();
        records = new VerifyRecordList();
        listeners = new ConcurrentHashMap<>();
    }


    public void dispatch(String scenario, VerifyCode code, String task, String content,
                         Object[] params) {
        // Listeners run synchronously on the caller's thread, in list order; an exception from one
        // skips the rest and propagates out of dispatch.
        List<VerifyListener> ls = listeners.get(scenario);
        if (ls == null || ls.size() == 0) {
            return;
        }
        for (VerifyListener l : ls) {
            l.onVerify(code, task, content, params);
        }
    }

    private static class SingletonHolder {

        public static VerifyManager INSTANCE;

        public static VerifyManager getInstance() {
            return SingletonHolder.INSTANCE;
        }

        static {
            INSTANCE = new VerifyManager();
        }
    }

    /** 校验是否开启 */
    public static boolean enabled = false;

    /**
     * The flag is static, so it switches verification for the whole singleton at once.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public void collect(String compositeKey, String op, Object[] params) {
        if (!isEnabled()) {
            return;
        }
        VerifyCollector.getInstance().collect(compositeKey, op, params);
    }

    public void logVerify(String tag, int priority, String r, VerifyCode code, String task, Object... content) {
        String text = task;
        // Codes without a case below keep the task string as their text.
        switch (code) {
            default:
                break;
            case SCRIPT_EXEC_EXCEPTION_CHECK:
            case SCRIPT_EXEC_EXCEPTION_OP_CHECK:
                // The exception codes need a Throwable as content[0]; otherwise text becomes
                // empty, which skips logging below but is still dispatched when enabled.
                if (content != null && content.length >= 1 && content[0] instanceof Throwable) {
                    Throwable throwable = (Throwable) content[0];
                    text = "场景：" + r + "，任务：" + task + "，发生异常：" + Log.getStackTraceString(throwable);
                } else {
                    text = "";
                }
                break;
            case CONFIG:
            case CONFIG_JUDGE_CONDITION_NOT_MEET:
                // r is prepended with no separator: "s" and "t" give "st".
                text = r + task;
                break;
            case END_DSL_EXEC_EXCEPTION_CHECK:
            case START_DSL_EXEC_EXCEPTION_CHECK:
                if (content != null && content.length >= 1 && content[0] instanceof Throwable) {
                    text = task + " "+ Log.getStackTraceString((Throwable) content[0]);
                } else {
                    text = "";
                }
                break;
            case SCRIPT_EXEC_TIME_CONSUME:
                // Timing codes expect an Integer count of milliseconds: task "load" with 35 gives
                // "load 35ms".
                if (content != null && content.length >= 1 && content[0] instanceof Integer) {
                    text = task + " " + content[0] + "ms";
                } else {
                    text = "";
                }
                break;
        }
        // Timing text is never logged, and only the DEBUG and ERROR priorities write anything;
        // other priorities stay silent.
        if (code != VerifyCode.SCRIPT_EXEC_TIME_CONSUME && !TextUtils.isEmpty(text)) {
            switch (priority) {
                default:
                    break;
                case Log.DEBUG:
                    Logger2.debug(tag, text);
                    break;
                case Log.ERROR:
                    Logger2.error(tag, text);
                    break;
            }
        }

        // Logging above happens regardless of the flag; everything from here on runs only when
        // verification is enabled.
        if (!isEnabled()) {
            return;
        }
        dispatch(r, code, task, text, content);
        if (reportCallback != null) {
            reportCallback.onReport(r, code, text);
        }

        if (code == VerifyCode.SCRIPT_EXEC_TIME_CONSUME) {
            if (content != null && content.length >= 1) {
                if (content[0] instanceof Integer) {
                    int time = (Integer) content[0];
                    if (time > 0) {
                        // Positive durations are stored under "<r>_<task>_time_consuming":
                        // scenario "s" and task "t" give "s_t_time_consuming".
                        FeatureManager.getInstance().recordFeatureAt(r +"_" + task +"_time_consuming", time, 1000);
                    }
                }
            }
        }
    }

    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 记录一条校验信息
     */
    public void addRecord(String record) {
        if (!isEnabled()) {
            return;
        }
        if (records != null) {
            records.addRecord(record);
        }
    }

    /**
     * 记录异常详情
     *
     */
    public void recordException(Throwable e) {
        if (!isEnabled()) {
            return;
        }
        // The exception's own message is recorded, and that message may be null. A null exception
        // adds an empty record.
        String message = e == null ? "" : e.getMessage();
        if (records != null) {
            records.addRecord(message);
        }
    }

}
