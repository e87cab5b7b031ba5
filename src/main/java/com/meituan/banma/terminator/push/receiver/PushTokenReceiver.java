/*
 * Saves the push token when a token broadcast arrives. In safe mode the action is only logged and
 * no token is saved.
 */
package com.meituan.banma.terminator.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.PushServiceUtils;
import com.meituan.banma.terminator.push.model.PushMessageHandler;
import com.meituan.banma.terminator.safemode.LaunchDefendEnv;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.metrics.MetricsManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushTokenReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7208911)) {
            PatchProxy.accessDispatch(args, this, redirect, 7208911);
            return;
        }
        String action = intent.getAction();
        if (MetricsManager2.getInstance().isSafeMode()) {
            LaunchDefendEnv.log("push_tag", "当前在安全模式中,忽略 action =>" + action);
        } else if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(action)) {
            // The token is read from PushServiceUtils for this context rather than from the
            // intent's extras, so the broadcast serves only as a trigger.
            String token = PushServiceUtils.getPushToken(context);
            LogUtils2.log("push_tag", (Object) ("receive token=>" + token));
            // Saved on every token broadcast, even when it is the same token as before.
            PushMessageHandler.getInstance().savePushToken(token);
        }
    }
}
