/*
 * Reads the two repeat-location settings from the shared config held by LocateConfigManager:
 * whether the optimization is on, and the time window in seconds.
 */
package com.meituan.banma.terminator.locate;

import com.meituan.banma.terminator.locate.data.LocateConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateRepeatConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 重复定位优化是否开启
     */
    public static boolean isRepeatOptimizeEnabled() {
        // If PatchProxy reports a replacement for this method, its result is returned and the
        // config is not read.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3288965)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3288965);
        }
        // Only the exact value 1 turns it on; 0 or any other number reads as off.
        return 1 == LocateConfigManager.getInstance().getConfig().useLocationRepeatOptimize;
    }

    /**
     * 多久间隔之内坐标未改变当作重复坐标,单位:秒
     */
    public static int getRepeatSecond() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7130559)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7130559);
        }
        return LocateConfigManager.getInstance().getConfig().locationRepeatSecond;
    }


}
