/*
 * Holds the monitoring settings that are registered as a scene under the key "IOT_ENGINE_MONITOR".
 * PerfMonitor reads the static CPU, memory and battery switches directly as global flags, and
 * treats 1 as on and any other value as off. The instance fields hold per-config switches,
 * intervals and a timeout.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;

/**
 * iot engine 在 matrix 后台的配置类
 *
 */
@Scene
public class IotMonitorConfig extends BaseSceneConfig2 {

    /**
     * A JSON array of task names, kept as a string: "evaluate", "mainProcess" and "keyEvent".
     */
    public static String MONITOR_TASK_KEY = "[\"evaluate\",\"mainProcess\",\"keyEvent\"]"; // 监控的task，json array
    public static int IOT_ENGINE_PERF_MONITOR_SWITCH = 0; // 是否开启性能监控
    public static int IOT_ENGINE_PERF_MONITOR_AGGREGATE_REPORT_INTERVAL = 3; // 性能监控聚合上报时间间隔
    public static int CPU_MONITOR_SWITCH = 0; // 是否监控cpu占用
    public static int MEM_MONITOR_SWITCH = 0; // 是否监控内存
    public static int BATTERY_MONITOR_SWITCH = 0; // 是否监控电量
    public static int PERF_MONITOR_INTERVAL = 2; // 采样间隔
    public int IOT_ENGINE_MONITOR_SWITCH = 1; // 是否开启monitor
    public int IOT_ENGINE_MONITOR_CATCH_EXCEPTION = 1; // 是否捕获异常
    public int IOT_ENGINE_EXCEPTION_REPORT_INTERVAL = 5; // 异常上报间隔
    public int IOT_ENGINE_TIME_REPORT_INTERVAL = 10; // 上报间隔
    public int IOT_ENGINE_MATRIX_REPORT_INTERVAL = 10; // matrix上报间隔
    public int IOT_ENGINE_TASK_TIMEOUT = 2000; // 脚本执行任务超时时间

    @Override
    public String getSceneKey() {
        return "IOT_ENGINE_MONITOR";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }

}
