/*
 * Passes a border operation on an image through to ImageOps.ops.copyMakeBorder under one op name.
 * validateArgs checks the argument count and types. execute then turns the image into bytes,
 * narrows the numbers, makes the call, and returns the backing array of the buffer it gets back.
 * execute casts without checking, so it relies on args having passed validateArgs first.
 */
package com.meituan.banma.matrix.iotengine.bridge.image;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ArrayConverter;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;

import java.nio.ByteBuffer;

public class CopyMakeBorderBridge extends BaseIotFunction {
  @Override
  public boolean validateArgs(Object[] args) {
    /**
     * (image, seven numbers[, border value])
     */
    return !(
        args == null
            || (args.length != 8 && args.length != 9)
            || !(args[0] instanceof double[] || args[0] instanceof byte[])
            || !(args[1] instanceof Number)
            || !(args[2] instanceof Number)
            || !(args[3] instanceof Number)
            || !(args[4] instanceof Number)
            || !(args[5] instanceof Number)
            || !(args[6] instanceof Number)
            || !(args[7] instanceof Number)
            || (args.length != 8 && !(args[8] instanceof Number)));
  }

  @Override
  public Object execute(Object[] args) throws Exception {
    // A byte[] is used as given, and a double[] goes through ArrayConverter.toBytes before
    // wrapping.
    byte[] src = (args[0] instanceof byte[]) ? ((byte[]) args[0]) : ArrayConverter.toBytes((double[]) args[0]);
    // intValue truncates toward zero, so a width of 4.7 arrives as 4.
    int width = ((Number) args[1]).intValue();
    int height = ((Number) args[2]).intValue();
    int channel = ((Number) args[3]).intValue();
    int borderNumber = ((Number) args[4]).intValue();
    int top = ((Number) args[5]).intValue();
    int bottom = ((Number) args[6]).intValue();
    int left = ((Number) args[7]).intValue();
    // Stays 0 when no ninth argument is given.
    byte borderType = 0;
    if (args.length == 9) {
      // byteValue keeps only the low 8 bits, so 300 arrives as 44 and 200 as -56.
      borderType = ((Number) args[8]).byteValue();
    }
    // array() needs the returned buffer to be backed by an accessible array, and throws otherwise.
    return ImageOps.ops.copyMakeBorder(ByteBuffer.wrap(src), width, height, channel, borderNumber,
        top, bottom, left, borderType).array();
  }

  @Override
  public Object getExtra() {
    return null;
  }

  @Override
  public String getOpName() {
    return "_mtnn_copyMakeBorder";
  }
}
