// Stand-in for the Arbiter SDK's instrumentation hook (com.sankuai.meituan.arbiter.hook): it keeps
// the instrumentations added after the hook is injected; nothing is swapped into the framework.
package com.sankuai.meituan.arbiter.hook;

import android.app.Application;
import android.app.Instrumentation;

import java.util.ArrayList;
import java.util.List;

public class ArbiterHook {
    public static boolean ready;
    public static final List<Instrumentation> instrumentations = new ArrayList<>();

    public static boolean isReady() {
        return ready;
    }

    public static void injectInstrumentationHook(Application application) {
        ready = application != null;
    }

    public static void addMTInstrumentation(Instrumentation instrumentation) {
        instrumentations.add(instrumentation);
    }
}
