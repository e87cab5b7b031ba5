// Stand-in for the MRN SDK's report helper (com.meituan.android.mrn.monitor.MrnMonitor2): the map each MRN
// report starts from; the SDK's common fields (engine and bundle state) are not kept here, so it starts empty.
package com.meituan.android.mrn.monitor;

import java.util.HashMap;
import java.util.Map;

public class MrnMonitor2 {
    public static Map<String, Object> createCommonOptional() {
        return new HashMap<>();
    }
}
