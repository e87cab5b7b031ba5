/*
 * Sends a metric event from the IoT engine to one of three sinks chosen by a type number, after
 * parsing a JSON parameter string into a map. The call is gated by REPORT_RAPTOR_SWITCH, and it
 * returns false when reporting is off.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportRaptorBridge extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 4 || !(args[0] instanceof String) || !(args[1] instanceof Number)
                || !(args[2] instanceof String) || !(args[3] instanceof Number)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        // Any switch value other than 1 turns reporting off.
        if (IotEngine.getInstance().iotEngineConfig.REPORT_RAPTOR_SWITCH != 1) {
            return false;
        }

        String eventName = (String) args[0];
        int productId = ((Number) args[1]).intValue();
        String params = (String) args[2];
        int type = ((Number) args[3]).intValue();

        // The parsed map goes unchanged to whichever sink is chosen below.
        Map<String, Object> extraInfo = JsonUtils.fromJsonCustom(params, HashMap.class);

        // 0 sends a plain report, 1 adds to an event count and 2 records an event time; any other
        // type sends nothing but still returns true.
        if (type == 0) {
            Monitor.report(eventName, extraInfo, productId);
        } else if (type == 1) {
            IotEngineMonitorNew.getInstance().addEventCount(eventName, extraInfo, productId);
        } else if (type == 2) {
            IotEngineMonitorNew.getInstance().recordEventTime(eventName, extraInfo, productId);
        }

        return true;
    }

    @Override
    public String getName() {
        return "reportRaptor";
    }
}
