/*
 * Runs a named model through ModelManager. The first argument names the model and the second gives
 * the input size. All remaining arguments are packed as dense feature values into an
 * XgboostModelInput, and the model's result value is returned.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.alglauncher.ModelManager;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.Arrays;

public class TfliteBridge extends BaseIotFunction {
    @Override
    public boolean checkArgs(Object[] args) {
        // Two arguments are the minimum; any number of feature values may follow, including none.
        if (args.length < 2) {
            return false;
        }

        if (!(args[0] instanceof String) || !(args[1] instanceof Number)) {
            return false;
        }

        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        String modelName = (String) args[0];
        int size = ((Number) args[1]).intValue();
        // With five arguments, indexes 2 to 4 are copied, giving three feature values.
        Object[] featureValues = Arrays.copyOfRange(args, 2, args.length);

        XgboostModelInput input = new XgboostModelInput();
        input.setSize(size);
        input.fillDenseArray(featureValues);

        return ModelManager.getInstance().execute(modelName, input).toResult().getValue();
    }

    @Override
    public String getName() {
        return "tflite";
    }

    @Override
    public Object getDefault() {
        return null;
    }
}
