/*
 * Runs native face-detection post-processing over a raw output array and converts each detected
 * face into nested maps. execute forwards four integer parameters and a double[] or float[] to the
 * matching ImageOpNative overload, and faceResultsToList walks the returned Facedetret array. Each
 * face becomes a map holding "confidence", a "landmark" list of five x/y maps, and a "rect" map
 * with corner points "pt1" and "pt2". No faces and a null native result both come out as null,
 * matching getDefaultResult.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.util.ArrayMap;

import com.meituan.banma.matrix.imageop.imageop.Facedetret;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceDetectPostProcess extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isValidArgs(Object[] args) {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 16332340)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 16332340)).booleanValue();
        }
        // Requires exactly five arguments: four Numbers, which execute truncates to int, then a
        // double[] or a float[].
        if (args == null || args.length != 5 || !(args[0] instanceof Number) || !(args[1] instanceof Number) || !(args[2] instanceof Number) || !(args[3] instanceof Number) || (!(args[4] instanceof double[]) && !(args[4] instanceof float[]))) {
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 4251936)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 4251936);
        }
        int intValue = ((Number) args[0]).intValue();
        int intValue2 = ((Number) args[1]).intValue();
        int intValue3 = ((Number) args[2]).intValue();
        int intValue4 = ((Number) args[3]).intValue();
        // The element type of the last argument selects the native overload, and the array is
        // passed without copying or conversion.
        if (args[4] instanceof double[]) {
            return faceResultsToList(ImageOpNative.native_fdetPostprocess(intValue, intValue2, intValue3, intValue4, (double[]) args[4]));
        }
        if (args[4] instanceof float[]) {
            return faceResultsToList(ImageOpNative.native_fdetPostprocess(intValue, intValue2, intValue3, intValue4, (float[]) args[4]));
        }
        return getDefaultResult();
    }

    public List faceResultsToList(Facedetret[] faceResults) {
        Object[] objArr = {faceResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2787405)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2787405);
        } else if (faceResults == null || faceResults.length == 0) {
            return null;
        } else {
            List faces = new ArrayList();
            for (int i = 0; i < faceResults.length; i++) {
                Facedetret facedetret = faceResults[i];
                Map face = new ArrayMap();
                face.put("confidence", facedetret.confidence);
                // Landmarks 0 through 4 are copied in index order into separate x/y maps, and any
                // landmark entries past the fifth are not carried over.
                List landmarks = new ArrayList();
                Map landmark0 = new ArrayMap();
                landmark0.put("x", facedetret.landmark.get(0).x);
                landmark0.put("y", facedetret.landmark.get(0).y);
                landmarks.add(landmark0);
                Map landmark1 = new ArrayMap();
                landmark1.put("x", facedetret.landmark.get(1).x);
                landmark1.put("y", facedetret.landmark.get(1).y);
                landmarks.add(landmark1);
                Map landmark2 = new ArrayMap();
                landmark2.put("x", facedetret.landmark.get(2).x);
                landmark2.put("y", facedetret.landmark.get(2).y);
                landmarks.add(landmark2);
                Map landmark3 = new ArrayMap();
                landmark3.put("x", facedetret.landmark.get(3).x);
                landmark3.put("y", facedetret.landmark.get(3).y);
                landmarks.add(landmark3);
                Map landmark4 = new ArrayMap();
                landmark4.put("x", facedetret.landmark.get(4).x);
                landmark4.put("y", facedetret.landmark.get(4).y);
                landmarks.add(landmark4);
                face.put("landmark", landmarks);
                // The rectangle is kept as its two corner points, each copied into its own x/y map
                // under "pt1" and "pt2".
                Map rect = new ArrayMap();
                Map pt1 = new ArrayMap();
                pt1.put("x", facedetret.rect.pt1.x);
                pt1.put("y", facedetret.rect.pt1.y);
                rect.put("pt1", pt1);
                Map pt2 = new ArrayMap();
                pt2.put("x", facedetret.rect.pt2.x);
                pt2.put("y", facedetret.rect.pt2.y);
                rect.put("pt2", pt2);
                face.put("rect", rect);
                faces.add(face);
            }
            // Faces appear in the same order the native call returned them.
            return faces;
        }
    }

    @Override
    public String getFunctionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13617330)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13617330);
        }
        return "faceDetectPostProcess";
    }

    @Override
    public Object getDefaultResult() {
        return null;
    }
}
