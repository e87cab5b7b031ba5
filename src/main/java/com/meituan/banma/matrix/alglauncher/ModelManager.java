/*
 * Process-wide entry point that records model types by name and hands loading, removal and
 * execution to one ModelExecutorManager. The single instance is created lazily by the holder class
 * when getInstance is first called, and its constructor wires a LocalModelExecutorClient to that
 * same manager, so models put through putModel are the ones execute can run. A model put with a
 * null path is only recorded by type, and execute on it yields null.
 */
package com.meituan.banma.matrix.alglauncher;

import com.meituan.banma.matrix.alglauncher.core.entity.MatrixEntity;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.executor.ModelFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模型管理
 * 
 */
public final class ModelManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * models
     */
    public Map<String, ModelType> models;

    /**
     * executor 管理器
     */
    public ModelExecutorManager executorManager;

    /**
     * executor 执行器
     */
    public ModelFunction executorClient;


    /**
     * @return {@link ModelManager}
     */
    public static ModelManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 10952688)) {
            return (ModelManager)PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 10952688);
        }
        // The JVM initialises InstanceHolder once, on first access, so every caller gets the same
        // ModelManager without explicit locking.
        return InstanceHolder.getInstance();
    }


    private ModelManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7027366)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7027366);
            return;
        }
        models = new ConcurrentHashMap<>();
        executorManager = new ModelExecutorManager();
        // The client is given this manager's executorManager, not a new one, so both see the same
        // executors.
        executorClient = new LocalModelExecutorClient(executorManager);
    }

    /**
     * 根据模型名称,输入参数 获取执行模型结果
     * @param modelName 模型名称
     * @param input 模型输入
     * @return {@link ModelOutput}
     * @throws Exception 运行时异常
     */
    public ModelOutput execute(String modelName, MatrixEntity input) throws Exception {
        if (PatchProxy.isSupport(new Object[]{modelName, input}, this, changeQuickRedirect, 751566)) {
            return (ModelOutput)PatchProxy.accessDispatch(new Object[]{modelName, input}, this, changeQuickRedirect, 751566);
        }
        // Delegates through the ModelFunction interface; exceptions from prediction pass through
        // unchanged.
        return executorClient.run(modelName, input);
    }


    /**
     * @param modelName 模型名称
     * @param modelType 模型类型
     * @param path 模型路径
     */
    public void putModel(String modelName, ModelType modelType, String path) {
        if (PatchProxy.isSupport(new Object[]{modelName, modelType, path}, this, changeQuickRedirect, 9825650)) {
            PatchProxy.accessDispatch(new Object[]{modelName, modelType, path}, this, changeQuickRedirect, 9825650);
            return;
        }
        // Delegates with a null input context, which the executor builder receives as is.
        putModel(modelName, modelType, path, null);
    }

    /**
     * @param modelName 模型名称
     * @param modelType 模型类型
     * @param path 模型路径
     * @param inputContext 输入参数
     */
    public void putModel(String modelName, ModelType modelType, String path, Map<String, Object> inputContext) {
        if (PatchProxy.isSupport(new Object[]{modelName, modelType, path, inputContext}, this, changeQuickRedirect, 12120676)) {
            PatchProxy.accessDispatch(new Object[]{modelName, modelType, path, inputContext}, this, changeQuickRedirect, 12120676);
            return;
        }
        // The type is recorded before the path check, so a null path still registers the name; the
        // boolean from loadModel is ignored.
        models.put(modelName, modelType);
        if (null == path) {
            return;
        }
        executorManager.loadModel(modelName, modelType, path, inputContext);
    }

    /**
     * @param modelName 模型名称
     */
    public void removeModel(String modelName) {
        if (PatchProxy.isSupport(new Object[]{modelName}, this, changeQuickRedirect, 3629919)) {
            PatchProxy.accessDispatch(new Object[]{modelName}, this, changeQuickRedirect, 3629919);
            return;
        }
        // Both the recorded type and any loaded executor are dropped; the executor is also closed.
        models.remove(modelName);
        executorManager.removeExecutor(modelName);
    }

    private static final class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first initialised, which getInstance triggers.
         */
        public static final ModelManager INSTANCE = new ModelManager();

        public static ModelManager getInstance() {
            return INSTANCE;
        }
    }
}
