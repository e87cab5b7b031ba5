/*
 * Runs a fast Fourier transform for the engine. The constructor builds one
 * KissFastFourierTransformer that every call reuses. execute transforms a double[] signal and
 * flattens the complex result into a plain double[][] that the script side can read without the
 * Complex type.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.kissfft.KissFastFourierTransformer;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.apache.commons.math3.complex.Complex;

/**
 * FFT运算器桥接
 */
public class FftBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per bridge and shared by every execute call on that bridge.
     */
    public KissFastFourierTransformer transformer;

    public FftBridge() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14206233)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14206233);
            return;
        }
        transformer = new KissFastFourierTransformer();
    }

    @Override
    public boolean isArgsValid(Object[] args) {
        Boolean bool;
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 794447)) {
            bool = (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 794447);
        } else {
            // Only a primitive double[] passes; a Double[] or a list of numbers is rejected.
            bool = args != null && args.length == 1 && (args[0] instanceof double[]);
        }
        return bool.booleanValue();
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 10557072)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 10557072);
        }
        double[] data = (double[]) args[0];
        Complex[] complexData = transformer.transform(data);

        // 每行依次为实部和虚部
        double[][] realAndImage = new double[complexData.length][2];
        // The row count follows the length of the transformer's output, not the input; a value 3 -
        // 4i becomes the row {3.0, -4.0}.
        for (int i = 0; i < complexData.length; i++) {
            realAndImage[i][0] = complexData[i].getReal();
            realAndImage[i][1] = complexData[i].getImaginary();
        }
        return realAndImage;
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4067313) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4067313) : "fft";
    }
}
