/*
 * Forwards a status record from the IoT engine to Monitor.reportStatus: a numeric code, a numeric
 * id and a JSON string. Invoke returns true after reporting, or false when the string is empty.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

public class Report2EsBridge extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 3 || !(args[0] instanceof Number)
                || !(args[1] instanceof Number) || !(args[2] instanceof String)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        // Both numbers are narrowed with intValue, so fractional values are truncated.
        int code = ((Number) args[0]).intValue();
        int id = ((Number) args[1]).intValue();

        String json = (String) args[2];
        if (!TextUtils.isEmpty(json)) {
            Monitor.reportStatus(code, id, json, null, null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getName() {
        return "report2ES";
    }
}
