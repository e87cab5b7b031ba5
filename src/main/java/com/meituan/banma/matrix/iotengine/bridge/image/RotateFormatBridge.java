/*
 * Routes four rotate variants through one op name. The format string at index 0 picks the
 * ImageOps.ops method. The image at index 1 and the five numbers after it are forwarded unchanged
 * in order. validateArgs checks only the count of seven and the types, so an unmatched format
 * still validates, and execute then returns null.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;

import java.nio.ByteBuffer;

public class RotateFormatBridge extends BaseIotFunction {
  @Override
  public boolean validateArgs(Object[] args) {
    /**
     * format in rotateGray, rotateRGB, rotateBGR, rotateRGBA
     */
    return !(
        args == null
            || args.length != 7
            || !(args[0] instanceof String)
            || !(args[1] instanceof double[] || args[1] instanceof byte[])
            || !(args[2] instanceof Number)
            || !(args[3] instanceof Number)
            || !(args[4] instanceof Number)
            || !(args[5] instanceof Number)
            || !(args[6] instanceof Number));
  }

  @Override
  public Object execute(Object[] args) throws Exception {
    String format = (String) args[0];
    // The image comes after the format string and is converted through ArrayConverter.toBytes when
    // given as double[].
    byte[] src = (args[1] instanceof byte[]) ? ((byte[]) args[1]) : ArrayConverter.toBytes((double[]) args[1]);
    // intValue truncates toward zero, so 320.9 becomes 320.
    int doubleMaxValue = ((Number) args[2]).intValue();
    int inHeight = ((Number) args[3]).intValue();
    int channel = ((Number) args[4]).intValue();
    int outWidth = ((Number) args[5]).intValue();
    int outHeight = ((Number) args[6]).intValue();
    // Matching is exact and case-sensitive, so "rotatergb" falls to default.
    switch (format) {
      case "rotateRGB":
        return ImageOps.ops.rotateRgb(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            outWidth,
            outHeight
        ).array();
      case "rotateBGR":
        return ImageOps.ops.rotateBgr(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            outWidth,
            outHeight
        ).array();
      case "rotateRGBA":
        return ImageOps.ops.rotateRgba(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            outWidth,
            outHeight
        ).array();
      case "rotateGray":
        return ImageOps.ops.rotateGray(
            ByteBuffer.wrap(src),
            doubleMaxValue,
            inHeight,
            channel,
            outWidth,
            outHeight
        ).array();
      // Unknown formats yield null, not an exception.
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
    return "_mtnn_rotateXXX";
  }
}
