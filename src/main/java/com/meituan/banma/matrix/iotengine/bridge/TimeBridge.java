/*
 * Returns TimeSync's corrected time to the IoT engine as _time; any arguments are accepted and
 * ignored.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

public class TimeBridge extends BaseIotFunction {

    @Override
    public Object invoke(Object[] args) throws Exception {
        return TimeSync.getCorrectedTime();
    }

    @Override
    public String getName() {
        return "_time";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        return true;
    }
}
