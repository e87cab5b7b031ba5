/*
 * Builds, stores, replaces and closes model executors keyed by model name. A model type selects
 * both a computer and a converter from two static tables filled once at class load, so all
 * managers share one computer and one converter per type. loadModel assembles an executor from
 * these plus the path and input context, then swaps it into a concurrent map; getExecutor reads
 * that map and removeExecutor takes an entry out and closes it.
 */
package com.meituan.banma.matrix.alglauncher;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.alglauncher.core.computer.ModelComputer;
import com.meituan.banma.matrix.alglauncher.core.computer.TensorflowModelComputer;
import com.meituan.banma.matrix.alglauncher.core.computer.MtnnModelComputer;
import com.meituan.banma.matrix.alglauncher.core.computer.XgboostModelComputer;
import com.meituan.banma.matrix.alglauncher.core.converter.ModelConverter;
import com.meituan.banma.matrix.alglauncher.core.converter.MtnnModelConverter;
import com.meituan.banma.matrix.alglauncher.core.converter.TfliteModelConverter;
import com.meituan.banma.matrix.alglauncher.core.converter.XgboostModelConverter;
import com.meituan.banma.matrix.alglauncher.core.executor.ModelExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模型执行器管理模块
 */
public final class ModelExecutorManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载的模型执行器
     */
    public Map<String, ModelExecutor> executors;

    /**
     * 转化器
     */
    public static HashMap<ModelType, ModelConverter> converters = new HashMap<>();

    /**
     * 计算器
     */
    public static HashMap<ModelType, ModelComputer> computers = new HashMap<>();

    static {
        // One instance per type is registered, so every MTNN executor built here is handed the
        // same MtnnModelComputer object; a type not put here makes get return null from both
        // tables.
        computers.put(ModelType.XGBOOST,new XgboostModelComputer());
        computers.put(ModelType.TENSORFLOW,new TensorflowModelComputer());
        computers.put(ModelType.MTNN,new MtnnModelComputer());

        converters.put(ModelType.XGBOOST,new XgboostModelConverter());
        // TENSORFLOW models are paired with the converter for TFLite files.
        converters.put(ModelType.TENSORFLOW,new TfliteModelConverter());
        converters.put(ModelType.MTNN,new MtnnModelConverter());
    }

    public ModelExecutorManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13287815)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13287815);
            return;
        }
        // A concurrent map lets loads, removals and lookups come from different threads without
        // locking the map externally.
        executors = new ConcurrentHashMap<>();
    }

    /**
     * @param modelName 模型名称
     * @return {@link ModelExecutor}
     */
    public ModelExecutor getExecutor(String modelName) {
        if (PatchProxy.isSupport(new Object[]{modelName}, this, changeQuickRedirect, 13163762)) {
            return (ModelExecutor)PatchProxy.accessDispatch(new Object[]{modelName}, this, changeQuickRedirect, 13163762);
        }
        // Returns null when nothing is stored under the name; the name must not be null, since
        // ConcurrentHashMap rejects null keys.
        return executors.get(modelName);
    }

    /**
     * @param modelName  模型名称
     * @param modelType  模型类型
     * @param pathModel  模型路径
     * @param inputContext  输入参数
     * @return 是否加载模型成功
     */
    public boolean loadModel(String modelName, ModelType modelType, String pathModel, Map<String, Object> inputContext) {
        if (PatchProxy.isSupport(new Object[]{modelName, modelType, pathModel, inputContext}, this, changeQuickRedirect, 3790877)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{modelName, modelType, pathModel, inputContext}, this, changeQuickRedirect, 3790877);
        }
        // An executor already loaded under this name is closed after its replacement is built
        // and stored; the release time is logged in milliseconds.
        ModelExecutor modelExecutor = new ModelExecutor.Builder()
                .withComputer(computers.get(modelType))
                .withConverter(converters.get(modelType))
                .withModelPath(pathModel)
                .withName(modelName)
                .withInputs(inputContext)
                .build();

        // put returns the executor previously stored under the name, so storing the new one and
        // taking the old one happen in one atomic step; the method returns true unless building or
        // closing throws.
        ModelExecutor oldExecutor = executors.put(modelName, modelExecutor);
        if (null != oldExecutor) {
            long rls = System.currentTimeMillis();
            oldExecutor.close();
            Logger2.info("ModelExecutorManager","release old model " + modelName + " take " + (System.currentTimeMillis() - rls));
        }
        return true;
    }

    /**
     * @param modelName 模型名称
     */
    public void removeExecutor(String modelName) {
        if (PatchProxy.isSupport(new Object[]{modelName}, this, changeQuickRedirect, 3487263)) {
            PatchProxy.accessDispatch(new Object[]{modelName}, this, changeQuickRedirect, 3487263);
            return;
        }
        // Removing first and closing after means later lookups no longer find the executor being
        // closed; an unknown name does nothing.
        ModelExecutor prev = executors.remove(modelName);
        if (null != prev) {
            prev.close();
        }
    }
}
