/*
 * Runs an MTNN drainage model. The caller passes the full name of the regular model; execute
 * rewrites it to the drainage model's name, forwards the remaining arguments to ModelManager, and
 * reports how long prediction took. modelName, set at construction, is the drainage model's name
 * including the _DRAINAGE suffix.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.alglauncher.ModelManager;
import com.meituan.banma.matrix.alglauncher.core.entity.MatrixInputs;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

import java.util.Arrays;

/**
 * 提供MTNN引流模型执行接口
 *
 */
public class DrainageMtnn extends BaseIotFunction {
    public String modelName;

    public DrainageMtnn(String modelName){
        this.modelName = modelName;
    }

    @Override
    public String getName() {
        return "_mtnn";
    }

    @Override
    public Object getFallback() {
        return null;
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // Needs at least seven arguments: String at 0, 2 and 5, Number at 3 and 6, and a double,
        // int, float or byte array at 4; slot 1 and anything past the seventh are not checked.
        if (args.length < 7) {
            return false;
        }

        if (!(args[0] instanceof String)
                || !(args[2] instanceof String) || !(args[3] instanceof Number)
                ||
            !(args[4] instanceof double[]) &&
                !(args[4] instanceof int[]) &&
                !(args[4] instanceof float[]) &&
                !(args[4] instanceof byte[])
                || !(args[5] instanceof String) || !(args[6] instanceof Number)) {
            return false;
        }

        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        String fullName = (String)args[0];
        // Example: with modelName "abc_DRAINAGE", the full name "scene.abc.v1" becomes
        // "scene.abc_DRAINAGE.v1"; every occurrence of "abc" is replaced.
        String newPrefix = fullName.replace(modelName.replace("_DRAINAGE", ""), modelName);
        // The name is dropped and the remaining arguments become the model inputs in their
        // original order.
        Object[] specificModelData = Arrays.copyOfRange(args, 1, args.length);

        MatrixInputs matrixInputs = new MatrixInputs();
        matrixInputs.setInputs(specificModelData);
        long startTime = System.currentTimeMillis();
        ModelOutput output = ModelManager.getInstance().execute(newPrefix, matrixInputs);
        long endTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds are reported under the rewritten name after a cast to
        // int.
        IotEngineMonitorNew.getInstance().reportPredictorTime(newPrefix, "predictor", (int)(endTime - startTime));
        return output.toResult().getValue();
    }
}
