/*
 * Decodes preview frames on the decode thread's looper and reports to the capture host. Message 0
 * carries a frame for decodeFrame, which crops it through the camera manager. It reads the crop
 * with the detector loaded by ModelLoader or, when that is not loaded, with the native QR reader
 * and a one-dimensional fallback. notifyResult then sends the host handler either a ScanResult
 * (code 2) or a request for the next frame (code 1). Message 4 ends the loop; counters and the
 * last missed frame feed the statistics report.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import net.sourceforge.zbar.JniUtil;

final class DecodeHandler extends Handler implements SensorEventListener {

  private static final String TAG = "g";

  private final CaptureHost host;

  private SensorManager sensorManager;

  /**
   * Counts consecutive frames whose barcode score fell below the too-dark threshold; it resets at
   * 5.
   */
  private int lowLightCount = 0;
  /**
   * Counts consecutive frames whose score is above the good threshold and below the perfect one.
   */
  private int goodFrameCount = 0;
  /**
   * 是否仍在处理消息
   */
  private boolean running = true;
  /**
   * Counts all frames received so far. lastFrameCount is the index of the last frame stored for
   * reports.
   */
  private int frameCount = 0;
  private int lastFrameCount = 0;
  /**
   * Set once a result reaches the host handler. It stops the quit message from reporting a miss.
   */
  private boolean hasResult = false;
  private long lastSensorValue;

  private byte[] lastData, lastRotated;
  /**
   * lastLeft and lastTop hold the full frame width and height, and the crop fields hold the crop
   * origin. reportStats copies all of them into the report.
   */
  private int lastLeft, lastTop, lastWidth, lastHeight, lastCropLeft, lastCropTop;

  private long startTime = System.currentTimeMillis();

  DecodeHandler(CaptureHost host) {
    this.host = host;
    host.getCameraManager().onDecodeThreadCreated();

    sensorManager = (SensorManager) host.getContext().getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager != null) {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (sensor != null) {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
      }
    }

  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    // At rest gravity dominates: x 0, y 9.8 and z 0 give 96.04, stored as 96.
    long value = Math.round(x * x + y * y + z * z);
    lastSensorValue = value;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {

  }

  @Override
  public void handleMessage(Message message) {
    if (!running) {
      return;
    }
    switch (message.what) {
      case 0:
        decodeFrame((byte[]) message.obj, message.arg1, message.arg2, message.getWhen());
        break;
      case 4:
        if (!hasResult && message.obj instanceof Boolean) {
          if ((Boolean) message.obj) {
            // obj is the Boolean from the UI side telling whether a frame was pending. A failed
            // scan is reported only when that is true and no result was found.
            reportStats(false, System.currentTimeMillis(), message.getWhen(), null, ModelLoader.loaded, false);
          }
        }
        running = false;
        if (sensorManager != null) {
          sensorManager.unregisterListener(this);
        }
        // Quits the looper of the thread handling this message, which ends the decode thread.
        Looper.myLooper().quit();
        break;
    }
  }

  /**
   * Decodes one preview frame and sends the result to the host handler. Frames that give no
   * result are kept for the statistics report.
   *
   * @param data  The YUV preview frame.
   * @param width The width of the preview frame.
   * @param height The height of the preview frame.
   * @param startTime The time of the message carrying the frame.
   */
  private void decodeFrame(byte[] data, int width, int height, long startTime) {
    frameCount++;
    long decodeStartTime = System.currentTimeMillis();

    host.onCameraReady();
    if (data == null) {
      // A null frame still goes through notifyResult, which, with no contents, asks for the next
      // frame and keeps the loop alive.
      notifyResult(false, decodeStartTime, startTime, null, null, null, ModelLoader.loaded);
      return;
    }
    PlanarYUVSource source = host.getCameraManager().buildLuminanceSource(data, width, height);
    // Without a source the frame counts as a miss, so a retry message is sent before returning.
    if (source == null) {
      notifyResult(false, decodeStartTime, startTime, null, null, null, ModelLoader.loaded);
      return;
    }
    byte[] rotated = source.getCroppedData();
    int sourceWidth = source.getWidth();
    int sourceHeight = source.getHeight();
    String contents = null;
    String barCodeFormat = null;
    boolean detectByNewModel = true;
    if (!ModelLoader.loaded) {
      detectByNewModel = false;
      Log.d(TAG, "旧版扫码");
      JniUtil jni = new JniUtil();

      // Buffer filled by the native QR reader. Below, points[0] is treated as the number of x,y
      // pairs that follow it.
      int[] points = new int[300];
      contents = jni.MTQRcodeReader(sourceWidth, sourceHeight, rotated, points);
      barCodeFormat = jni.getQRcodeFormat();
      if (!TextUtils.isEmpty(contents)) {
        ScanResult.CornerPoints resultPoints = null;
        int[] corners = jni.GetQRcodeCorner();
        if (corners != null && corners.length >= 8) {
          resultPoints = new ScanResult.CornerPoints();
          resultPoints.x1 = corners[0];
          resultPoints.y1 = corners[1];
          resultPoints.x2 = corners[2];
          resultPoints.y2 = corners[3];

          resultPoints.x3 = corners[4];
          resultPoints.y3 = corners[5];
          resultPoints.x4 = corners[6];
          resultPoints.y4 = corners[7];
        }
        notifyResult(true, decodeStartTime, startTime, contents, barCodeFormat, resultPoints, detectByNewModel);
        return;
      }

      int rawImageWidth = sourceWidth;
      int rawImageHeight = sourceHeight;
      byte[] rawImage = rotated;

      decodeStartTime = System.currentTimeMillis();
      // Frames larger than 400 on either side are resized to 400 by 400 before the one-dimensional
      // pass; 640 by 480, for example, becomes a 160000-byte image.
      if(sourceHeight > DecodeImageSize || sourceWidth > DecodeImageSize) {
        rawImageWidth = DecodeImageSize;
        rawImageHeight = DecodeImageSize;
        rawImage = new byte[rawImageWidth * rawImageHeight];
        jni.resize(sourceWidth, sourceHeight, rotated, rawImageWidth, rawImageHeight, rawImage);
      }
      jni.rot90(rawImageWidth, rawImageHeight, rawImage);
      // Width and height go in swapped after rot90. For a resized 400 by 400 image the order makes
      // no difference.
      contents = jni.MTOnedReader(rawImageHeight, rawImageWidth, rawImage, 999);
      barCodeFormat = jni.getBarcodeFormat();
      int score = points[0];
      float scaleSize = 1.0f;
      // A count at or above the buffer length of 300 skips the box measurement and keeps a neutral
      // 1.0.
      if (score < points.length) {
        scaleSize = computeBarcodeScore(points, source);
      }
      adjustZoom(scaleSize);

      // Passes false for qrcodeResult. Found one-dimensional contents still reach the host as a
      // ScanResult, and the frame is then stored below either way.
      notifyResult(false, decodeStartTime, startTime, contents, barCodeFormat, null, detectByNewModel);
    } else {
      Log.d(TAG, "新版扫码");
      detectByNewModel = true;
      contents = CodeDetector.detect(sourceWidth, sourceHeight, rotated);
      if (!TextUtils.isEmpty(contents)) {
        ScanResult.CornerPoints resultPoints = null;
        if (CodeDetector.getCodeType().equals("qrcode")) {
          float[] points = CodeDetector.getCorners();
          resultPoints = ScanResult.toCornerPoints(points);
        }
        barCodeFormat = CodeDetector.getCodeFormat();
        notifyResult(true, decodeStartTime, startTime, contents, barCodeFormat, resultPoints, detectByNewModel);
        return;
      } else {
        // On a miss the code type goes in the format slot, where notifyResult does not read it
        // because contents are null.
        notifyResult(false, decodeStartTime, startTime, null, CodeDetector.getCodeType(), null, detectByNewModel);
      }
    }

    // Only frames without a QR or new-model result reach here. A frame limit of -1 keeps the
    // latest frame; otherwise the last frame up to the limit is kept, so with a limit of 10, frame
    // 12 leaves frame 10 stored.
    if (ScanStatistics.getFrameLimit() == -1 || frameCount <= ScanStatistics.getFrameLimit()) {
      lastData = data;
      lastLeft = width;
      lastTop = height;
      lastRotated = rotated;
      lastWidth = sourceWidth;
      lastHeight = sourceHeight;
      lastCropLeft = source.getLeft();
      lastCropTop = source.getTop();
      lastFrameCount = frameCount;
    }
  }

  private void reportStats(boolean qrcodeResult, long decodeStartTime, long startTime, String contents, boolean detectByNewModel,
                           boolean success) {
    long now = System.currentTimeMillis();
    ScanStatistics.Info info = new ScanStatistics.Info();

    // totalTime runs from construction. frameDelay runs from the message time on the uptime clock
    // that Message.getWhen uses. decodeTime runs from decodeStartTime on the wall clock.
    info.totalTime = now - this.startTime;
    info.frameDelay = SystemClock.uptimeMillis() - startTime;
    info.decodeTime = now - decodeStartTime;
    info.frameCount = frameCount;
    info.lastData = lastData;
    info.lastDataWidth = lastLeft;
    info.lastDataHeight = lastTop;
    info.lastCroppedData = lastRotated;
    info.lastWidth = lastWidth;
    info.lastHeight = lastHeight;
    info.lastLeft = lastCropLeft;
    info.lastTop = lastCropTop;
    info.lastFrameIndex = lastFrameCount;
    info.contents = contents;
    info.sensorValue = lastSensorValue;
    Log.v(TAG, "MBarDynloader.DynLoadSuceess :" + ModelLoader.loaded);
    info.detectByNewModel = detectByNewModel;
    info.success = success;

    int[] cameraSize = new int[2];
    host.getCameraManager().getPreviewSize(cameraSize);
    info.cameraWidth = cameraSize[0];
    info.cameraHeight = cameraSize[1];
    ScanStatistics.report(qrcodeResult, info);
  }

  private void notifyResult(boolean qrcodeResult, long decodeStartTime, long startTime, String contents, String barCodeFormat,
                            ScanResult.CornerPoints corner, boolean detectByNewModel) {
    Handler handler = host.getHandler();
    ScanResult result;

    // Any non-null contents count as success, including one-dimensional results reported with
    // qrcodeResult false.
    if (contents != null) {
      reportStats(qrcodeResult, decodeStartTime, startTime, contents, detectByNewModel, true);
      result = new ScanResult(contents, CodeFormat.fromName(barCodeFormat), System.currentTimeMillis(), corner);
      // Without a host handler the result is reported to statistics but not delivered, and
      // hasResult stays false.
      if (handler != null) {
        host.onResultReady();
        Message message = Message.obtain(handler, 2, result);
        message.sendToTarget();
        hasResult = true;
      }
    } else if (handler != null) {
      // Code 1 asks the host handler for another frame, which is what CaptureActivityHandler does
      // on that code.
      Message message = Message.obtain(handler, 1);
      message.sendToTarget();
    }
  }

  /**
   * Takes the bounding box of the reader's points, with x at indices 1, 3, 5 and y at 2, 4, 6, and
   * returns its larger side as a fraction of the crop. On a 400 by 300 crop, x from 100 to 300
   * gives 0.5 and y from 50 to 110 gives 0.2, so it returns 0.5. With fewer than 3 points the
   * bounds stay untouched and give 1.0.
   */
  public float computeBarcodeScore(int[] points, PlanarYUVSource source) {
      int left = source.getWidth();
      int top = source.getHeight();
      int right = 0;
      int bottom = 0;
      for (int i = 0; i < points[0]; i++) {
        if (points[0] >= 3 && i <= 150) {
          if (i * 2 + 1 < 300) {
            if (points[i * 2 + 1] > right) {
              right = points[i * 2 + 1];
            }
            if (points[i * 2 + 1] < left) {
              left = points[i * 2 + 1];
            }
          }
          if ((i + 1) * 2 < 300) {
            if (points[(i + 1) * 2] > bottom) {
              bottom = points[(i + 1) * 2];
            }
            if (points[(i + 1) * 2] < top) {
              top = points[(i + 1) * 2];
            }
          }
        } else {
          break;
        }
      }

      float widthRatio = (float) Math.abs((right - left)) / source.getWidth();
      float heightRatio = (float) Math.abs(bottom - top) / source.getHeight();

      if (widthRatio > heightRatio) {
        return widthRatio;
      } else {
        return heightRatio;
      }
    }

  /**
   * DecodeImageSize caps the input of the one-dimensional pass. The thresholds grade the box score
   * from computeBarcodeScore, and SetExposureValue is divided by that score.
   */
  static final int DecodeImageSize = 400;
  static final double TooDarkScoreThreshold = 0.4;
  static final double GoodScoreThreshold = 0.5;
  static final double PerfectScoreThreshold = 1.0;
  static final int SetExposureValue = 50;

  /**
   * Counts low and good barcode scores; after 5 low scores in a row the exposure is changed.
   * @param value
   */
  public void adjustZoom(float value) {
    double score = value;

    if (score < TooDarkScoreThreshold) {
      lowLightCount++;
    } else {
      lowLightCount = 0;
    }

    if (lowLightCount == 5) {
      lowLightCount = 0;
      // A score of 0.25, for example, sets exposure 200. A failing setExposure is ignored.
      int exposureValue = (int) (SetExposureValue / value);
      try {
        host.getCameraManager().setExposure(exposureValue);
      } catch (Exception e) {
      }
    }

    if (score > GoodScoreThreshold && value < PerfectScoreThreshold) {
      goodFrameCount++;
    } else {
      goodFrameCount = 0;
    }
  }

}
