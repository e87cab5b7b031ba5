/*
 * Exposes xgb, which runs a model registered in ModelManager under a string key, using the
 * remaining arguments as its input, and returns the value of the model's result. The first
 * argument selects the model; every argument after it is copied into an XgboostModelInput2 in the
 * same order.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.alglauncher.ModelManager;
import com.meituan.banma.matrix.alglauncher.core.entity.XgboostModelInput2;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class XgbBridge extends BaseIotFunction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 3759871)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 3759871);
        }
        // A single argument passes the check and gives the model an empty input array. Only the
        // first argument's type is checked.
        if (args.length < 1) {
            return false;
        }
        if (!(args[0] instanceof String)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 7903072)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 7903072);
        }
        String modelKey = (String) args[0];
        //剩余为输入
        Object[] input = Arrays.copyOfRange(args, 1, args.length);
        //执行模型
        XgboostModelInput2 modelInput = new XgboostModelInput2();
        // Example: args {"m", 0.5, 3} gives input {0.5, 3}, while args {"m"} gives
        // copyOfRange(args, 1, 1), an empty array.
        modelInput.setInput(input);
        // execute, toResult and getValue are chained directly, and whatever getValue returns
        // becomes the script's result.
        return ModelManager.getInstance().execute(modelKey, modelInput).toResult().getValue();
    }

    @Override
    public Object getDefault() {
        // The fallback is null. Unlike the other methods in this class, this one has no PatchProxy
        // check.
        return null;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10380008)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10380008);
        }
        return "xgb";
    }
}
