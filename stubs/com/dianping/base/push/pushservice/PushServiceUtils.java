// Stand-in for the vendor push SDK (dpmtpush). No push server here: startPushService gives the
// device a token (kept in preferences) and announces it with the SDK's RECEIVE_TOKEN broadcast to
// the app's own package; pass-through messages reach the app as RECEIVE_PASS_THROUGH_MESSAGE
// broadcasts with a "message" extra.
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushServiceUtils {
    private static PushLogger logger;
    private static PushConfig config;
    private static final List<PushChannel> channels = new ArrayList<>();

    public static void setLogger(PushLogger pushLogger) {
        logger = pushLogger;
    }

    public static void init(Context context, PushConfig pushConfig, String appName, int appId) {
        config = pushConfig;
        log("init " + appName + " " + appId);
    }

    public static void configure(Context context, boolean debug) {
        log("configure debug=" + debug);
    }

    public static void registerChannel(PushChannel channel) {
        channels.add(channel);
    }

    public static void startPushService(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = prefs(app);
        if (!sp.contains("token")) {
            sp.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        Intent intent = new Intent("com.dianping.dpmtpush.RECEIVE_TOKEN");
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        log("push service started");
    }

    /** Degrades push for this device: the service stops (the stand-in only logs it). */
    public static void stopPushService(Context context) {
        log("push service stopped");
    }

    public static String getPushToken(Context context) {
        return context == null ? null : prefs(context).getString("token", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dpmtpush_standin", Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (logger != null) {
            logger.log(msg);
        }
    }
}
