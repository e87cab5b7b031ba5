/*
 * Keeps fixed sets of known metric names: script quality events, time-consuming script properties
 * and script engine properties. The sets are filled once when the class is initialized, and
 * isKnownMetric tests whether a name belongs to any of them.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.calculate;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class ScriptMetricNames {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created inside the static block, unlike the other two sets, which are created at their
     * declarations; Java runs static initializers in text order, so scriptEvents and
     * engineProperties already exist when the block adds to them.
     */
    public static HashSet<String> timeConsumingProperties;

    public static HashSet<String> scriptEvents = new HashSet<>();

    //脚本引擎属性
    public static HashSet<String> engineProperties = new HashSet<>();

    static {
        // 脚本交付事件
        scriptEvents.add("matrix_script_quality_deliver");
        // 脚本交付成功与失败
        scriptEvents.add("matrix_script_quality_deliver_success");
        scriptEvents.add("matrix_script_quality_deliver_error");

        // 脚本评估事件
        scriptEvents.add("matrix_script_quality_evaluate");
        // 脚本评估成功与失败
        scriptEvents.add("matrix_script_quality_evaluate_success");
        scriptEvents.add("matrix_script_quality_evaluate_error");

        // 脚本调用事件
        scriptEvents.add("matrix_script_quality_invoke");
        // 脚本调用成功与失败
        scriptEvents.add("matrix_script_quality_invoke_success");
        scriptEvents.add("matrix_script_quality_invoke_error");

        // 脚本执行异常
        scriptEvents.add("matrix_script_quality_execute_exception");


        // 脚本执行进入熔断
        scriptEvents.add("matrix_script_quality_execute_fuse");

        // 脚本所有功能结束
        scriptEvents.add("matrix_script_quality_destroy");

        timeConsumingProperties = new HashSet<>();

        //脚本评估耗时
        timeConsumingProperties.add("matrix_script_property_evaluate_time_consuming");

        //脚本调用耗时
        timeConsumingProperties.add("matrix_script_property_invoke_time_consuming");

        //引擎内存大小
        engineProperties.add("matrix_engine_property_runtime_memory_size");

        //引擎内存任务数
        engineProperties.add("matrix_engine_property_runtime_task_num");

    }

    /**
     * Returns true when the name is in any of the three sets, e.g.
     * matrix_engine_property_runtime_task_num; null or empty names return false without touching
     * the sets.
     */
    public static boolean isKnownMetric(String metricName) {
        if (PatchProxy.isSupport(new Object[]{metricName}, null, changeQuickRedirect, 10291415)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{metricName}, null, changeQuickRedirect, 10291415);
        }
        if (!TextUtils.isEmpty(metricName)) {
            return scriptEvents.contains(metricName) || timeConsumingProperties.contains(metricName) ||
                    engineProperties.contains(metricName);
        } else {
            return false;
        }
    }

}
