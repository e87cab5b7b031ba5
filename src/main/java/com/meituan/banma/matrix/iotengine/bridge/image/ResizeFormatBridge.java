/*
 * Routes six resize variants through one op name. The first argument is a format string that picks
 * the ImageOps.ops method to call. The rest are one image array plus fifteen numbers, forwarded in
 * the same order to whichever method the string selects. validateArgs checks only the count of
 * seventeen and the types, not the string's value, so an unknown format passes validation and
 * execute then returns null instead of an array. Apart from the dispatch, the numeric parameters
 * match ResizeBridge minus its final flip argument.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;

import java.nio.ByteBuffer;

public class ResizeFormatBridge extends BaseIotFunction {
  @Override
  public boolean validateArgs(Object[] args) {
    /**
     * format in resizeGray, resizeRGB, resizeBGR, resizeRGBA, resizeNV12, resizeNV21
     */
    return !(
        args == null
            || args.length != 17
            || !(args[0] instanceof String)
            || !(args[1] instanceof double[] || args[1] instanceof byte[])
            || !(args[2] instanceof Number)
            || !(args[3] instanceof Number)
            || !(args[4] instanceof Number)
            || !(args[5] instanceof Number)
            || !(args[6] instanceof Number)
            || !(args[7] instanceof Number)
            || !(args[8] instanceof Number)
            || !(args[9] instanceof Number)
            || !(args[10] instanceof Number)
            || !(args[11] instanceof Number)
            || !(args[12] instanceof Number)
            || !(args[13] instanceof Number)
            || !(args[14] instanceof Number)
            || !(args[15] instanceof Number)
            || !(args[16] instanceof Number));
  }

  @Override
  public Object execute(Object[] args) throws Exception {
    // After validateArgs this cast cannot fail, and a non-null String keeps the switch below from
    // throwing NullPointerException.
    String format = ((String) args[0]);
    // The image sits at index 1 here because index 0 holds the format. A double[] is converted
    // through ArrayConverter.toBytes.
    byte[] src = (args[1] instanceof byte[]) ? ((byte[]) args[1]) : ArrayConverter.toBytes((double[]) args[1]);
    // intValue truncates toward zero, so 480.6 becomes 480.
    int doubleMaxValue = ((Number) args[2]).intValue();
    int inHeight = ((Number) args[3]).intValue();
    int channel = ((Number) args[4] ).intValue();
    int inX0 = ((Number) args[5] ).intValue();
    int inY0 = ((Number) args[6] ).intValue();
    int nnwaResizeMethod = ((Number) args[7]).intValue();
    int inStride = ((Number) args[8]).intValue();
    int outWidth = ((Number) args[9]).intValue();
    int outHeight = ((Number) args[10]).intValue();
    int x0 =((Number) args[11] ).intValue();
    int y0 =((Number) args[12] ).intValue();
    int deep = ((Number) args[13] ).intValue();
    int stride = ((Number) args[14] ).intValue();
    int aLineWS = ((Number) args[15] ).intValue();
    int type0to255 = ((Number) args[16] ).intValue();
    // Matching is exact and case-sensitive, so "resizergb" or "resizeRGB " falls through to
    // default.
    switch (format) {
      // Each case wraps src and returns the backing array of the buffer the chosen method returns.
      // array() throws if that buffer has no accessible array.
      case "resizeRGB":
        return ImageOps.ops.resizeRgb(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            inX0,
            inY0,
            nnwaResizeMethod,
            inStride,
            outWidth,
            outHeight,
            x0,
            y0,
            deep,
            stride,
            aLineWS,
            type0to255
        ).array();
      case "resizeBGR":
        return ImageOps.ops.resizeBgr(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            inX0,
            inY0,
            nnwaResizeMethod,
            inStride,
            outWidth,
            outHeight,
            x0,
            y0,
            deep,
            stride,
            aLineWS,
            type0to255
        ).array();
      case "resizeRGBA":
        return ImageOps.ops.resizeRgba(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            inX0,
            inY0,
            nnwaResizeMethod,
            inStride,
            outWidth,
            outHeight,
            x0,
            y0,
            deep,
            stride,
            aLineWS,
            type0to255
        ).array();
      // The NV21 and NV12 cases take the same argument list as the RGB cases; only the method
      // called differs.
      case "resizeNV21":
        return ImageOps.ops.resizeNv21(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            inX0,
            inY0,
            nnwaResizeMethod,
            inStride,
            outWidth,
            outHeight,
            x0,
            y0,
            deep,
            stride,
            aLineWS,
            type0to255
        ).array();
      case "resizeNV12":
        return ImageOps.ops.resizeNv12(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            inX0,
            inY0,
            nnwaResizeMethod,
            inStride,
            outWidth,
            outHeight,
            x0,
            y0,
            deep,
            stride,
            aLineWS,
            type0to255
        ).array();
      // Gray takes the same sixteen values as the other cases, channel included.
      case "resizeGray":
        return ImageOps.ops.resizeGray(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            inX0,
            inY0,
            nnwaResizeMethod,
            inStride,
            outWidth,
            outHeight,
            x0,
            y0,
            deep,
            stride,
            aLineWS,
            type0to255
        ).array();
      // An unrecognised format gives null rather than an exception, so callers must check for
      // null.
      default:
        return null;
    }
  }

  @Override
  public Object getExtra() {
    return null;
  }

  @Override
  public String getOpName() {
    // One name serves all six variants, so the format string decides the operation, not the op
    // name.
    return "_mtnn_resizeXXX";
  }
}
