/*
 * Computes a face alignment transform matrix in native code from five 2-D landmark points. The
 * points may arrive as a ready double[][] or as a flat double[] of x,y pairs. A flat array is
 * first reshaped into a 5x2 array, then one native call is made and its result is returned
 * unchanged.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;

public class FaceAlignTransMatrix extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isValidArgs(Object[] args) {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 13347626)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 13347626)).booleanValue();
        }
        // Only the argument count and array type are checked. A flat array shorter than ten values
        // makes the reshape throw ArrayIndexOutOfBoundsException. Values past the tenth are
        // ignored, and a double[][] reaches the native call in whatever shape it has.
        if (args == null || args.length != 1 || (!(args[0] instanceof double[][]) && !(args[0] instanceof double[]))) {
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 16384236)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 16384236);
        }
        double[][] points = null;
        if (args[0] instanceof double[][]) {
            points = (double[][]) args[0];
        } else if (args[0] instanceof double[]) {
            // flat x/y pairs of five points into a 5x2 matrix
            double[] flatPoints = (double[]) args[0];
            points = (double[][]) Array.newInstance(double.class, 5, 2);
            for (int i = 0; i < 5; i++) {
                // Point i takes flat indexes 2i and 2i+1, e.g. point 2 reads flatPoints[4] as x
                // and flatPoints[5] as y.
                points[i][0] = flatPoints[i * 2];
                points[i][1] = flatPoints[(i * 2) + 1];
            }
        }
        return ImageOpNative.native_face_align_getTransMatrix(points);
    }

    @Override
    public String getFunctionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11080908)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11080908);
        }
        return "faceAlignTransMatrix";
    }

    @Override
    public Object getDefaultResult() {
        return null;
    }
}
