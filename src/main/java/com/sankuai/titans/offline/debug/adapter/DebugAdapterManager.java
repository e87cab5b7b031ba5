/*
 * Holds the single debug adapter, looked up once through a service loader when the class
 * initialises.
 */
package com.sankuai.titans.offline.debug.adapter;

import java.util.List;

public class DebugAdapterManager {

    public static DebugAdapter adapter;

    public static DebugAdapter getAdapter(){
        return adapter;
    }

    // Uses the first registered implementation, if any.
    static {
        // Left null if the lookup returns null or an empty list, so callers of getAdapter must
        // check for null.
        List<DebugAdapter> debugAdapters = com.sankuai.meituan.serviceloader.ServiceLoader.load(DebugAdapter.class, null, new Object[0]);
        if (debugAdapters != null && debugAdapters.size() > 0){
            adapter = debugAdapters.get(0);
        }
    }


}
