/*
 * Singleton that answers whether a feature key should be replayed, combining a persisted replay
 * switch with the optional ReplayFilter.
 */
package com.meituan.banma.matrix.feature.replay;

import android.text.TextUtils;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReplayManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazy holder; the instance is created on the first getInstance call.
     */
    private static class ReplayManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ReplayManager instance = new ReplayManager();

        public static ReplayManager getInstance() {
            return instance;
        }
    }

    /**
     * May be null, and then no key is replayed.
     */
    public ReplayFilter replayFilter;

    public static ReplayManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 53619)) {
            return (ReplayManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 53619);
        }
        return ReplayManagerHolder.getInstance();
    }

    public boolean shouldReplayKey(String key) {
        if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, 5024652)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, 5024652);
        }
        // Both the switch and a non-empty key are needed before the filter is consulted. For
        // example, with the switch off every key returns false.
        if (!isReplayModeEnabled() || TextUtils.isEmpty(key)) {
            return false;
        }
        if (replayFilter != null) {
            return replayFilter.matchesKey(key);
        }
        return false;
    }

    /**
     * 获取回放模式开关状态
     */
    public boolean isReplayModeEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13341374)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13341374);
        }
        // Read from DataBoardCore on every call under "sp_switch_replay_mode", and off when unset.
        return DataBoardCore.getInstance().getBoolean("sp_switch_replay_mode", false);
    }
}
