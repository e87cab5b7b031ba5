/*
 * Keeps one JsEngine per cluster and engine type, one single-threaded executor service per
 * cluster, and a list of the AlgExecutors using each engine, all in static maps that this class
 * changes only inside synchronized methods. register resolves or creates the engine and the
 * service, records the executor, binds all three in ScriptTaskManager, and for an engine not yet
 * initialized it queues a create task that calls initialize. unregister reverses this: it unbinds
 * the executor, and when the last user of an engine leaves it destroys that engine inside a queued
 * destroy task. unregister finds the engine through ScriptTaskManager.engines, so an executor must
 * be registered before it is unregistered.
 */
package com.meituan.banma.matrix.algdeploy.runtime;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.algdeploy.exception.UnSupportIotEngineException;
import com.meituan.banma.matrix.algdeploy.runtime.executor.AlgExecutor;
import com.meituan.banma.matrix.algdeploy.task.ScriptTask;
import com.meituan.banma.matrix.algdeploy.task.ScriptTaskManager;
import com.meituan.banma.matrix.algdeploy.task.TaskCallback;
import com.meituan.banma.matrix.iotengine.base.JsEngine;
import com.meituan.banma.matrix.iotengine.executor.DslEngineExecutor;
import com.meituan.banma.matrix.iotengine.executor.IotJsEngine;
import com.meituan.banma.matrix.iotengine.executor.PythonEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IoTEngineManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * register adds entries here and this class never removes them, so a cluster's service
     * outlives its engines and is reused on the next register.
     */
    public static final Map<String, IoTEngineExecutorService> executorsByCluster = new HashMap();
    /**
     * unregister uses the size of each list to decide whether an engine is only unbound from an
     * executor or is destroyed.
     */
    public static final Map<JsEngine, List<AlgExecutor>> executorsByEngine = new HashMap();
    /**
     * Holds type 0 IotJsEngine instances keyed by cluster; getEngine fills it and unregister
     * clears an entry when the last executor leaves.
     */
    public static final Map<String, JsEngine> sharedEngines = new HashMap();
    /**
     * Holds type 1 DslEngineExecutor instances keyed by cluster, filled and cleared in the same
     * way as sharedEngines.
     */
    public static final Map<String, JsEngine> type1Engines = new HashMap();
    /**
     * Holds type 2 PythonEngine instances keyed by cluster, filled and cleared in the same way as
     * sharedEngines.
     */
    public static final Map<String, JsEngine> type2Engines = new HashMap();

    private static class IoTEngineManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * JVM class initialization creates this instance once, on the first getInstance call.
         */
        public static final IoTEngineManager instance = new IoTEngineManager();

        public static IoTEngineManager getInstance() {
            return instance;
        }
    }

    public static IoTEngineManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3287951)) {
            return (IoTEngineManager) PatchProxy.accessDispatch(args, null, redirect, 3287951);
        }
        return IoTEngineManagerHolder.getInstance();
    }

    private IoTEngineManager() {
    }

    /**
     * Precondition: executor.extCfg must be non-null, because only the executor itself is checked
     * and getEngine reads cfg.engineType directly.
     */
    public synchronized void register(@NonNull final AlgExecutor executor, @NonNull final TaskCallback callback) {
        Object[] args = {executor, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 233776)) {
            PatchProxy.accessDispatch(args, this, redirect, 233776);
        } else if (executor == null) {
            Logger2.error("IoTEngineManager", "illegal engine register params!");
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("illegal engine register params"));
            }
        } else {
            final AlgExecutor.ExtCfg cfg = executor.extCfg;
            final JsEngine engine = getEngine(cfg);
            // An unknown type returns before any map is touched; engineType 3, for example, fails
            // with "unsupported engine type 3".
            if (engine == null) {
                if (callback != null) {
                    callback.onFailure(new UnSupportIotEngineException("unsupported engine type " + cfg.engineType));
                }
                return;
            }
            IoTEngineExecutorService executorService = executorsByCluster.get(cfg.algEngineCluster);
            // The service is keyed by cluster only, so engines of different types in the same
            // cluster share one worker thread.
            if (executorService == null) {
                executorService = new IoTEngineExecutorService(cfg.algEngineCluster);
                executorsByCluster.put(cfg.algEngineCluster, executorService);
            }
            List<AlgExecutor> executors = executorsByEngine.get(engine);
            if (executors == null) {
                executors = new ArrayList<>();
                executorsByEngine.put(engine, executors);
            }
            // There is no duplicate check, so registering the same executor twice adds two entries
            // and raises the size that unregister later sees.
            executors.add(executor);
            // Binding happens before submit, so ScriptTaskManager already holds the executor,
            // engine and service when the create task is handed to it.
            ScriptTaskManager.getInstance().bind(executor, engine, executorService);
            final IoTEngineExecutorService boundService = executorService;
            // When the engine is already initialized, for example when a second executor joins a
            // cluster's engine, success is reported at once on the caller's thread; otherwise the
            // callback goes with the create task.
            if (!engine.isInitialized()) {
                ScriptTaskManager.getInstance().submit(new ScriptTask(executor, "create", new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // The bind is repeated after initialize, inside the create task.
                        engine.initialize();
                        ScriptTaskManager.getInstance().bind(executor, engine, boundService);
                        Logger2.debug("IoTEngineManager", "create engine for alg cluster " + cfg.algEngineCluster);
                    }
                }, callback));
            } else if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * The engine is found through ScriptTaskManager.engines. If no executors are recorded for
     * it, the call only logs and returns.
     */
    public synchronized void unregister(final AlgExecutor executor) {
        Object[] args = {executor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 826983)) {
            PatchProxy.accessDispatch(args, this, redirect, 826983);
            return;
        }
        ScriptTaskManager.getInstance();
        // For an executor that was never bound this gives null, no list is found for it below, and
        // the method logs and returns.
        final JsEngine engine = ScriptTaskManager.engines.get(executor);
        List<AlgExecutor> executors = executorsByEngine.get(engine);
        if (executors == null || executors.size() == 0) {
            Logger2.error("IoTEngineManager", "unregister an alg executor before register.");
            return;
        }
        int size = executors.size();
        // Teardown depends on engine type. Type 0 and type 2 engines are shared and destroyed by
        // their last executor, type 1 unbinds until its last executor, and other types are ignored.
        switch (executor.extCfg.engineType) {
            case 0:
                // Other executors still share the engine, so this one leaves the list at once and
                // is unbound later, on the task queue.
                if (size > 1) {
                    executorsByEngine.get(engine).remove(executor);
                    ScriptTaskManager.getInstance().submit(new ScriptTask(executor, "unload", new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            ScriptTaskManager.getInstance().unbind(executor);
                        }
                    }, null));
                    return;
                } else if (size == 1 && executorsByEngine.get(engine).get(0) == executor) {
                    // The maps are cleared synchronously, so a register that arrives before the
                    // destroy task runs gets a fresh engine instead of the one about to be
                    // destroyed.
                    sharedEngines.remove(executor.extCfg.algEngineCluster);
                    executorsByEngine.remove(engine);
                    ScriptTaskManager.getInstance().submit(new ScriptTask(executor, "destroy", new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            engine.destroy();
                            ScriptTaskManager.getInstance().unbind(executor);
                            Logger2.debug("IoTEngineManager", "destroy engine for alg cluster " + executor.extCfg.algEngineCluster);
                        }
                    }, null));
                    return;
                } else {
                    return;
                }
            case 1:
                // While other executors use the engine, unbinding happens synchronously on the
                // caller's thread. The last executor destroys the engine on the task queue.
                if (size > 1) {
                    executors.remove(executor);
                    ScriptTaskManager.getInstance().unbind(executor);
                    return;
                }
                // Only one executor is recorded here, so its cluster entry and engine list are
                // dropped before the destroy task is queued.
                type1Engines.remove(executor.extCfg.algEngineCluster);
                executorsByEngine.remove(engine);
                ScriptTaskManager.getInstance().submit(new ScriptTask(executor, "destroy", new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        engine.destroy();
                        ScriptTaskManager.getInstance().unbind(executor);
                        Logger2.debug("IoTEngineManager", "destroy engine for alg cluster " + executor.extCfg.algEngineCluster);
                    }
                }, null));
                return;
            case 2:
                // As with type 0, the executor leaves the list immediately and its unbind is
                // queued as an unload task.
                if (size > 1) {
                    executors.remove(executor);
                    ScriptTaskManager.getInstance().submit(new ScriptTask(executor, "unload", new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            ScriptTaskManager.getInstance().unbind(executor);
                        }
                    }, null));
                    return;
                }
                type2Engines.remove(executor.extCfg.algEngineCluster);
                // The last executor drops and destroys the engine.
                executorsByEngine.remove(engine);
                ScriptTaskManager.getInstance().submit(new ScriptTask(executor, "destroy", new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        engine.destroy();
                        ScriptTaskManager.getInstance().unbind(executor);
                        Logger2.debug("IoTEngineManager", "destroy engine for alg cluster " + executor.extCfg.algEngineCluster);
                    }
                }, null));
                return;
            // Types other than 0 to 2 leave every map and binding untouched.
            default:
                return;
        }
    }

    // One engine per cluster and engine type, created on first use.
    private JsEngine getEngine(AlgExecutor.ExtCfg cfg) {
        Object[] args = {cfg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6478296)) {
            return (JsEngine) PatchProxy.accessDispatch(args, this, redirect, 6478296);
        }
        JsEngine engine = null;
        // Type 1 for cluster "a", for example, returns the DslEngineExecutor stored under "a" and
        // creates and stores it on the first call; other types return null and store nothing.
        switch (cfg.engineType) {
            case 0:
                engine = sharedEngines.get(cfg.algEngineCluster);
                if (engine == null) {
                    // The engine is stored before it is initialized; register queues the
                    // initialization when isInitialized is false.
                    engine = new IotJsEngine();
                    sharedEngines.put(cfg.algEngineCluster, engine);
                }
                break;
            case 1:
                engine = type1Engines.get(cfg.algEngineCluster);
                if (engine == null) {
                    engine = new DslEngineExecutor();
                    type1Engines.put(cfg.algEngineCluster, engine);
                }
                break;
            case 2:
                engine = type2Engines.get(cfg.algEngineCluster);
                if (engine == null) {
                    engine = new PythonEngine();
                    type2Engines.put(cfg.algEngineCluster, engine);
                }
                break;
            default:
                break;
        }
        return engine;
    }
}
