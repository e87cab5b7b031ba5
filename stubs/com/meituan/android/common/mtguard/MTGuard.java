// Stand-in for the MTGuard security SDK (com.meituan.android.common.mtguard.MTGuard): its root check. No
// security engine here, so the guard itself finds nothing (the app's own su/path checks still run).
package com.meituan.android.common.mtguard;

public class MTGuard {
    public static boolean isRoot() {
        return false;
    }
}
