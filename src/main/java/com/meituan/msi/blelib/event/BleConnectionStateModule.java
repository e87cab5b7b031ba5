/*
 * Forwards connection state change events to the dispatcher as "onBLEConnectionStateChange" and
 * logs each event's string form first. register stores the dispatcher and context and enables
 * forwarding; unregister only disables it and keeps the stored references.
 */
package com.meituan.msi.blelib.event;

import android.content.Context;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.blelib.bluetooth.BLEConnectionStateChangeEvent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.Logger;
import com.meituan.msi.module.ApiModule;

public class BleConnectionStateModule implements ApiModule {
  public Context context;
  public EventDispatcher dispatcher;
  public boolean enabled;

  @Override
  public void register(Context context, EventDispatcher dispatcher) {
    this.dispatcher = dispatcher;
    this.context = context;
    this.enabled = true;
  }

  @Override
  public void unregister(Context context) {
    this.enabled = false;
  }


  public void onConnectionStateChange(BLEConnectionStateChangeEvent data) {
    // Returning here also skips the log call, so a disabled module writes no log lines, and an
    // event before register never touches the null dispatcher.
    if (!enabled) return;
    Logger.log(data.toString());
    dispatcher.dispatch("onBLEConnectionStateChange", data);
  }

  @Override
  public void attach(ApiContext service) {
  }
}
