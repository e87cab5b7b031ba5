/*
 * Runs a native non-maximum-suppression post-process over a raw output array and turns the
 * returned boxes into plain maps. execute reads ten numeric parameters plus a double[] or float[]
 * array and passes them by position to the matching ImageOpNative overload. bboxToMap then
 * flattens each Detectbbox entry into a map. Because the ten numbers are forwarded by position
 * (three ints, two floats, five ints), their order must match the native signature. A null native
 * result, or one without a box list, comes back as null, the same value getDefaultResult gives.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.util.ArrayMap;

import com.google.common.collect.ImmutableMap;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonNmsPostProcess extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isValidArgs(Object[] args) {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 14477631)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 14477631)).booleanValue();
        }
        // Exactly eleven arguments are accepted: indexes 0 to 9 may be any Number, and index 10
        // must be a double[] or a float[].
        if (11 != args.length || !(args[0] instanceof Number) || !(args[1] instanceof Number) || !(args[2] instanceof Number) || !(args[3] instanceof Number) || !(args[4] instanceof Number) || !(args[5] instanceof Number) || !(args[6] instanceof Number) || !(args[7] instanceof Number) || !(args[8] instanceof Number) || !(args[9] instanceof Number) || !((args[10] instanceof double[]) || (args[10] instanceof float[]))) {
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 12850004)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 12850004);
        }
        // Indexes 3 and 4 are read as floats and the others as ints, so a fraction on an int slot
        // is dropped (2.7 becomes 2).
        int intValue = ((Number) args[0]).intValue();
        int intValue2 = ((Number) args[1]).intValue();
        int intValue3 = ((Number) args[2]).intValue();
        float floatValue = ((Number) args[3]).floatValue();
        float floatValue2 = ((Number) args[4]).floatValue();
        int intValue4 = ((Number) args[5]).intValue();
        int intValue5 = ((Number) args[6]).intValue();
        int intValue6 = ((Number) args[7]).intValue();
        int intValue7 = ((Number) args[8]).intValue();
        int intValue8 = ((Number) args[9]).intValue();
        // The array's element type alone picks the native overload, and no float/double conversion
        // happens here.
        if (args[10] instanceof double[]) {
            return bboxToMap(ImageOpNative.native_CommonNmsPostprocess(intValue, intValue2, intValue3, floatValue, floatValue2, intValue4, intValue5, intValue6, intValue7, intValue8, (double[]) args[10]));
        }
        if (args[10] instanceof float[]) {
            return bboxToMap(ImageOpNative.native_CommonNmsPostprocess(intValue, intValue2, intValue3, floatValue, floatValue2, intValue4, intValue5, intValue6, intValue7, intValue8, (float[]) args[10]));
        }
        // Any other type at index 10 yields the null default.
        return getDefaultResult();
    }

    public Map bboxToMap(Detectbbox detectbbox) {
        Object[] objArr = {detectbbox};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2608798)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2608798);
        } else if (detectbbox == null || detectbbox.bboxlist == null) {
            return null;
        } else {
            List boxes = new ArrayList();
            for (int i = 0; i < detectbbox.bboxlist.size(); i++) {
                // Each box becomes its own map with the six keys x0, y0, x1, y1, score and label,
                // filled from the native entry in list order.
                Map box = new ArrayMap();
                box.put("x0", detectbbox.bboxlist.get(i).x0);
                box.put("y0", detectbbox.bboxlist.get(i).y0);
                box.put("x1", detectbbox.bboxlist.get(i).x1);
                box.put("y1", detectbbox.bboxlist.get(i).y1);
                box.put("score", detectbbox.bboxlist.get(i).score);
                box.put("label", detectbbox.bboxlist.get(i).label);
                boxes.add(box);
            }
            // ImmutableMap.of makes only the outer map read-only, and the box list and its maps
            // stay mutable.
            return ImmutableMap.of("bboxlist", boxes);
        }
    }

    @Override
    public String getFunctionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4601643)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4601643);
        }
        return "commonNmsPostProcess";
    }

    @Override
    public Object getDefaultResult() {
        return null;
    }
}
