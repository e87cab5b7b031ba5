/*
 * Decides whether a feature key belongs to the current replay task.
 */
package com.meituan.banma.matrix.feature.replay;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReplayFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReplayTaskConfig taskConfig;
    public volatile boolean active;//是否激活过

    /**
     * True only when the filter is active, the key is non-empty and it appears exactly in the
     * config's keyList. Any missing piece gives false.
     */
    public boolean matchesKey(String key) {
        if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, 10477770)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, 10477770);
        }
        if (!active) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (taskConfig == null) {
            return false;
        }
        if (taskConfig.keyList == null) {
            return false;
        }
        return taskConfig.keyList.contains(key);
    }
}
