/*
 * Runs native post-processing for a license-plate detection model and reports how long it took.
 * checkArgs requires ten arguments. execute reads seven integer settings and two float thresholds,
 * calls the native overload that matches the double or float output array, times that call, and
 * returns the native Detectbbox unchanged rather than converting it to maps.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

public class LicensePlateDetectPostProcessOp extends BaseIotFunction {

    @Override
    public String getName() {
        return "licensePlateDetectPostProcess";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        // Exactly ten arguments: nine Numbers, then the model output as double[] or float[].
        if (args.length != 10 || !(args[0] instanceof Number) || !(args[1] instanceof Number)
                || !(args[2] instanceof Number) || !(args[3] instanceof Number) || !(args[4] instanceof Number)
                || !(args[5] instanceof Number) || !(args[6] instanceof Number) || !(args[7] instanceof Number)
                || !(args[8] instanceof Number) || (!(args[9] instanceof double[]) && !(args[9] instanceof float[]))) {
            return false;
        }
        return true;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        int num_classes = ((Number) args[0]).intValue();
        // floatValue keeps the fractional part of the score and NMS thresholds, while intValue
        // truncates the other settings.
        float score_threshold = ((Number) args[1]).floatValue();
        float nms_threshold = ((Number) args[2]).floatValue();
        int pre_inference_width = ((Number) args[3]).intValue();
        int pre_inference_height = ((Number) args[4]).intValue();
        int input_width = ((Number) args[5]).intValue();
        int input_height = ((Number) args[6]).intValue();
        int topk = ((Number) args[7]).intValue();
        int num_anchors = ((Number) args[8]).intValue();
        Detectbbox res = null;
        // Wall-clock time brackets only the native call, and the difference is in milliseconds.
        long sTime = System.currentTimeMillis();
        if (args[9] instanceof double[]) {
            double[] feedMap = (double[]) args[9];

            res = ImageOpNative.native_licensePlatePostprocess(num_classes,
                    score_threshold,
                    nms_threshold,
                    pre_inference_width,
                    pre_inference_height,
                    input_width,
                    input_height,
                    topk,
                    num_anchors,
                    feedMap);
        } else if (args[9] instanceof float[]) {
            float[] feedMap = (float[]) args[9];
            res = ImageOpNative.native_licensePlatePostprocess(num_classes,
                    score_threshold,
                    nms_threshold,
                    pre_inference_width,
                    pre_inference_height,
                    input_width,
                    input_height,
                    topk,
                    num_anchors,
                    feedMap);
        }
        long eTime = System.currentTimeMillis();
        // The elapsed milliseconds are narrowed to int and reported under this model key for the
        // "postProcess" stage. A report is sent even when neither array branch ran and res stays
        // null.
        IotEngineMonitorNew.getInstance().reportPredictorTime("TRAFFIC_LIGHT_DETECT_license_plate_detect.mnn", "postProcess", (int) (eTime - sTime));
        return res;
    }

    @Override
    public Object getDefaultResult() {
        return null;
    }

}
