// Stand-in for the MRN SDK (com.meituan.android.mrn.debug.DebugStatus): the host's debug switch (its MRN config).
package com.meituan.android.mrn.debug;

import com.meituan.android.mrn.engine.aa;

public class DebugStatus {
    public static boolean isDebug() {
        return aa.getConfig() != null && aa.getConfig().c();
    }
}
