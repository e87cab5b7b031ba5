/*
 * Keeps a singleton registry of named NativeBridge providers and installs their BaseIotFunctions
 * into a JsEngine on request. registerBridge keeps the first bridge seen for each key. bindBridges
 * then registers all stored bridges, or only those whose keys are in a filter list, into an engine
 * that must be initialized and not destroyed. bindDrainages applies the same engine check and
 * installs a fixed set of Drainage functions, three of which are built with the executor's
 * modelKey.
 */
package com.meituan.banma.matrix.algdeploy.runtime;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageCacheFeature;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageIotDataReport;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageMatrixEventReport;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageMtnn;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageNativeLog;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageReportToEs;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageTflite;
import com.meituan.banma.matrix.algdeploy.drainage.DrainageXgb;
import com.meituan.banma.matrix.algdeploy.exception.IllegalEngineStateException;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.base.JsEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeBridgeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by NativeBridge.getKey(); because it is a HashMap, bindBridges visits the bridges in
     * no fixed order.
     */
    public Map<String, NativeBridge> bridges;

    public static NativeBridgeManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13384281)) {
            return (NativeBridgeManager) PatchProxy.accessDispatch(args, null, redirect, 13384281);
        }
        return NativeBridgeManagerHolder.getInstance();
    }

    private static final class NativeBridgeManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NativeBridgeManager instance = new NativeBridgeManager();

        public static NativeBridgeManager getInstance() {
            return instance;
        }
    }

    private NativeBridgeManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7770962)) {
            PatchProxy.accessDispatch(args, this, redirect, 7770962);
        } else {
            this.bridges = new HashMap();
        }
    }

    /**
     * Supplies one engine function together with the key it is stored under in this manager.
     */
    public interface NativeBridge {
        BaseIotFunction getBridge();

        String getKey();
    }

    public synchronized void registerBridge(NativeBridge bridge) {
        Object[] args = {bridge};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 580199)) {
            PatchProxy.accessDispatch(args, this, redirect, 580199);
        } else if (bridge != null && this.bridges.get(bridge.getKey()) == null) {
            this.bridges.put(bridge.getKey(), bridge);
        }
    }

    /**
     * The initialized check comes first, so an engine that is both uninitialized and destroyed
     * fails on the first check; each case throws IllegalEngineStateException instead of binding.
     */
    public synchronized void bindBridges(@NonNull JsEngine engine, List<String> filterKeys) {
        Object[] args = {engine, filterKeys};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2212174)) {
            PatchProxy.accessDispatch(args, this, redirect, 2212174);
        } else if (!engine.isInitialized()) {
            Logger2.debug("NativeBridgeManager", "the engine is not created!");
            throw new IllegalEngineStateException("engine state illegal!");
        } else if (engine.isDestroyed()) {
            Logger2.debug("NativeBridgeManager", "the engine has destroyed!");
            throw new IllegalEngineStateException("engine state illegal!");
        } else if (this.bridges == null || this.bridges.size() == 0) {
            Logger2.debug("NativeBridgeManager", "no bridges registered!");
        } else {
            for (Map.Entry<String, NativeBridge> entry : this.bridges.entrySet()) {
                NativeBridge bridge = entry.getValue();
                // A null or empty filter binds every bridge; for example, the filter ["log"] with
                // bridges log and net binds only log.
                if (filterKeys == null || filterKeys.size() == 0 || filterKeys.contains(bridge.getKey())) {
                    engine.registerFunction(bridge.getBridge());
                }
            }
        }
    }

    /**
     * Unlike the other methods this one is not synchronized, and it reads no state of this
     * manager.
     */
    public void bindDrainages(AlgExecutor executor, JsEngine engine) {
        Object[] args = {executor, engine};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8672146)) {
            PatchProxy.accessDispatch(args, this, redirect, 8672146);
        } else if (!engine.isInitialized()) {
            Logger2.debug("NativeBridgeManager", "the engine is not created!");
            throw new IllegalEngineStateException("engine state illegal!");
        } else if (engine.isDestroyed()) {
            Logger2.debug("NativeBridgeManager", "the engine has destroyed!");
            throw new IllegalEngineStateException("engine state illegal!");
        } else {
            // Eight functions are registered on every call and no record of earlier calls is kept
            // here, so a second call on the same engine registers them again.
            engine.registerFunction(new DrainageNativeLog());
            engine.registerFunction(new DrainageReportToEs());
            engine.registerFunction(new DrainageIotDataReport());
            engine.registerFunction(new DrainageMatrixEventReport());
            engine.registerFunction(new DrainageCacheFeature());
            // These functions take executor.modelKey, so executor must be non-null once the engine
            // checks pass.
            engine.registerFunction(new DrainageTflite(executor.modelKey));
            engine.registerFunction(new DrainageXgb(executor.modelKey));
            engine.registerFunction(new DrainageMtnn(executor.modelKey));
        }
    }
}
