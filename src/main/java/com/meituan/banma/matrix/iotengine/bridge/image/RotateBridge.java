/*
 * Passes a rotation through to ImageOps.ops.rotate. validateArgs accepts exactly nine entries: an
 * image as byte[] or double[], then eight numbers. execute converts the image to bytes, narrows
 * each number with intValue, and forwards them in order. It returns the backing array of the
 * buffer that rotate returns. The casts assume validateArgs has already passed.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;

import java.nio.ByteBuffer;

public class RotateBridge extends BaseIotFunction {
  @Override
  public boolean validateArgs(Object[] args) {
    /**
     * (image, eight numbers)
     */
    return !(
        args == null
            || args.length != 9
            || !(args[0] instanceof double[] || args[0] instanceof byte[])
            || !(args[1] instanceof Number)
            || !(args[2] instanceof Number)
            || !(args[3] instanceof Number)
            || !(args[4] instanceof Number)
            || !(args[5] instanceof Number)
            || !(args[6] instanceof Number)
            || !(args[7] instanceof Number)
            || !(args[8] instanceof Number));
  }

  @Override
  public Object execute(Object[] args) throws Exception {
    // A double[] goes through ArrayConverter.toBytes, and a byte[] is used as is.
    byte[] src = (args[0] instanceof byte[]) ? ((byte[]) args[0]) : ArrayConverter.toBytes((double[]) args[0]);
    // intValue truncates toward zero, so 90.5 becomes 90.
    int doubleMaxValue = ((Number) args[1]).intValue();
    int inHeight = ((Number) args[2]).intValue();
    int channel = ((Number) args[3]).intValue();
    int outWidth = ((Number) args[4] ).intValue();
    int outHeight = ((Number) args[5] ).intValue();
    int x0 = ((Number) args[6] ).intValue();
    int y0 = ((Number) args[7] ).intValue();
    int deep = ((Number) args[8] ).intValue();
    // array() throws if the returned buffer has no accessible backing array.
    return ImageOps.ops.rotate(
        ByteBuffer.wrap(src),
        doubleMaxValue,
        inHeight,
        channel,
        outWidth,
        outHeight,
        x0,
        y0,
        deep
    ).array();
  }

  @Override
  public Object getExtra() {
    return null;
  }

  @Override
  public String getOpName() {
    return "_mtnn_rotate";
  }
}
