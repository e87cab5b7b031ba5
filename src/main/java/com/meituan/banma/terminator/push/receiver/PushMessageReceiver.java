/*
 * Receives pass-through push broadcasts, checks that the payload targets this app, converts it to
 * a PushMessage and hands it to PushMessageHandler. While the metrics layer reports safe mode,
 * every broadcast is only logged. Any action other than the pass-through one is ignored.
 */
package com.meituan.banma.terminator.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.meituan.banma.terminator.push.bean.DpPushMessage;
import com.meituan.banma.terminator.push.bean.PushMessage;
import com.meituan.banma.terminator.push.model.PushMessageHandler;
import com.meituan.banma.terminator.safemode.LaunchDefendEnv;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.metrics.MetricsManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushMessageReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2895668)) {
            PatchProxy.accessDispatch(args, this, redirect, 2895668);
            return;
        }
        String action = intent.getAction();
        if (MetricsManager2.getInstance().isSafeMode()) {
            LaunchDefendEnv.log("push_tag", "当前在安全模式中,忽略 action =>" + action);
        } else if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(action)) {
            String message = intent.getStringExtra("message");
            LogUtils2.log("push_tag", new Object[]{"push receive message => " + message});
            try {
                DpPushMessage dpPushMessage = JSON.parseObject(message, DpPushMessage.class);
                // The payload's appname must equal this app's package name; a null parse result
                // takes the same exit.
                if (dpPushMessage == null || !TextUtils.equals(dpPushMessage.appname, context.getPackageName())) {
                    LogUtils2.log("push_tag", "app and push mismatch");
                    return;
                }
                PushMessage pushMessage = dpPushMessage.convertToPushMessage();
                // A conversion that yields null is only logged and never reaches the handler.
                if (pushMessage == null) {
                    LogUtils2.log("push_tag", "push message 解析异常");
                } else {
                    PushMessageHandler.getInstance().handleMessage(context, pushMessage);
                }
            } catch (JSONException e) {
                LogUtils2.log("push_tag", "push json 解析异常" + e);
            }
        }
    }
}
