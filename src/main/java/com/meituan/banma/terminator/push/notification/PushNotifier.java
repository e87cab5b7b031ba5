/*
 * Builds and posts system notifications for order pushes and IM offline pushes through a lazily
 * created singleton. Both send paths take a masked clock value as the PendingIntent request code
 * and the notify key. They build the Notification with buildNotification and post it with
 * sendNotification, which turns the key into the notification id. A tap on an order notification
 * relaunches the app through createLaunchIntent, while a tap on an IM notification broadcasts to
 * ImBzOfflineNotificationReceiver. The shared state is notifyKeyMap, written only by
 * sendNotification, and the fixed vibratePattern used for both channels and notifications.
 */
package com.meituan.banma.terminator.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meituan.banma.im_bz.push.ImBzPushData;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.bean.WaybillMessage;
import com.meituan.banma.terminator.mmp.MmpInitializer;
import com.meituan.banma.terminator.ui.SplashActivity;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.NotificationHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;

    // notify key -> channel-prefixed key of every notification sent
    public Map<String, String> notifyKeyMap;

    /**
     * Android reads this as a delay, then a vibrate duration: wait 1000 ms, then vibrate 1000 ms.
     * It is set once in the constructor and passed by both send paths.
     */
    public long[] vibratePattern;

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created by class initialisation the first time InstanceHolder is touched, so there is
         * one instance with no explicit locking.
         */
        public static final PushNotifier instance = new PushNotifier();

        public static PushNotifier getInstance() {
            return instance;
        }
    }

    private PushNotifier() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2787023)) {
            PatchProxy.accessDispatch(args, this, redirect, 2787023);
            return;
        }
        this.notifyKeyMap = new HashMap<>();
        this.vibratePattern = new long[]{1000, 1000};
    }

    public static PushNotifier getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16492365)) {
            return (PushNotifier) PatchProxy.accessDispatch(args, null, redirect, 16492365);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * The flags argument replaces every flag the builders set, so callers pass the complete set.
     * On Android O and above the channel is registered on every call before building, because a
     * notification posted to a channel that does not exist is not shown there.
     */
    public Notification buildNotification(Context context, String channelId, String channelName, String title, String content, PendingIntent contentIntent, PendingIntent deleteIntent, int flags, long[] vibrate, boolean playSound) {
        Object[] args = {context, channelId, channelName, title, content, contentIntent, deleteIntent, Integer.valueOf(flags), vibrate, Byte.valueOf(playSound ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16306993)) {
            return (Notification) PatchProxy.accessDispatch(args, this, redirect, 16306993);
        }
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // The channel takes the instance's vibratePattern, not the vibrate argument. From O
            // onward the channel's settings govern vibration, so the argument only matters on
            // older systems.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setVibrationPattern(this.vibratePattern);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.notification_icon).setContentTitle((CharSequence) title).setContentText(content).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).setVibrate(vibrate);
        if (playSound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        // Any exception from the compat builder is logged and leaves notification null, which
        // sends control into the fallback below.
        try {
            notification = builder.build();
        } catch (Exception e) {
            LogUtils2.log("push_tag", "build notification error : " + e.toString());
        }
        // fall back to the framework builder when the compat builder fails
        if (notification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(context, channelId).setSmallIcon(R.drawable.notification_icon).setContentTitle(title).setContentText(content).setContentIntent(contentIntent).setDeleteIntent(deleteIntent).build();
            } else {
                // Below O, this bare Notification gets only the icon, ticker text, intents and
                // vibration; no content title or text is set on this path.
                notification = new Notification();
                notification.icon = R.drawable.notification_icon;
                notification.tickerText = title;
                notification.contentIntent = contentIntent;
                notification.deleteIntent = deleteIntent;
                notification.vibrate = vibrate;
            }
            if (playSound) {
                // 2 is RingtoneManager.TYPE_NOTIFICATION, the same sound URI the compat path uses.
                notification.sound = RingtoneManager.getDefaultUri(2);
            }
        }
        // This is a plain assignment, so with Notification.FLAG_AUTO_CANCEL from both callers, any
        // flag the builder had set is replaced.
        notification.flags = flags;
        return notification;
    }

    /**
     * Posts a notification that opens the app, then forwards the waybill's assignmentId, code,
     * routeId and poiId as a custom event. When notifications are disabled for the app, nothing is
     * posted or dispatched.
     */
    public void sendOrderNotification(Context context, WaybillMessage waybillMessage, String key, String title, String content, String extra) {
        Object[] args = {context, waybillMessage, key, title, content, extra};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16112460)) {
            PatchProxy.accessDispatch(args, this, redirect, 16112460);
            return;
        }
        if (NotificationHelper.isNotificationEnabled(context)) {
            // time based value, used as request code and notify key
            int requestCode = (int) (System.currentTimeMillis() & 268435455);
            // The masked value repeats every 268435456 ms (about 74.6 hours), and a repeated
            // request code updates the older PendingIntent in place.
            sendNotification(context, String.valueOf(requestCode), "terminator_order" + key, buildNotification(context, "terminator_order", "订单通知", title, content, PendingIntent.getActivity(context, requestCode, createLaunchIntent(context), PendingIntent.FLAG_UPDATE_CURRENT), null, Notification.FLAG_AUTO_CANCEL, this.vibratePattern, true));
            JSONObject eventData = new JSONObject();
            // Any exception here, including one from a null waybillMessage, is caught and printed.
            // The notification has already been posted by this point.
            try {
                eventData.put("assignmentId", waybillMessage.assignmentId);
                eventData.put("code", waybillMessage.code);
                eventData.put("routeId", waybillMessage.routeId);
                eventData.put("poiId", waybillMessage.poiId);
                LogUtils2.log("push_tag", (Object) ("assignmentId:" + waybillMessage.assignmentId + " code: " + waybillMessage.code + ", routeId: " + waybillMessage.routeId + ", poiId: " + waybillMessage.poiId));
                MmpInitializer.getPushEventDispatch().onCustomEventDispatch(eventData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils2.log("push_tag", "sendNotification 通知栏权限未开启");
        }
    }

    /**
     * MAIN plus LAUNCHER matches the intent the home screen uses, so a tap behaves like starting
     * the app from its icon.
     */
    public static Intent createLaunchIntent(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12289473)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 12289473);
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK is required when starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * Posts the notification under the id notifyKey.hashCode() with no tag; the tag argument is
     * only recorded in notifyKeyMap. A null key posts and records nothing.
     */
    public void sendNotification(Context context, String notifyKey, String tag, Notification notification) {
        Object[] args = {context, notifyKey, tag, notification};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10014039)) {
            PatchProxy.accessDispatch(args, this, redirect, 10014039);
        } else if (notifyKey != null) {
            int hashCode = notifyKey.hashCode();
            LogUtils2.log("push_tag", new Object[]{"sendNotification()...notifyKey=" + notifyKey + "--hashCode=" + hashCode});
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                try {
                    // Cancelling first removes any notification already shown under this id, so
                    // the new one is posted fresh rather than updated in place. The cancel and
                    // notify calls are guarded separately, so a failed cancel still lets notify
                    // run.
                    notificationManager.cancel(hashCode);
                } catch (Exception e) {
                    LogUtils2.logError("push_tag", e);
                }
                try {
                    notificationManager.notify(hashCode, notification);
                } catch (Exception e) {
                    LogUtils2.logError("push_tag", e);
                }
            }
            // Only the first tag recorded for a key is kept; later calls with the same key leave
            // the entry unchanged.
            if (!this.notifyKeyMap.containsKey(notifyKey)) {
                this.notifyKeyMap.put(notifyKey, tag);
            }
        }
    }

    /**
     * The tap broadcasts the ImBzPushData to ImBzOfflineNotificationReceiver, which reads it back
     * from the "imOfflineData" extra. As on the order path, nothing but a log line happens when
     * notifications are disabled.
     */
    public void sendImNotification(Context context, ImBzPushData imBzPushData, String key, String title, String content) {
        Object[] args = {context, imBzPushData, key, title, content};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15323057)) {
            PatchProxy.accessDispatch(args, this, redirect, 15323057);
        } else if (NotificationHelper.isNotificationEnabled(context)) {
            // The same masked clock value as the order path serves as both the broadcast request
            // code and the notify key.
            int requestCode = (int) (System.currentTimeMillis() & 268435455);
            Intent intent = new Intent(context, ImBzOfflineNotificationReceiver.class);
            intent.setAction("com.meituan.banma.terminator.imbz.RECEIVE_IM_OFFLINE_PUSH");
            intent.putExtra("imOfflineData", imBzPushData);
            sendNotification(context, String.valueOf(requestCode), "terminator_im" + key, buildNotification(context, "terminator_im", "消息会话", title, content, PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT), null, Notification.FLAG_AUTO_CANCEL, this.vibratePattern, true));
        } else {
            LogUtils2.log("push_tag", "sendNotification 通知栏权限未开启");
        }
    }
}
