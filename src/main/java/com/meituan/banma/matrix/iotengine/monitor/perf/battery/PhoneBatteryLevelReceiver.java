/*
 * Receives battery-change broadcasts, copies plug state, level and temperature from the intent
 * into public fields, and records those three values as features in FeatureManager.
 * readBatteryIntent and reportBatteryState are also called directly by BatterySampler, in the same
 * order as in onReceive, so the reported values are always the ones just read.
 */
package com.meituan.banma.matrix.iotengine.monitor.perf.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneBatteryLevelReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * -1 until the first intent is read; afterwards it holds the raw EXTRA_LEVEL value, not
     * divided by EXTRA_SCALE.
     */
    public int batteryLevel;
    public boolean charging;
    public double temperature;

    public PhoneBatteryLevelReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 703163)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 703163);
            return;
        }
        batteryLevel = -1;
        charging = false;
        temperature = -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 9993239)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 9993239);
            return;
        }
        // Only ACTION_BATTERY_CHANGED updates the fields; any other action leaves them as they
        // were.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            readBatteryIntent(intent);
            reportBatteryState();
        }
    }

    public void readBatteryIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 12629841)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 12629841);
            return;
        }
        int plugInfo = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // Any nonzero EXTRA_PLUGGED value (AC, USB or wireless) counts as plugged in; a missing
        // extra defaults to 0, meaning not charging.
        charging = plugInfo != 0;
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2; the float cast
        // keeps the fraction that integer division by 10 would drop.
        temperature = (float) intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    public void reportBatteryState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2851633)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2851633);
            return;
        }

        // Each value is recorded under a fixed feature key, all with the same third argument 0.
        FeatureManager.getInstance().recordFeatureAt("_battery_level", batteryLevel, 0);
        FeatureManager.getInstance().recordFeatureAt("_battery_charging", charging, 0);
        FeatureManager.getInstance().recordFeatureAt("_battery_temperature", temperature, 0);
    }
}
