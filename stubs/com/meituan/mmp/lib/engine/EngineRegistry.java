// Stand-in for the MMP mini-program engine SDK: the running engines by app id. The stand-in runs
// no JS engine, so the registry stays empty.
package com.meituan.mmp.lib.engine;

import java.util.Collections;
import java.util.Map;

public class EngineRegistry {
    public static Map<String, MMPEngine> getEngines() {
        return Collections.emptyMap();
    }
}
