/*
 * Receives broadcast intents and, based on the action string, refreshes network settings held
 * elsewhere: it reloads the time offset, reloads the CIP control model from preferences, reloads
 * the frequency-control config, or resets the frequency controller. A null intent, or any other
 * action, is ignored.
 */
package com.meituan.banma.base.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.cipControl.CipControlManager;
import com.meituan.banma.base.net.frequencyControl.FrequencyController;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetBroadcastReceiver extends BroadcastReceiver {

    private static final String LOCAL_ACTION_RELOAD_TIME_OFFSET = "com.meituan.banma.RELOAD_TIME_OFFSET";
    public static final String TAG = "NetBroadcastReceiver";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        // If PatchProxy reports support for this call, the work is handed to accessDispatch and
        // the rest of the method is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7969803)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7969803);
            return;
        }
        if (intent == null) {
            return;
        }
        // Each action is compared by calling equals on the constant, so an intent with a null
        // action matches no branch and nothing happens.
        if (LOCAL_ACTION_RELOAD_TIME_OFFSET.equals(intent.getAction())) {
            Logger2.debug(TAG, "******On reload timeOffset*****");
            TimeManager.reloadOffset();
        } else if ("com.sankuai.meituan.dispatch.homebrew.RELOAD_CIP_CONFIG".equals(intent.getAction())) {
            Logger2.debug(TAG, "******On reload CipControlModel*****");
            CipControlManager.getInstance().loadFromPreferences();

        } else if ("FrequencyChangeReceiver.ACTION_FREQUENCY_CHANGE".equals(intent.getAction())) {
            Logger2.debug(TAG, "******On reload FrequencyControlModel*****");
            FrequencyController.getInstance().loadConfig();
        } else if ("FrequencyChangeReceiver.ACTION_CLEAR_CACHE_CONFIG".equals(intent.getAction())) {
            Logger2.debug(TAG, "******On clear clearCacheConfig*****");
            // This branch calls reset on the frequency controller instead of reloading its config
            // as the branch above does.
            FrequencyController.getInstance().reset();
        }
    }
}
