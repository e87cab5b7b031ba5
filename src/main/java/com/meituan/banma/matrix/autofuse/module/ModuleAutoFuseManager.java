/*
 * Gives app modules the auto-fuse treatment, keyed by module key and the running app version. init
 * registers the module with AlgTracker and records a start. isModuleFused picks the module's rule
 * from IoTEngineConfig.MODULE_FUSE_RULES and delegates evaluation to
 * AutoFuseManager.checkAndFuseModule. init has to run first in a given app version, because it
 * creates the record that the check looks up under the same key and version. MODULE_FUSE_SWITCH of
 * 0 turns both methods into no-ops.
 */
package com.meituan.banma.matrix.autofuse.module;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.autofuse.AlgTracker;
import com.meituan.banma.matrix.autofuse.AutoFuseManager;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.ModuleFuseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ModuleAutoFuseManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ModuleAutoFuseManager INSTANCE = new ModuleAutoFuseManager();

        public static ModuleAutoFuseManager getInstance() {
            return INSTANCE;
        }
    }

    public static ModuleAutoFuseManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10435610) ? (ModuleAutoFuseManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10435610) : SingletonHolder.getInstance();
    }

    private ModuleAutoFuseManager() {
    }

    /**
     * Records one start of the module under the current app version and persists it. Skipped
     * entirely when module fusing is switched off.
     */
    public void init(String moduleKey) {
        Object[] objArr = {moduleKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10326823)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10326823);
            return;
        }
        if (IoTEngineConfig.MODULE_FUSE_SWITCH == 0) {
            return;
        }
        String appVersion = AppConstants.appVersion;
        // The version is updated and the record ensured before the start is counted, and
        // saveRuntimeInfo runs last so the saved state reflects those updates.
        AlgTracker.getInstance().updateModelVersion(moduleKey, appVersion);
        AlgTracker.getInstance().ensureRuntimeInfo(moduleKey, appVersion);
        AlgTracker.getInstance().recordAlgStart(moduleKey, appVersion);
        AlgTracker.getInstance().saveRuntimeInfo(moduleKey, appVersion);
        Logger2.debug("ModuleAutoFuseManager", moduleKey + " init");
    }

    public boolean isModuleFused(String moduleKey) {
        Object[] objArr = {moduleKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12630519)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12630519)).booleanValue();
        }
        // With the switch off or no rules configured the module is treated as not fused, even if
        // its stored record says fused.
        if (IoTEngineConfig.MODULE_FUSE_SWITCH == 0 || IoTEngineConfig.MODULE_FUSE_RULES == null || IoTEngineConfig.MODULE_FUSE_RULES.length == 0) {
            return false;
        }
        ModuleFuseConfig moduleFuseConfig = null;
        // the last rule matching the module key wins
        for (int i = 0; i < IoTEngineConfig.MODULE_FUSE_RULES.length; i++) {
            if (TextUtils.equals(moduleKey, IoTEngineConfig.MODULE_FUSE_RULES[i].moduleKey)) {
                moduleFuseConfig = IoTEngineConfig.MODULE_FUSE_RULES[i];
            }
        }
        // A module with no matching rule is never fused or evaluated.
        if (moduleFuseConfig == null) {
            return false;
        }
        Logger2.debug("ModuleAutoFuseManager", moduleKey + " module fuse check");
        return AutoFuseManager.getInstance().checkAndFuseModule(moduleFuseConfig);
    }
}
