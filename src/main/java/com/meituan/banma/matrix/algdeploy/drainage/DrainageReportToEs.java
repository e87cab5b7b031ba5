/*
 * Drainage version of report2ES: sends a non-empty details string to Monitor as a status report
 * and returns true, or returns false for empty details.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import android.text.TextUtils;

import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

/**
 * 引流模型的report2ES，上报详情
 *
 */
public class DrainageReportToEs extends BaseIotFunction{
    @Override
    public String getName() {
        return "report2ES";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 3) {
            return false;
        }

        // Only the argument types are checked here; the emptiness of details is handled in
        // execute.
        if ((args[0] instanceof Number) && (args[1] instanceof Number) && (args[2] instanceof String)) {
            return true;
        }
        return false;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        // measureId is read, but the report always uses 16000 as its first value.
        int measureId = ((Number)(args[0])).intValue();
        int adRank = ((Number)(args[1])).intValue();
        String details = (String)args[2];
        if (!TextUtils.isEmpty(details)) {
            // The second value is adRank modulo 12000 plus 16000: adRank 12005 gives 16005, and
            // adRank -5 gives 15995 because Java's remainder keeps the sign.
            Monitor.reportStatus(16000,
                            adRank % 12000 + 16000,
                            details, "", "");
            return true;
        } else {
            return false;
        }
    }
}
