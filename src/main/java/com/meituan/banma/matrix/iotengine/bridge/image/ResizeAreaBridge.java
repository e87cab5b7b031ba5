/*
 * Passes an area resize through to ImageOps.ops.resizeArea. validateArgs demands exactly eighteen
 * arguments: byte or double arrays at positions 0 and 3, and numbers everywhere else. execute
 * converts both arrays to bytes and narrows the sixteen numbers to ints. It passes them in the
 * same order and returns the backing array of the buffer that call returns. The casts in execute
 * are unchecked, so calling it without a passing validateArgs can throw ClassCastException or
 * ArrayIndexOutOfBoundsException.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;

import java.nio.ByteBuffer;

public class ResizeAreaBridge extends BaseIotFunction {
  @Override
  public boolean validateArgs(Object[] args) {
    /**
     * (image, two numbers, second image, fourteen numbers)
     */
    return !(
        args == null
            || args.length != 18
            || !(args[0] instanceof double[] || args[0] instanceof byte[])
            || !(args[1] instanceof Number)
            || !(args[2] instanceof Number)
            || !(args[3] instanceof double[] || args[3] instanceof byte[])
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
            || !(args[16] instanceof Number)
            || !(args[17] instanceof Number));
  }

  @Override
  public Object execute(Object[] args) throws Exception {
    // The first image, named dst, is wrapped and passed as the first buffer argument. A double[]
    // is converted through ArrayConverter.toBytes before wrapping.
    byte[] dst = (args[0] instanceof byte[]) ? ((byte[]) args[0]) : ArrayConverter.toBytes((double[]) args[0]);
    int width = ((Number) args[1]).intValue();
    int height = ((Number) args[2]).intValue();
    // The second image is converted the same way and passed after width and height.
    byte[] inImg = (args[3] instanceof byte[]) ? ((byte[]) args[3]) : ArrayConverter.toBytes((double[]) args[3]);
    // Each Number is truncated toward zero by intValue, so 2.9 becomes 2 and -2.9 becomes -2.
    int inStride = ((Number) args[4] ).intValue();
    int inHeight = ((Number) args[5] ).intValue();
    int outWidth = ((Number) args[6] ).intValue();
    int outHeight = ((Number) args[7] ).intValue();
    int downscaleX = ((Number) args[8] ).intValue();
    int downscaleY = ((Number) args[9] ).intValue();
    int upX = ((Number) args[10] ).intValue();
    int upY = ((Number) args[11] ).intValue();
    int deep = ((Number) args[12] ).intValue();
    int stride = ((Number) args[13] ).intValue();
    int aLineWS = ((Number) args[14] ).intValue();
    int type0to255 = ((Number) args[15] ).intValue();
    int alsoFlipX = ((Number) args[16] ).intValue();
    int calculateServerT = ((Number) args[17] ).intValue();
    // Every value after the two buffers is a plain int, so the order here must match resizeArea's
    // parameter order exactly; a swap would still compile.
    return ImageOps.ops.resizeArea(ByteBuffer.wrap(dst), width, height, ByteBuffer.wrap(inImg), inStride,
        inHeight, outWidth, outHeight, downscaleX, downscaleY, upX, upY, deep, stride, aLineWS,
        type0to255, alsoFlipX, calculateServerT).array();
  }

  @Override
  public Object getExtra() {
    return null;
  }

  @Override
  public String getOpName() {
    return "_mtnn_resizeArea";
  }
}
