/*
 * Watches the system Bluetooth on/off broadcast and reports adapter availability and scan status
 * to the dispatcher as "onBluetoothAdapterStateChange". register creates an adapter through
 * Privacy for adapterId and then registers the receiver. The registered flag blocks repeat
 * registration and gates every notification. The receiver passes only STATE_ON and STATE_OFF on to
 * notifyAdapterState, which callers can also invoke directly.
 */
package com.meituan.msi.blelib.event;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.mobike.ble.BleClient;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.blelib.bluetooth.BluetoothAdapterStateChangeEvent;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.Logger;
import com.meituan.msi.module.ApiModule;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothAdapterStateModule implements ApiModule {
  public EventDispatcher dispatcher;
  public ApiContext apiContext;

  @NonNull
  public String adapterId;
  public MtBluetoothAdapter bluetoothAdapter;

  public BluetoothAdapterStateModule(ApiContext apiContext, @NonNull String adapterId) {
    this.apiContext = apiContext;
    // Null or empty ids become an empty string, so adapterId stays non-null as annotated.
    this.adapterId = TextUtils.isEmpty(adapterId) ? "" : adapterId;
  }

  @Override
  public void register(Context mcontext, EventDispatcher mdispatcher) {
    if (registered) {
      return;
    }
    bluetoothAdapter = createAdapter(adapterId);
    // With no adapter, register returns before touching the receiver; registered stays false, so
    // notifyAdapterState does nothing.
    if (bluetoothAdapter == null) {
      return;
    }
    this.dispatcher = mdispatcher;
    IntentFilter intentFilter = new IntentFilter();
//     监听蓝牙开关
    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    try {
      mcontext.registerReceiver(receiver, intentFilter);
      // Set only once registerReceiver succeeds; a failure is swallowed, and a later register call
      // tries again.
      this.registered = true;
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * volatile makes writes from register and unregister visible to reads of the flag on any other
   * thread.
   */
  public volatile boolean registered = false;

  public boolean isRegistered() {
    return registered;
  }

  @Override
  public void unregister(Context context) {
    if (registered) {
      // Cleared before unregistering, so notifications stop even if unregisterReceiver throws;
      // that exception is only logged.
      this.registered = false;
      try {
        context.unregisterReceiver(receiver);
      } catch (Exception e) {
        Logger.log("e =" + e.getMessage() + " thread = " + Thread.currentThread().getName());
      }
    }
  }

  @Override
  public void attach(ApiContext service) {

  }

  @Nullable
  private MtBluetoothAdapter createAdapter(String adapterId) {
    return Privacy.createBluetoothAdapter(adapterId);
  }

  public void notifyAdapterState() {
    if (!registered) {
      return;
    }
    int state = bluetoothAdapter.getState();
    BluetoothAdapterStateChangeEvent result = new BluetoothAdapterStateChangeEvent();
    result.available = (state == BluetoothAdapter.STATE_ON);
    // discovering comes from whether BleClient is scanning for this context's scope id, not from
    // the adapter itself.
    result.discovering = BleClient.getInstance().isScanning(apiContext.getScopeInfo().scopeId);
    dispatcher.dispatch("onBluetoothAdapterStateChange", result);
  }

  public BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (bluetoothAdapter == null) {
        return;
      }
      // A missing extra yields -1, which matches neither branch; intermediate states such as
      // turning on or off are also skipped.
      int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
      if (blueState == BluetoothAdapter.STATE_ON || blueState == BluetoothAdapter.STATE_OFF) {
        notifyAdapterState();
      }
    }
  };
}
