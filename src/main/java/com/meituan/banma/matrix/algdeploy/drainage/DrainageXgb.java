/*
 * Runs an XGB drainage model: the regular model name from the caller is rewritten to the drainage
 * model's name, and all further arguments go to ModelManager inside an XgboostModelInput2.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.alglauncher.ModelManager;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput2;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.Arrays;

/**
 * 提供XGB引流模型执行接口
 *
 */
public class DrainageXgb extends BaseIotFunction {
    public String modelName;

    public DrainageXgb(String modelName){
        this.modelName = modelName;
    }

    @Override
    public String getName() {
        return "xgb";
    }

    @Override
    public Object getFallback() {
        return null;
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // Only the first argument, the name, is checked, so a call with zero input values passes.
        if (args.length < 1) {
            return false;
        }

        if (!(args[0] instanceof String)) {
            return false;
        }

        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        String fullName = (String)args[0];
        // Example with modelName "xyz_DRAINAGE": "p_xyz" becomes "p_xyz_DRAINAGE"; a name that
        // does not contain "xyz" passes through unchanged.
        String newPrefix = fullName.replace(modelName.replace("_DRAINAGE", ""), modelName);
        Object[] specificModelData = Arrays.copyOfRange(args, 1, args.length);

        XgboostModelInput2 matrixInputs = new XgboostModelInput2();
        matrixInputs.setInput(specificModelData);
        ModelOutput output = ModelManager.getInstance().execute(newPrefix, matrixInputs);
        // Returns the value from the model's result; no prediction time is reported.
        return output.toResult().getValue();
    }
}
