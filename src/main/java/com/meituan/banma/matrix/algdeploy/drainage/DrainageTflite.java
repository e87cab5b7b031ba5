/*
 * Runs a TFLite drainage model through ModelManager. The caller supplies the regular model's full
 * name, a size and the input values. execute rewrites the name to the drainage model's and packs
 * the values into an XgboostModelInput.
 */
package com.meituan.banma.matrix.algdeploy.drainage;

import com.meituan.banma.matrix.alglauncher.ModelManager;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.Arrays;

/**
 * 提供TFLite引流模型执行接口
 */
public class DrainageTflite extends BaseIotFunction {
    public String modelName;

    public DrainageTflite(String modelName){
        this.modelName = modelName;
    }

    @Override
    public String getName() {
        return "tflite";
    }

    @Override
    public Object getFallback() {
        return null;
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // At least two arguments: a String name and a Number size; the values after them are not
        // checked.
        if (args.length < 2) {
            return false;
        }

        if (!(args[0] instanceof String) || !(args[1] instanceof Number)){
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        String fullName = (String)args[0];
        // Same rewrite as the other drainage runners: each occurrence of modelName without
        // "_DRAINAGE" in the full name is replaced by modelName itself.
        String newPrefix = fullName.replace(modelName.replace("_DRAINAGE", ""), modelName);

        // The size is passed as given and is not compared with the count of values that follow;
        // for ("m", 3, 0.1, 0.2, 0.3) it is 3 with three values.
        int actualSize = ((Number)(args[1])).intValue();
        Object[] specificModelData = Arrays.copyOfRange(args, 2, args.length);

        XgboostModelInput xgboostModelInput = new XgboostModelInput();
        xgboostModelInput.setSize(actualSize);
        xgboostModelInput.fillDenseArray(specificModelData);

        // Unlike the MTNN runner, no prediction time is reported here.
        ModelOutput output = ModelManager.getInstance().execute(newPrefix, xgboostModelInput);
        return output.toResult().getValue();
    }
}
