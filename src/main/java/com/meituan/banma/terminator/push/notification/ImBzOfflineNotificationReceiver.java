/*
 * Handles a tap on an IM offline notification. It re-initialises the IM layer and logs the IM SDK
 * out. It then reads the ImBzPushData that PushNotifier.sendImNotification put under
 * "imOfflineData" and opens that order's chat on the current foreground activity.
 */
package com.meituan.banma.terminator.push.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.im_bz.ImBzManager;
import com.meituan.banma.im_bz.imdelegate.ImSdkDelegate;
import com.meituan.banma.im_bz.push.ImBzPushData;
import com.meituan.banma.terminator.init.ImInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImBzOfflineNotificationReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a redirect is installed and PatchProxy accepts this call, the dispatched handler
        // runs instead and the rest of the body is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 9377719)) {
            PatchProxy.accessDispatch(args, this, redirect, 9377719);
            return;
        }
        ImInitializer.getInstance().init();
        // Logout runs before the payload is checked, so it happens even when the extra is missing.
        ImSdkDelegate.getInstance().logout();
        ImBzPushData pushData = (ImBzPushData) intent.getSerializableExtra("imOfflineData");
        if (pushData == null) {
            Logger2.info("ImBzOfflineNotificationReceiver", "pushData == null");
            return;
        }
        Activity curActivity = CsiInfoHelper.getCurActivity();
        // A chat needs a live activity to start from; without one the tap is only logged.
        if (curActivity == null || curActivity.isFinishing()) {
            Logger2.info("ImBzOfflineNotificationReceiver", "current activity is null or finishing");
        } else {
            ImBzManager.getInstance().startOrderChatBySource(curActivity, 4, pushData.logisticsOrderId, pushData.platformId);
        }
    }
}
