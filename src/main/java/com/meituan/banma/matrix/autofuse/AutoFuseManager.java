/*
 * Decides whether an algorithm executor or an app module should be "fused" (cut off) based on
 * failure statistics that AlgTracker keeps per key and version. isFused only reads the stored
 * fused flag, while checkAndFuse and checkAndFuseModule evaluate a configured rule expression over
 * the tracked counters and ratios. When the rule is true, they mark the record fused, report it to
 * Monitor and persist it through AlgTracker. Executors are also stopped when a fuse switch is on.
 * A global AUTO_FUSE_SWITCH of 0 makes all three checks return false without touching any state.
 */
package com.meituan.banma.matrix.autofuse;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.iotengine.IotEngine;
import com.meituan.banma.matrix.iotengine.ModuleFuseConfig;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.iotengine.monitor.perf.calculate.EnginePerfMonitor;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AutoFuseManager {
    /**
     * Patch hook consulted at the start of each method: when PatchProxy.isSupport matches the
     * call, the dispatched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * INSTANCE is built by the holder's class initializer on the first getInstance call, so
     * exactly one AutoFuseManager is created without explicit locking.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AutoFuseManager INSTANCE = new AutoFuseManager();

        public static AutoFuseManager getInstance() {
            return INSTANCE;
        }
    }

    public static AutoFuseManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8950799) ? (AutoFuseManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8950799) : SingletonHolder.getInstance();
    }

    private AutoFuseManager() {
    }

    /**
     * Returns true only if auto-fuse is enabled, both a tracker record and an executor exist for
     * the key, the record has fused == 1, and either the executor's fuseSwitch or the global
     * FUSE_SWITCH is 1. A record that is fused while both switches are 0 therefore reads as not
     * fused.
     */
    public boolean isFused(String modelKey) {
        Object[] objArr = {modelKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7765087)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7765087)).booleanValue();
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) {
            return false;
        }
        AlgRuntimeInfo runtimeInfo = AlgTracker.getInstance().getRuntimeInfo(modelKey);
        AlgExecutor executor = AlgDeployManager.getInstance().getExecutor(modelKey);
        if (runtimeInfo == null || executor == null) {
            return false;
        }
        return (executor.extCfg.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1) && runtimeInfo.fused == 1;
    }

    /**
     * Evaluates the executor's fuseRule against its runtime statistics and fuses it on a Boolean
     * true result. A missing record or an empty rule yields false.
     */
    public boolean checkAndFuse(AlgExecutor algExecutor) {
        Object[] objArr = {algExecutor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9235269)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9235269)).booleanValue();
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) {
            return false;
        }
        // The record is looked up by model key and model version, so each version is judged on its
        // own statistics.
        AlgRuntimeInfo findRuntimeInfo = AlgTracker.getInstance().findRuntimeInfo(algExecutor.modelKey, algExecutor.modelInfo.version);
        if (findRuntimeInfo != null && !TextUtils.isEmpty(algExecutor.extCfg.fuseRule)) {
            // Once fused, the rule is not evaluated again; the answer depends only on whether a
            // fuse switch enforces the stored state.
            if (findRuntimeInfo.fused == 1) {
                return algExecutor.extCfg.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1;
            }
            boolean fused = false;
            // These names are the variables fuseRule can use: counts are passed as Long and ratios
            // as Double, taken from the ratio methods of the record.
            DefaultExpressionRuntime defaultExpressionRuntime = new DefaultExpressionRuntime();
            defaultExpressionRuntime.setVariable("nativeCrash", Long.valueOf(findRuntimeInfo.nativeCrashNum));
            defaultExpressionRuntime.setVariable("nativeCrashRatio", Double.valueOf(findRuntimeInfo.crashRatio()));
            defaultExpressionRuntime.setVariable("scriptError", Long.valueOf(findRuntimeInfo.taskErrorNum));
            defaultExpressionRuntime.setVariable("scriptErrorRatio", Double.valueOf(findRuntimeInfo.taskErrorRatio()));
            defaultExpressionRuntime.setVariable("taskTimeout", Long.valueOf(findRuntimeInfo.taskTimeoutNum));
            defaultExpressionRuntime.setVariable("taskTimeoutRatio", Double.valueOf(findRuntimeInfo.taskTimeoutRatio()));
            defaultExpressionRuntime.setVariable("bridgeError", Long.valueOf(findRuntimeInfo.bridgeCallErrorNum));
            defaultExpressionRuntime.setVariable("bridgeErrorRatio", Double.valueOf(findRuntimeInfo.bridgeCallErrorRatio()));
            defaultExpressionRuntime.setVariable("modelError", Long.valueOf(findRuntimeInfo.modelErrorNum));
            try {
                // Only Boolean.TRUE fuses: for example, a result of numeric 1, the string "true"
                // or null leaves fused false.
                Object result = defaultExpressionRuntime.evaluate(algExecutor.extCfg.fuseRule).value;
                if ((result instanceof Boolean) && ((Boolean) result).booleanValue()) {
                    fused = true;
                }
            } catch (Throwable e) {
                Logger2.error("AutoFuseManager", Log.getStackTraceString(e));
            }
            if (fused) {
                // The flag is set on the shared record before saveRuntimeInfo, so the persisted
                // copy and later isFused calls both see fused == 1.
                findRuntimeInfo.fused = 1;
                findRuntimeInfo.deviceType = AppConstants.deviceType;
                findRuntimeInfo.deviceBrand = AppConstants.deviceBrand;
                HashMap reportParams = new HashMap();
                reportParams.put("modelKey", findRuntimeInfo.modelKey);
                reportParams.put("modelVersion", findRuntimeInfo.modelVersion);
                reportParams.put("deviceType", findRuntimeInfo.deviceType);
                reportParams.put("deviceBrand", findRuntimeInfo.deviceBrand);
                // The report carries the same metric values the rule was evaluated with, alongside
                // the identifying fields.
                reportParams.putAll(defaultExpressionRuntime.variables);
                Monitor.report("alg_auto_fuse", reportParams, 1);
                Monitor.reportStatus(12000, 12031, findRuntimeInfo.modelKey, findRuntimeInfo.modelVersion, JsonUtils.toJson2(findRuntimeInfo));
                AlgTracker.getInstance().saveRuntimeInfo(findRuntimeInfo.modelKey, findRuntimeInfo.modelVersion);
                // Without either switch the fuse is recorded and reported, but the executor keeps
                // running.
                if (algExecutor.extCfg.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1) {
                    algExecutor.stop();
                }
                EnginePerfMonitor.getInstance().reportAutoFuse(algExecutor, findRuntimeInfo.modelKey, findRuntimeInfo.modelVersion, JsonUtils.toJson2(findRuntimeInfo));
            }
            // Returns true whenever the rule matched on this call, even if no switch stopped the
            // executor; later calls then take the fused == 1 branch above, which returns the
            // switch state instead.
            return fused;
        }
        return false;
    }

    /**
     * Module counterpart of checkAndFuse: the record is keyed by module key and the current app
     * version, and the rule sees only crash and ANR metrics.
     */
    public boolean checkAndFuseModule(ModuleFuseConfig moduleFuseConfig) {
        Object[] objArr = {moduleFuseConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15337212)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15337212)).booleanValue();
        }
        if (IotEngine.getInstance().iotEngineConfig.AUTO_FUSE_SWITCH == 0) {
            return false;
        }
        // AppConstants.appVersion is the same version key ModuleAutoFuseManager.init uses, so the
        // record exists only for modules initialised in this app version.
        AlgRuntimeInfo findRuntimeInfo = AlgTracker.getInstance().findRuntimeInfo(moduleFuseConfig.moduleKey, AppConstants.appVersion);
        if (findRuntimeInfo != null && !TextUtils.isEmpty(moduleFuseConfig.fuseRule)) {
            // An already fused module skips evaluation and reports whether the module's fuseSwitch
            // or the global FUSE_SWITCH enforces it.
            if (findRuntimeInfo.fused == 1) {
                return moduleFuseConfig.fuseSwitch == 1 || IotEngine.getInstance().iotEngineConfig.FUSE_SWITCH == 1;
            }
            boolean fused = false;
            DefaultExpressionRuntime defaultExpressionRuntime = new DefaultExpressionRuntime();
            defaultExpressionRuntime.setVariable("nativeCrash", Long.valueOf(findRuntimeInfo.nativeCrashNum));
            defaultExpressionRuntime.setVariable("nativeCrashRatio", Double.valueOf(findRuntimeInfo.crashRatio()));
            defaultExpressionRuntime.setVariable("nativeAnr", Long.valueOf(findRuntimeInfo.nativeAnrNum));
            defaultExpressionRuntime.setVariable("nativeAnrRatio", Double.valueOf(findRuntimeInfo.anrRatio()));
            try {
                Object result = defaultExpressionRuntime.evaluate(moduleFuseConfig.fuseRule).value;
                if ((result instanceof Boolean) && ((Boolean) result).booleanValue()) {
                    fused = true;
                }
            } catch (Throwable e) {
                Logger2.error("AutoFuseManager", Log.getStackTraceString(e));
            }
            if (fused) {
                findRuntimeInfo.fused = 1;
                findRuntimeInfo.deviceType = AppConstants.deviceType;
                findRuntimeInfo.deviceBrand = AppConstants.deviceBrand;
                HashMap reportParams = new HashMap();
                reportParams.put("modelKey", findRuntimeInfo.modelKey);
                reportParams.put("modelVersion", findRuntimeInfo.modelVersion);
                reportParams.put("deviceType", findRuntimeInfo.deviceType);
                reportParams.put("deviceBrand", findRuntimeInfo.deviceBrand);
                reportParams.putAll(defaultExpressionRuntime.variables);
                Monitor.report("alg_auto_fuse", reportParams, 1);
                Monitor.reportStatus(12000, 12031, findRuntimeInfo.modelKey, findRuntimeInfo.modelVersion, JsonUtils.toJson2(findRuntimeInfo));
                // Nothing is stopped here; the caller acts on the returned value.
                AlgTracker.getInstance().saveRuntimeInfo(findRuntimeInfo.modelKey, findRuntimeInfo.modelVersion);
            }
            return fused;
        }
        return false;
    }
}
