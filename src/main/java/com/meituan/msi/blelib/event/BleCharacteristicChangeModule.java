/*
 * Forwards characteristic value change events to the dispatcher as
 * "onBLECharacteristicValueChange", but only while enabled. register stores the context and
 * dispatcher and turns forwarding on; unregister only turns it off and keeps the stored
 * references.
 */
package com.meituan.msi.blelib.event;

import android.content.Context;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.blelib.bluetooth.BLECharacteristicValueChangeEvent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.module.ApiModule;

public class BleCharacteristicChangeModule implements ApiModule {
  public Context context;
  public EventDispatcher dispatcher;
  public boolean enabled;

  @Override
  public void register(Context context, EventDispatcher dispatcher) {
    this.context = context;
    this.dispatcher = dispatcher;
    this.enabled = true;
  }

  @Override
  public void unregister(Context context) {
    this.enabled = false;
  }

  public void onCharacteristicValueChange(BLECharacteristicValueChangeEvent data) {
    // enabled starts false, so an event arriving before register is dropped here instead of
    // reaching a null dispatcher.
    if (!enabled) return;
    dispatcher.dispatch("onBLECharacteristicValueChange", data);
  }

  @Override
  public void attach(ApiContext service) {
  }
}
