/*
 * Filters script execution times and forwards them. reportScriptTime drops times under 200 and
 * passes the rest on. reportScriptTimeToMatrix then sends each one as a metric named by model and
 * tagged with the task. The static reportCount caps these sends at 50 and is never reset here.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.monitor.Monitor;

import java.util.HashMap;
import java.util.Map;

public class MonitorReporter {

    public static int reportCount = 0;

    public static void reportScriptTime(String model, String task, long elapsedTime) {
        if (elapsedTime < 200) {
            return;
        }
        reportScriptTimeToMatrix(model, task, elapsedTime);
    }

    public static void reportScriptTimeToMatrix(String model, String task, long elapsedTime) {
        // The disabled check comes before the count, so calls made while monitoring is disabled do
        // not use up the 50-report budget.
        if (IotEngineMonitorNew.getInstance().isMonitorDisabled() || reportCount >= 50) {
            return;
        }
        reportCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("script", task);
        // The long time is cast to int for the report.
        Monitor.report(model, map, (int) elapsedTime);
    }

    public static void logScriptTime(String model, String task, long elapsedTime) {
        if (elapsedTime < 200) {
            return;
        }
        // The elapsed time is not part of the log line, only model and task.
        Logger2.debug(model, task);
    }

}
