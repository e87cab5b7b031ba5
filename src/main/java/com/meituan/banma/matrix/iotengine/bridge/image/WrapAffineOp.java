/*
 * Exposes ImageOps.warpAffine as an eleven-argument script-callable operation. The arguments are
 * the source pixels and their size, the output size, a 2x3 affine matrix, and four integer
 * settings passed after the matrix. validateArgs checks the shapes. execute flattens the matrix to
 * six floats in row-major order, narrows each numeric argument to int and returns the byte array
 * behind the warped result. validateArgs, execute and getOpName each defer to a PatchProxy
 * redirect when one is registered.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

/**
 * _mtnn_wrapAffine(imgData, imgInWP, imgInHP, imgInCP, imgOutWP, imgOutHP, warpMatrix, interpolationFlag, borderMode, bordervu, borderv)
 */
public class WrapAffineOp extends BaseIotFunction {
    @Override
    public boolean validateArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 56082)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 56082);
        }
        // Because && binds tighter than ||, args[6] is rejected only when it is neither a length-6
        // float[] or double[] nor any float[][] or double[][]. Two-dimensional matrices therefore
        // get no shape check here.
        return !(args == null || args.length != 11 || (!(args[0] instanceof double[]) && !(args[0] instanceof byte[])) || !(args[1] instanceof Number) || !(args[2] instanceof Number) || !(args[3] instanceof Number) ||
                !(args[4] instanceof Number) || !(args[5] instanceof Number) ||
                ((!(args[6] instanceof float[]) && !(args[6] instanceof double[])) || Array.getLength(args[6]) != 6) && !(args[6] instanceof float[][]) && !(args[6] instanceof double[][]) ||
                !(args[7] instanceof Number) || !(args[8] instanceof Number) || !(args[9] instanceof Number) || !(args[10] instanceof Number));
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 7776175)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 7776175);
        }
        byte[] imgData = args[0] instanceof byte[] ? (byte[]) args[0] : ArrayConverter.doublesToBytes((double[]) args[0]);
        int imgInWP = ((Number) args[1]).intValue();
        int imgInHP = ((Number) args[2]).intValue();
        int imgInCP = ((Number) args[3]).intValue();
        int imgOutWP = ((Number) args[4]).intValue();
        int imgOutHP = ((Number) args[5]).intValue();
        // Six slots hold the 2x3 matrix row-major, so index i*3+j is row i, column j.
        float[] warpMatrix = new float[6];
        // One-dimensional input replaces the preallocated array outright, relying on validateArgs
        // for its length of six.
        if (args[6] instanceof float[]) {
            warpMatrix = (float[]) args[6];
        } else if (args[6] instanceof double[]) {
            warpMatrix = ArrayConverter.doublesToFloats((double[]) args[6]);
        } else if (args[6] instanceof float[][]) {
            // Only rows 0-1 and columns 0-2 are read, so larger matrices are truncated and smaller
            // ones throw ArrayIndexOutOfBoundsException. For example, {{1,0,5},{0,1,7}} becomes
            // {1,0,5,0,1,7}.
            float[][] array = (float[][]) args[6];
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 3; ++j) {
                    warpMatrix[i * 3 + j] = array[i][j];
                }
            }
        } else if (args[6] instanceof double[][]) {
            double[][] array = (double[][]) args[6];
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 3; ++j) {
                    // Each double is narrowed to float before it is stored.
                    warpMatrix[i * 3 + j] = (float) array[i][j];
                }
            }
        }
        // These four settings are truncated to int by intValue and forwarded with no range check.
        int interpolationFlag = ((Number)args[7]).intValue();
        int borderMode = ((Number)args[8]).intValue();
        int bordervu = ((Number)args[9]).intValue();
        int borderv = ((Number)args[10]).intValue();

        // array() returns the result buffer's entire backing array, and throws if the buffer is
        // not backed by an accessible array.
        return ImageOps.INSTANCE.warpAffine(ByteBuffer.wrap(imgData),imgInWP,imgInHP,imgInCP,imgOutWP,imgOutHP,warpMatrix,interpolationFlag,borderMode,bordervu,borderv).array();
    }

    @Override
    public String getOpName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15587721)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15587721);
        }
        return "_mtnn_wrapAffine";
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
