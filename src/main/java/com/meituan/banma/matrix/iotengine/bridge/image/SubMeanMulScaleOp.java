/*
 * Wraps ImageOps.subMeanMulScale as a script-callable operation taking seven arguments: pixel
 * data, input width, height and channel count, mean values, norm values and an image format code.
 * validateArgs checks the count and types. execute converts each argument into the primitive form
 * ImageOps takes (bytes for pixels, float[] for mean and norm, ints for sizes and format) and
 * returns the byte array behind the result buffer. When PatchProxy reports a registered redirect,
 * it replaces the body of validateArgs, execute or getOpName.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * _mtnn_subMeanMulScale(imgData, imgInWP, imgInHP, imgInCP, meanData, normData, imgFormatP)
 */
public class SubMeanMulScaleOp extends BaseIotFunction {
    @Override
    public boolean validateArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 5791025)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 5791025);
        }
        // Mean and norm each accept double[], float[] or any List. Elements inside a List are not
        // type-checked here, and neither array length is compared with the channel count.
        return !(args == null || args.length != 7 || (!(args[0] instanceof double[]) && !(args[0] instanceof byte[])) || !(args[1] instanceof Number) || !(args[2] instanceof Number)
                || !(args[3] instanceof Number) || (!(args[4] instanceof double[]) && !(args[4] instanceof float[]) && !(args[4] instanceof List))
                || (!(args[5] instanceof double[]) && !(args[5] instanceof float[]) && !(args[5] instanceof List)) || !(args[6] instanceof Number));
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 1774410)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 1774410);
        }
        // byte[] pixels are wrapped without copying; double[] pixels are converted by
        // ArrayConverter first.
        byte[] imgData = args[0] instanceof byte[] ? (byte[]) args[0] : ArrayConverter.doublesToBytes((double[]) args[0]);
        int imgInWP = ((Number)args[1]).intValue();
        int imgInHP = ((Number)args[2]).intValue();
        int imgInCP = ((Number)args[3]).intValue();
        // The empty default survives only if no branch below matches, which validateArgs rules out
        // for input it has accepted.
        float[] meanData = new float[0];
        // A float[] is passed through unchanged, so the caller's own array reaches ImageOps.
        if (args[4] instanceof float[]) meanData =  (float[]) args[4];
        else if (args[4] instanceof double[]) meanData =  ArrayConverter.doublesToFloats((double[]) args[4]);
        else if (args[4] instanceof List) meanData =  ArrayConverter.listToFloats((List) args[4]);
        float[] normData = new float[0];
        if (args[5] instanceof float[]) normData =  (float[]) args[5];
        else if (args[5] instanceof double[]) normData =  ArrayConverter.doublesToFloats((double[]) args[5]);
        else if (args[5] instanceof List) normData =  ArrayConverter.listToFloats((List) args[5]);
        // The format code is forwarded as an int with no range check here.
        int imgFormat = ((Number)args[6]).intValue();

        // array() yields the entire backing array of the result buffer, regardless of its position
        // and limit.
        return ImageOps.INSTANCE.subMeanMulScale(ByteBuffer.wrap(imgData), imgInWP, imgInHP, imgInCP, meanData, normData, imgFormat).array();
    }

    @Override
    public String getOpName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4523927)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4523927);
        }
        return "_mtnn_subMeanMulScale";
    }

    @Override
    public Object getExtra() {
        return null;
    }

    /**
     * Static redirect holder shared by all instances and read by each PatchProxy check above; it
     * is null until assigned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
