/*
 * Forwards wifi changes by adding the trigger bridge itself as a listener on the shared
 * WifiInfoProvider singleton while started, and removing it on stop; no throttling or filtering
 * happens here.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.provider.WifiInfoProvider;

public class WifiTrigger implements Trigger {

    public static final String TAG = "WifiTrigger ";

    public TriggerManager.TriggerBridge triggerBridge;

    public WifiInfoProvider wifiInfoProvider;

    public WifiTrigger(@NonNull TriggerManager.TriggerBridge triggerBridge, Context context){
        this.triggerBridge = triggerBridge;
        wifiInfoProvider = WifiInfoProvider.getSingleton(context);
    }

    @Override
    public void onStart() {
        wifiInfoProvider.addListener(triggerBridge);
    }

    @Override
    public void onStop() {
        // Removes the same bridge instance that onStart added.
        wifiInfoProvider.removeListener(triggerBridge);
    }
}
