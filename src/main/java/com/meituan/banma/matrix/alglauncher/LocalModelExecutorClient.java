/*
 * Implements ModelFunction by forwarding each run to the executor that a shared
 * ModelExecutorManager holds under the model name. The client keeps no executors of its own, so
 * loads and removals made on that manager are seen by the next call.
 */
package com.meituan.banma.matrix.alglauncher;

import com.meituan.banma.matrix.alglauncher.core.entity.MatrixEntity;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.executor.ModelExecutor;
import com.meituan.banma.matrix.alglauncher.core.executor.ModelFunction;
import com.meituan.banma.matrix.alglauncher.util.Logger2;
import com.meituan.banma.matrix.alglauncher.util.LoggerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 模型 客戶端
 */
public final class LocalModelExecutorClient implements ModelFunction {


    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger2 LOGGER = LoggerFactory.getLogger("LocalModelExecutorClient");

    public ModelExecutorManager executorManager;

    /**
     * @param executorManager {@link ModelExecutorManager}
     */
    public LocalModelExecutorClient(ModelExecutorManager executorManager) {
        // When PatchProxy reports a handler on changeQuickRedirect for this constructor, the
        // handler runs instead and the field is left unset.
        if (PatchProxy.isSupport(new Object[]{executorManager}, this, changeQuickRedirect, 5360431)) {
            PatchProxy.accessDispatch(new Object[]{executorManager}, this, changeQuickRedirect, 5360431);
            return;
        }
        this.executorManager = executorManager;
    }

    @Override
    public ModelOutput run(String modelName, MatrixEntity input) throws Exception {
        if (PatchProxy.isSupport(new Object[]{modelName, input}, this, changeQuickRedirect, 109314)) {
            return (ModelOutput)PatchProxy.accessDispatch(new Object[]{modelName, input}, this, changeQuickRedirect, 109314);
        }
        ModelExecutor modelExecutor = executorManager.getExecutor(modelName);
        // A name that was never loaded, or was removed, gives null to the caller after logging;
        // exceptions from predict are not caught and reach the caller.
        if (null == modelExecutor) {
            LOGGER.log("#LocalModelExecutorClient#execute#modelExecutor is null. " + modelName);
            return null;
        }
        return modelExecutor.predict(input);
    }

}
