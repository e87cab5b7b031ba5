/*
 * Forwards found-device batches to the dispatcher as "onBluetoothDeviceFound" while enabled.
 * register stores the context and dispatcher and enables forwarding; unregister only disables it
 * and leaves the references in place.
 */
package com.meituan.msi.blelib.event;

import android.content.Context;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.blelib.bluetooth.BluetoothDevices;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.module.ApiModule;

public class BluetoothDeviceFoundModule implements ApiModule {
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

  public void onDeviceFound(BluetoothDevices data) {
    // Before register, enabled is false, so the still-null dispatcher is never called.
    if (!enabled) return;
    dispatcher.dispatch("onBluetoothDeviceFound", data);
  }

  @Override
  public void attach(ApiContext service) {
  }
}
