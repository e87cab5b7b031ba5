// Stand-in for the MMP mini-program engine SDK: marks a traced section (Android's systrace).
package com.meituan.mmp.main;

import android.os.Trace;

public class SectionTracer {
    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
