/*
 * Runs a named model through the ModelManager singleton for the engine, under the bridge name
 * "_mtnn". checkArgs requires at least seven arguments with fixed types at several positions.
 * invoke passes every argument after the model name into a MatrixInputs, times the execute call,
 * reports that time to IotEngineMonitorNew and returns the value unpacked from the ModelOutput.
 * getDefaultValue supplies null.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.alglauncher.ModelManager;
import com.meituan.banma.matrix.alglauncher.core.entity.MatrixInputs;
import com.meituan.banma.matrix.alglauncher.core.entity.ModelOutput;
import com.meituan.banma.matrix.iotengine.base.BaseBridge;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class PredictorBridge extends BaseBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * [modelName, inputs...]; everything after the model name is handed to the predictor as its input.
     */
    @Override
    public boolean checkArgs(Object[] args) {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = PredictorBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 14090837)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 14090837)).booleanValue();
        } else if (args.length < 7) {
            return false;
        } else {
            // Positions 0, 2, 3, 4, 5 and 6 are type-checked: Strings at 0, 2 and 5, Numbers at 3
            // and 6, and a primitive double, int, float or byte array at 4; position 1 and
            // anything past 6 accept any value.
            return (args[0] instanceof String) && (args[2] instanceof String) && (args[3] instanceof Number) && (
                       (args[4] instanceof double[]) || (args[4] instanceof int[]) ||
                       (args[4] instanceof float[]) || (args[4] instanceof byte[])) &&
                   (args[5] instanceof String) && (args[6] instanceof Number);
        }
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = PredictorBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 9688938)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 9688938);
        }
        String modelName = (String) args[0];
        // Copying from index 1 to the end drops only the model name, so an 8-element call yields a
        // 7-element input array whose index 0 is the original args[1].
        Object[] copyOfRange = Arrays.copyOfRange(args, 1, args.length);
        MatrixInputs input = new MatrixInputs();
        input.setInputs(copyOfRange);
        // Cost is wall-clock milliseconds, narrowed to int for reportPredictorTime.
        long currentTimeMillis = System.currentTimeMillis();
        ModelOutput result = ModelManager.getInstance().execute(modelName, input);
        long currentTimeMillis2 = System.currentTimeMillis();
        // The report is made only after execute returns, so a run that throws is not timed; a 250
        // ms execution reports 250.
        IotEngineMonitorNew.getInstance().reportPredictorTime(modelName, "predictor", (int) (currentTimeMillis2 - currentTimeMillis));
        // The ModelOutput itself is not returned; only the value from toResult() goes back to the
        // engine.
        return result.toResult().getValue();
    }

    @Override
    public String getName() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PredictorBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 12604743)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 12604743);
        }
        return "_mtnn";
    }

    @Override
    public Object getDefaultValue() {
        // null is this bridge's fallback value.
        return null;
    }
}
