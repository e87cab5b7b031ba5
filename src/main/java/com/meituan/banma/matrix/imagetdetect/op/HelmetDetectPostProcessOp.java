/*
 * Turns raw helmet-detection model output into a list of boxes that callers can read as plain
 * maps. The engine's checkArgs confirms seven arguments. execute then reads six integer settings
 * and a double or float output array, passes them to the matching native post-processing overload,
 * and converts the returned Detectbbox through toResultMap.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.util.ArrayMap;

import com.google.common.collect.ImmutableMap;
import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelmetDetectPostProcessOp extends BaseIotFunction{

    @Override
    public String getName() {
        return "helmetDetectPostProcess";
    }

    @Override
    public boolean checkArgs(Object[] args) {

        if (args == null || args.length != 7 || !(args[0] instanceof Number) || !(args[1] instanceof Number)
                || !(args[2] instanceof Number) || !(args[3] instanceof Number) || !(args[4] instanceof Number)
                || !(args[5] instanceof Number) || (!(args[6] instanceof double[]) && !(args[6] instanceof float[]))) {
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        // intValue truncates each setting, so a value passed as 640.9 arrives as 640.
        int width = ((Number) args[0]).intValue();
        int height = ((Number) args[1]).intValue();
        int channel = ((Number) args[2]).intValue();
        int num_classes = ((Number) args[3]).intValue();
        int topk = ((Number) args[4]).intValue();
        int num_anchors = ((Number) args[5]).intValue();
        // The array's element type picks the native overload, and both branches share the same
        // conversion of the result.
        if (args[6] instanceof double[]) {
            double[] feedMap = (double[]) args[6];
            Detectbbox detectbbox = ImageOpNative.native_helmetPostprocess(width, height, channel, num_classes, topk, num_anchors, feedMap);
            return toResultMap(detectbbox);
        } else if (args[6] instanceof float[]) {
            float[] feedMap = (float[]) args[6];
            Detectbbox detectbbox = ImageOpNative.native_helmetPostprocess(width, height, channel, num_classes, topk, num_anchors, feedMap);
            return toResultMap(detectbbox);
        } else {
            return getDefaultResult();
        }
    }

    @Override
    public Object getDefaultResult() {
        return null;
    }

    /**
     * Copies each native box into an ArrayMap keyed x0, y0, x1, y1, score and label, then wraps
     * the list as the single "bboxlist" entry of an immutable map. A null result or null box list
     * gives null, while an empty box list gives a map holding an empty list.
     */
    public Map toResultMap(Detectbbox detectbbox) {
        if (detectbbox != null && detectbbox.bboxlist != null) {
            List<Map<String, Object>> bboxList = new ArrayList<>();
            for (int i = 0; i < detectbbox.bboxlist.size(); i++) {
                Map<String, Object> bbox = new ArrayMap<>();
                bbox.put("x0", detectbbox.bboxlist.get(i).x0);
                bbox.put("y0", detectbbox.bboxlist.get(i).y0);
                bbox.put("x1", detectbbox.bboxlist.get(i).x1);
                bbox.put("y1", detectbbox.bboxlist.get(i).y1);
                bbox.put("score", detectbbox.bboxlist.get(i).score);
                bbox.put("label", detectbbox.bboxlist.get(i).label);
                bboxList.add(bbox);
            }
            return ImmutableMap.of("bboxlist", bboxList);
        } else {
            return null;
        }
    }
}
