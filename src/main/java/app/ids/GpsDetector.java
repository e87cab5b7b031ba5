/*
 * Decides whether the last externally reported GPS fix can still be trusted. updateGpsLocation
 * accepts recent, non-mock GPS-provider fixes, keeps a copy, feeds their speed into a five-slot
 * ring buffer and stops step counting. updateMotionState adds walk, ride and vehicle time and
 * starts a step-detector listener, but only once that fix is more than 5 s old. isGpsValid
 * combines the fix age, a speed-dependent age limit and these motion counters. All three hold the
 * inherited lock, and init must run first so locationManager is set and speedIndex is -1, which
 * lets the first fix seed the buffer.
 */
package app.ids;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

/**
 * 检查gps是否有效的模块
 */
public final class GpsDetector extends BaseModule implements SensorEventListener {
  private LocationManager locationManager = null;
  /**
   * Copy of the last accepted fix, refilled with set() rather than replaced; null until the first
   * valid fix and again after release, which makes isGpsValid return false.
   */
  private volatile Location lastGpsLocation = null;

  /**
   * The three durations grow only while the fix is stale and drop back to zero as soon as a fresh
   * fix is present.
   */
  private long vehicleDuration; // ms
  private long rideDuration; // ms
  private long walkDuration; // ms
  /**
   * Zero means no earlier motion report, so the first report adds no time.
   */
  private long lastMotionTime; // ms

  /**
   * Ring buffer of the last five accepted speeds; speedIndex -1 marks it as not yet seeded.
   */
  private double[] speedSamples = new double[5];
  private int speedIndex;
  private double averageSpeed = 0;

  private    int stepCount;
  private volatile boolean stepListening = false;
  /**
   * Set to false for good once no step detector is found, and init does not reset it.
   */
  private volatile boolean stepSupported = true;

  @Override
  public final int init(Looper looper) {
    locationManager = (LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    vehicleDuration = 0;
    rideDuration = 0;
    walkDuration = 0;
    lastMotionTime = 0;
    speedIndex = -1;
    Arrays.fill(speedSamples, 0);
    lastGpsLocation = null;
    return 0;
  }

  @Override
  public final void release() {
    lastGpsLocation = null;
    stopCountStep();
    locationManager = null;
  }


  // 上报外部定位点
  public final void updateGpsLocation(Location location, int locationType) {
    synchronized (lock) {
      try {
        long now = System.currentTimeMillis();

        // Example: a fresh GPS fix with speed 0, bearing 0 and locationType 1 is rejected; the
        // same fix with locationType 3 is accepted. Age is measured against the wall clock, so the
        // fix must be under 5000 ms old.
        final boolean isValidForC = location.getProvider().equals(LocationManager.GPS_PROVIDER) &&
            (locationType > 2 ||
                (location.getBearing() != 0 || !(location.getSpeed() <= 0))) && now - location.getTime() < 5000;

        // isFromMockProvider exists from API 18, so on older devices every fix counts as not
        // mocked.
        final boolean fromMockProvider =
            (Build.VERSION.SDK_INT >= 18 && location.isFromMockProvider());

        final boolean valid = isValidForC && !fromMockProvider;

        if (ErrorLogger.isEnabled()) {
          ErrorLogger.log(Log.DEBUG, "GpsDetectPro", String.format(Locale.ENGLISH,
              "set Location:%d,%.6f,%.6f,%.2f,%.2f,%.2f,%.2f,%d,%s,%d,%b",
              location.getTime(), location.getLatitude(), location.getLongitude(),
              location.getAltitude(), location.getAccuracy(), location.getBearing(),
              location.getSpeed(), locationType, location.getProvider(), now - location.getTime(),
              valid), null);
        }
        if (valid) {
          if (lastGpsLocation == null) {
            lastGpsLocation = new Location(LocationManager.GPS_PROVIDER);
          }
          lastGpsLocation.set(location);

          // The first fix fills all slots with its own speed so the average matches it at once.
          // Example: first fix 3 gives [3,3,3,3,3]; a second fix of 8 gives [3,8,3,3,3] with
          // speedIndex 2.
          if (speedIndex == -1) {
            Arrays.fill(speedSamples, location.getSpeed());
            speedIndex++;
          }

          speedSamples[speedIndex] = location.getSpeed();
          speedIndex = (speedIndex + 1) % speedSamples.length;
          averageSpeed = ErrorLogger.average(speedSamples, speedSamples.length);
          // Steps only matter while the fix is stale, so a valid fix ends the count.
          stopCountStep();
        }
      } catch (Throwable e) {
        if (ErrorLogger.isEnabled()) {
          ErrorLogger.logError("GpsDetectPro", "setGpsL error.", e);
        }
      }
    }
  }

  // 上报运动状态
  public final void updateMotionState(long myTs, int myProfile) {
    synchronized (lock) {
      try {
        // Example: reports at 10000 and 12500 add 2500 ms. Timestamps must use the same
        // millisecond clock as the Location times.
        double duration = lastMotionTime == 0 ? 0 : myTs - lastMotionTime; // ms
        // Updated before the early return, so time spent while the fix was fresh is never counted
        // later.
        lastMotionTime = myTs;
        // 只在gps定位点过期超过5秒后累计运动时长
        if (lastGpsLocation == null || lastGpsLocation.getTime() == 0
            || myTs - lastGpsLocation.getTime() <= 5000) {
          vehicleDuration = 0;
          rideDuration = 0;
          walkDuration = 0;
          return;
        }

        // 启动计步
        try {
          // The step detector sensor type exists from API 19. The listener is registered once and
          // stays until stopCountStep runs.
          if (!stepListening && Build.VERSION.SDK_INT >= 19 && stepSupported) {
            stepCount = 0;
            SensorManager manager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
            Sensor stepSensor= manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

            if (stepSensor != null) {
              manager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
              stepListening = true;
              if (ErrorLogger.isEnabled()) {
                ErrorLogger.log(Log.DEBUG, "GpsDetectPro", "startCountStep.", null);
              }
            } else {
              stepSupported = false;
              if (ErrorLogger.isEnabled()) {
                ErrorLogger.log(Log.DEBUG, "GpsDetectPro", "has no TYPE_STEP_DETECTOR", null);
              }
            }
          }
        } catch (Throwable e) {
          if (ErrorLogger.isEnabled()) {
            ErrorLogger.logError("GpsDetectPro", "startCountStep error.", e);
          }
        }

        // Profile 1 counts as walking, 2 and 5 as riding, 3 as vehicle. Other values add nothing
        // but still advance lastMotionTime.
        switch (myProfile) {
          case 1:
            walkDuration += duration;
            break;
          case 2:
          case 5:
            rideDuration += duration;
            break;
          case 3:
            vehicleDuration += duration;
            break;
        }
      } catch (Throwable e) {
        if (ErrorLogger.isEnabled()) {
          ErrorLogger.logError("GpsDetectPro", "setMot error.", e);
        }
      }
    }
  }

  public final boolean isGpsValid(long now) {
    synchronized (lock) {
      try {
        // Returns false when isRunning reports the module as stopped or no fix has been accepted.
        if (!isRunning() || lastGpsLocation == null) {
          return false;
        }
        if (!isGpsEnabled()) {
          return false;
        }

        // Faster movement allows less age. Example: averageSpeed 1.0 falls in the middle band, so
        // maxAge is 20000 ms.
        long maxAge;
        if (averageSpeed > 2) {
          maxAge = 10000; // ms
        } else if (averageSpeed > 0.2) {
          maxAge = 20000; // ms
        } else {
          maxAge = 40000; // ms
        }

        long age = now - lastGpsLocation.getTime();

        boolean resolveAgeConstraints = age < maxAge;

        // Fallback for a slow device moving on foot or by ride. Example: age 90 s, averageSpeed
        // 0.5, 40 steps, walk 8 s, ride 0, vehicle 0 passes this check, though it fails the 20 s
        // age limit.
        boolean resolveActiveConstraints =
            averageSpeed <= 2
                && age <= 5 * 60 * 1000
                && stepCount > 0
                && stepCount <= 120
                && (rideDuration >= 5000 || walkDuration >= 5000)
                && rideDuration <= 60 * 1000
                && vehicleDuration < 30 * 1000;

        boolean isGpsValidC = resolveAgeConstraints || resolveActiveConstraints;

        if(ErrorLogger.isEnabled()) {
          ErrorLogger.log(Log.DEBUG, "GpsDetectPro", String.format(Locale.ENGLISH,
              "gps valid check:%b,%.2f,%d,%d,%d,%d,%d,%d", isGpsValidC,
              averageSpeed, maxAge, age, stepCount, walkDuration,
              rideDuration, vehicleDuration), null);
        }
        return isGpsValidC;
      } catch (Throwable e) {
        if (ErrorLogger.isEnabled()) {
          ErrorLogger.logError("GpsDetectPro", "isValidForC error.", e);
        }
        // Any exception during the check means the fix is reported as invalid.
        return false;
      }
    }
  }

  /**
   * Returns false after release, when locationManager is null, or if the provider query throws.
   */
  private boolean isGpsEnabled() {
    try {
      return locationManager != null &&
              locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Throwable ignore) {
    }
    return false;
  }

  @Override
  public final void onSensorChanged(SensorEvent sensorEvent) {
    // Each step-detector event with value 1.0 adds one step.
    if (sensorEvent.sensor.getType() != Sensor.TYPE_STEP_DETECTOR || sensorEvent.values[0] != 1.0F) {
      return;
    }
    stepCount++;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int i) {
  }

  /**
   * Called under the lock from updateGpsLocation and also from release. If no SensorManager is
   * found, stepListening stays true.
   */
  private void stopCountStep() {
    try {
      if (!stepListening) {
        return;
      }
      if (Build.VERSION.SDK_INT >= 19 && stepSupported) {
        stepCount = 0;
        SensorManager manager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
          manager.unregisterListener(this);
          stepListening = false;
          if (ErrorLogger.isEnabled()) {
            ErrorLogger.log(Log.DEBUG, "GpsDetectPro", "stopCountStep.", null);
          }
        }
      }
    } catch (Throwable e) {
      if (ErrorLogger.isEnabled()) {
        ErrorLogger.logError("GpsDetectPro", "stopCountStep error.", e);
      }
    }
  }

  @Override
  public final String getTag() {
    return "GpsDetectPro";
  }

}
