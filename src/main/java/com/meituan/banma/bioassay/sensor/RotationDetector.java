/*
 * Turns rotation-vector readings into orientation angles in degrees and signals when the device
 * starts turning and when it has settled. Each event is compared with the previous one. A jump
 * above threshold on any angle sets rotating and calls onRotationStart. The first event after
 * quietPeriod without such a jump calls onMotionStop once.
 */
package com.meituan.banma.bioassay.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class RotationDetector extends BaseSensorListener {

    public float[] rotationMatrix = new float[16];
    public float[] remappedMatrix = new float[16];
    public float[] orientation = new float[3];
    public float[] previousOrientation = new float[3];
    public float threshold = 30.0f;
    public long lastChangeTime;
    public long quietPeriod = 1000;
    public boolean rotating = false;
    public RotationCallback callback;

    public interface RotationCallback {
        /**
         * 开始旋转
         */
        void onRotationStart();

        /**
         * 旋转结束
         */
        void onMotionStop();
    }

    public RotationDetector(RotationCallback callback) {
        super(Sensor.TYPE_ROTATION_VECTOR);
        this.callback = callback;
    }

    @Override
    public void onSensorEvent(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.remapCoordinateSystem(rotationMatrix,
                SensorManager.AXIS_X, SensorManager.AXIS_Z,
                remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientation);

        for (int i = 0; i < 3; i++) {
            orientation[i] = (float) Math.toDegrees(orientation[i]);
        }

        // previousOrientation starts at zeros, so a first reading with any angle beyond 30 degrees
        // already counts as a start.
        if (Math.abs(previousOrientation[0] - orientation[0]) > threshold ||
                Math.abs(previousOrientation[1] - orientation[1]) > threshold ||
                Math.abs(previousOrientation[2] - orientation[2]) > threshold) {
            lastChangeTime = System.currentTimeMillis();
            rotating = true;
            callback.onRotationStart();
        } else if (System.currentTimeMillis() - lastChangeTime > quietPeriod && rotating) {
            rotating = false;
            callback.onMotionStop();
        }
        // Copying on every event means each comparison is against the immediately previous
        // reading, so turning by under 30 degrees per event never triggers a start.
        System.arraycopy(orientation, 0, previousOrientation, 0, orientation.length);
    }
}
