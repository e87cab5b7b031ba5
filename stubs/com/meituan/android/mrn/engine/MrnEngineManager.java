// Stand-in for the MRN SDK (com.meituan.android.mrn.engine.MrnEngineManager): the engine instances created so far.
package com.meituan.android.mrn.engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MrnEngineManager {
    private static final MrnEngineManager INSTANCE = new MrnEngineManager();
    private final List<MRNEngineInstance> engines = new CopyOnWriteArrayList<>();

    public static MrnEngineManager getInstance() {
        return INSTANCE;
    }

    public List<MRNEngineInstance> getEngineInstances() {
        return engines;
    }

    void add(MRNEngineInstance engine) {
        engines.add(engine);
    }
}
