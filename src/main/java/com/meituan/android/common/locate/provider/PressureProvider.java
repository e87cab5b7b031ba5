/*
 * Collects barometric pressure readings through a shared sensor dispatcher, keeping a time-stamped
 * history and forwarding each reading to the fusion location center. getInstance lazily builds one
 * shared instance. start registers the listener only when the pressure config is enabled, and stop
 * unregisters it. Each reading is scaled, capped, stored with the current time and trimmed to the
 * configured count.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Pair;

import com.meituan.android.common.locate.fusionlocation.FusionLocationCenter;
import com.meituan.android.common.locate.reporter.PressureConfig;
import com.meituan.android.common.locate.sensor.SensorDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class PressureProvider {
  public static ChangeQuickRedirect changeQuickRedirect;
  public int maxRecords;
  public static volatile PressureProvider instance;
  public boolean started;
  public Context context;
  public SensorDispatcher.Listener sensorListener;
  public List<Pair<Long, Float>> records;
  /**
   * Double-checked locking on the volatile field builds the instance once, so only the first
   * caller's context is kept.
   */
  public static PressureProvider getInstance(Context context) {
    Object[] params = {context};
    ChangeQuickRedirect redirect = PressureProvider.changeQuickRedirect;
    // When PatchProxy reports support for this redirect, the call goes there and the body below is
    // skipped; every method except isStarted opens with this guard.
    if (PatchProxy.isSupport(params, null, redirect, 6863570)) {
      return (PressureProvider) PatchProxy.accessDispatch(params, null, redirect, 6863570);
    }
    if (instance == null) {
      synchronized (PressureProvider.class) {
        if (instance == null) {
          instance = new PressureProvider(context);
        }
      }
    }
    return instance;
  }
  
  public PressureProvider(Context context) {
    Object[] params = {context};
    ChangeQuickRedirect redirect = PressureProvider.changeQuickRedirect;
    if (PatchProxy.isSupport(params, this, redirect, 3216627)) {
      PatchProxy.accessDispatch(params, this, redirect, 3216627);
      return;
    }
    maxRecords = 1000000;
    records = new LinkedList<>();
    started = false;
    this.context = context;
    sensorListener = new SensorDispatcher.Listener() {

      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {

      }

      @Override
      public void onSensorChanged(SensorEvent event) {
        if (event == null) {
          return;
        }
        if (event.sensor.getType() != Sensor.TYPE_PRESSURE) {
          return;
        }
        float v = event.values[0];
        // 缩小十倍，保留三位小数
        v = Math.round(v * 100) / 1000.0F;
        if (v > 1000000) {
          v = 1000000;
        }
        // 根据配置设置存储记录条数
        int size = PressureConfig.getInstance(PressureProvider.this.context).getRecordCount();
        Pair<Long, Float> pair = new Pair<>(System.currentTimeMillis(), v);
        records.add(pair);
        // Drops entries from the head, the oldest, until the list fits; with a count of zero the
        // list ends empty, yet the pair is still forwarded below.
        while (records.size() > size) {
          records.remove(0);
        }
        FusionLocationCenter.getInstance().addPressure(pair);
      }

      @Override
      public int getSensorFlag() {
        return 4096;
      }

      @Override
      public long getSamplingInterval() {
        return 500;
      }
    };
  }
  
  public void start() {
    Object[] params = new Object[0];
    ChangeQuickRedirect redirect = PressureProvider.changeQuickRedirect;
    if (PatchProxy.isSupport(params, this, redirect, 3598255)) {
      PatchProxy.accessDispatch(params, this, redirect, 3598255);
      return;
    }
    // When the config is disabled nothing is registered and started keeps its previous value.
    if (sensorListener != null && PressureConfig.getInstance(context).isEnabled()) {
      SensorDispatcher.getInstance(context).register(sensorListener);
      started = true;
    }
  }
  
  public void stop() {
    Object[] params = new Object[0];
    ChangeQuickRedirect redirect = PressureProvider.changeQuickRedirect;
    if (PatchProxy.isSupport(params, this, redirect, 16653420)) {
      PatchProxy.accessDispatch(params, this, redirect, 16653420);
      return;
    }
    // Runs without checking started, so the flag is cleared even if start never registered.
    SensorDispatcher.getInstance(context).unregister(sensorListener);
    started = false;
  }

  public boolean isStarted() {
    return started;
  }
}
