/*
 * Lazily created singleton that listens to the rotation vector sensor and keeps the latest azimuth
 * in degrees. start registers once on the given Handler's thread, and stop unregisters and clears
 * the value. getAzimuth returns NaN unless listening is active. The value is written and read
 * under the instance monitor.
 */
package app.ids;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * 方位角监听
 */
final class OrientationSensor implements SensorEventListener {
  private final SensorManager sensorManager;
  private final boolean sensorAvailable;

  /**
   * NaN means no reading has arrived since the last start.
   */
  private double azimuth = Double.NaN;
 
  private boolean started;
  private static volatile OrientationSensor instance;

  /**
   * The Context passed on the first call is the one every later caller gets.
   */
  public static OrientationSensor getInstance(Context context) {
    if (instance == null) {
      instance = new OrientationSensor(context);
    }
    return instance;
  }
  
  private OrientationSensor(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    sensorAvailable = sensorManager != null;
  }

  public final void start(Handler handler) {
    if (!sensorAvailable) {
      return;
    }

    if (!started) {
      try {
        Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Without a rotation vector sensor, started stays false, so a later start call tries
        // again.
        if (rotationSensor != null) {
          sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
          started = true;
        }
      } catch (Throwable ignore) {
      }
    }
  }

  public final void stop() {
    if (!sensorAvailable) {
      return;
    }

    if (started) {
      started = false;
      azimuth = Double.NaN;
      sensorManager.unregisterListener(this);
    }
  }

  public final double getAzimuth() {
    // started is read outside the monitor; only the azimuth read is synchronized.
    if (started) {
      synchronized (this) {
        return azimuth;
      }
    }
    return Double.NaN;
  }

  @Override
  public final void onSensorChanged(SensorEvent sensorEvent) {
    try {
      if (sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
        float[] rotationMatrix = new float[16];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // orientation[0] is the azimuth in radians, from -π to π, so the result runs from about
        // -180 to 180 degrees. Example: 1.5708 rad gives about 90.0.
        double azimuth = orientation[0] * 180.0 / 3.1415926;
        synchronized (this) {
          this.azimuth = azimuth;
        }
      }
    } catch (Throwable ignore) {
    }
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

}
