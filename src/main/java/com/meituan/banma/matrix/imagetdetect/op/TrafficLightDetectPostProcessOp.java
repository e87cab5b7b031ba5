/*
 * Follows the same pattern for a traffic-light detection model. Validated arguments go to the
 * native traffic-light post-processing overload chosen by the output array's type, the call is
 * timed, and the native Detectbbox is returned as is.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.ImageOpNative;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.monitor.IotEngineMonitorNew;

public class TrafficLightDetectPostProcessOp extends BaseIotFunction {

  @Override
  public String getName() {
    return "trafficLightDetectPostProcess";
  }

  @Override
  public boolean checkArgs(Object[] args) {
    // Requires ten arguments: nine Numbers followed by a double[] or float[] output buffer.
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
    // Argument order matters: class count, score threshold, NMS threshold, pre-inference width and
    // height, input width and height, topk, then anchor count. Only the two thresholds are read as
    // floats.
    int num_classes = ((Number) args[0]).intValue();
    float score_threshold = ((Number) args[1]).floatValue();
    float nms_threshold = ((Number) args[2]).floatValue();
    int pre_inference_width = ((Number) args[3]).intValue();
    int pre_inference_height = ((Number) args[4]).intValue();
    int input_width = ((Number) args[5]).intValue();
    int input_height = ((Number) args[6]).intValue();
    int topk = ((Number) args[7]).intValue();
    int num_anchors = ((Number) args[8]).intValue();
    Detectbbox res = null;
    long sTime = System.currentTimeMillis();
    // Both branches pass identical settings, and only the buffer type decides which native
    // overload runs.
    if (args[9] instanceof double[]) {
      double[] feedMap = (double[]) args[9];

      res = ImageOpNative.native_trafficLightPostprocess(num_classes,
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
      res = ImageOpNative.native_trafficLightPostprocess(num_classes,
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
    // Reports the post-processing time in milliseconds, cast to int, under the traffic-light model
    // key. res is returned untouched, so a null native result passes straight back to the caller.
    IotEngineMonitorNew.getInstance().reportPredictorTime("TRAFFIC_LIGHT_DETECT_traffic_light_detect.mnn", "postProcess", (int) (eTime - sTime));
    return res;
  }

  @Override
  public Object getDefaultResult() {
    return null;
  }
}
