/*
 * Abstract strategy that holds an encode config and a mode string; subclasses pick an output size
 * and an FPS range from a camera's characteristics.
 */
package com.meituan.banma.matrix.record.bean;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Size;

import com.meituan.banma.matrix.record.config.EncodeConfigBase;

public abstract class CameraSizeSelector {
    public EncodeConfigBase encodeConfig;
    public String mode = "1";

    public abstract Size selectSize(CameraCharacteristics characteristics);

    public abstract Range<Integer> selectFpsRange(CameraCharacteristics characteristics);
}
