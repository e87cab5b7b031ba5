package com.meituan.banma.terminator.metrics;

import com.meituan.metrics.speedmeter.SpeedMeter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpeedMeterHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SpeedMeter speedMeter;

    public String name;

    /**
     * The name is stored beside the meter that SpeedMeter.newInstance builds from it. Both fields are public, so
     * reassigning name later does not rebuild speedMeter.
     */
    public SpeedMeterHolder(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14442131)) {
            this.name = name;
            this.speedMeter = SpeedMeter.newInstance(name);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14442131);
    }
}
