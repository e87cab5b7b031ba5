/*
 * Passes a general resize through to ImageOps.ops.resize. validateArgs accepts exactly seventeen
 * entries: one image as byte[] or double[], then sixteen numbers. execute converts the image to
 * bytes, narrows each number to an int, and forwards everything in the same order. It returns the
 * backing array of the buffer that resize returns. execute casts without checking, so it depends
 * on validateArgs having passed.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;

import java.nio.ByteBuffer;

public class ResizeBridge extends BaseIotFunction {
  @Override
  public boolean validateArgs(Object[] args) {
    /**
     * (image, sixteen numbers)
     */
    return !(
        args == null
            || args.length != 17
            || !(args[0] instanceof double[] || args[0] instanceof byte[])
            || !(args[1] instanceof Number)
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
    // A double[] image is turned into bytes by ArrayConverter.toBytes, and a byte[] is wrapped
    // directly.
    byte[] src = (args[0] instanceof byte[]) ? ((byte[]) args[0]) : ArrayConverter.toBytes((double[]) args[0]);
    // intValue truncates toward zero, so 639.8 becomes 639.
    int doubleMaxValue = ((Number) args[1]).intValue();
    int inHeight = ((Number) args[2]).intValue();
    int channel = ((Number) args[3]).intValue();
    int inX0 = ((Number) args[4] ).intValue();
    int inY0 = ((Number) args[5] ).intValue();
    int nnwaResizeMethod = ((Number) args[6]).intValue();
    int inStride = ((Number) args[7]).intValue();
    int outWidth = ((Number) args[8]).intValue();
    int outHeight = ((Number) args[9]).intValue();
    int x0 =((Number) args[10] ).intValue();
    int y0 =((Number) args[11] ).intValue();
    int deep = ((Number) args[12] ).intValue();
    int stride = ((Number) args[13] ).intValue();
    int aLineWS = ((Number) args[14] ).intValue();
    int type0to255 = ((Number) args[15] ).intValue();
    // alsoFlipX is the last argument. ResizeFormatBridge takes the same leading numbers but has no
    // flip argument.
    int alsoFlipX = ((Number) args[16] ).intValue();
    // The order of these values must follow resize's parameters, since they are all ints. array()
    // throws if the returned buffer has no accessible backing array.
    return ImageOps.ops.resize(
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
        type0to255,
        alsoFlipX
    ).array();
  }

  @Override
  public Object getExtra() {
    return null;
  }

  @Override
  public String getOpName() {
    return "_mtnn_resize";
  }
}
