/*
 * Sets renderType in the given map in place, taken from the first true flag among compile-time
 * template, snapshot template and initial data, or "normal" if none is true.
 */
package com.meituan.mmp.lib.trace;

import java.util.Map;

public class RenderTypeUtils {
    public static void resolveRenderType(Map<String, Object> params) {
        // A missing flag counts as false, but a present non-Boolean value throws on the cast.
        // Example: snapshot and initial data both true give "renderCacheTemplate".
        if (params.get("useCompileTimeTemplate") != null
                && (boolean) params.get("useCompileTimeTemplate")) {
            //使用了编译时模版
            params.put("renderType", "compileCacheTemplate");
        } else if (params.get("useSnapshotTemplate") != null
                && (boolean) params.get("useSnapshotTemplate")) {
            //使用了快照模版
            params.put("renderType", "renderCacheTemplate");
        } else if (params.get("useInitialData") != null
                && (boolean) params.get("useInitialData")) {
            //使用了初始数据缓存
            params.put("renderType", "renderCache");
        } else {
            params.put("renderType", "normal");
        }
    }
}
