/*
 * Passes one string from the IoT engine to LinkFacade.reportData on a background task, so invoke
 * returns null without waiting for the report.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.matrix.base.link.LinkFacade;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

public class HarReportBridge extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null || args.length != 1 || !(args[0] instanceof String)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(final Object[] args) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // args is final so this Runnable can still read it after invoke has returned.
                LinkFacade.reportData(false, 1, "17", (String)args[0]);
            }
        });
        return null;
    }

    @Override
    public String getName() {
        return "harReport";
    }
}
