/*
 * Builds notifications on one channel, DEFAULT_CHANNEL_ID, and creates that channel on Android 8.0
 * (API 26) and later. The shared instance is created when the class loads, and its constructor
 * registers the channel against the application context. buildNotification registers the channel
 * again on every call before building. It tries NotificationCompat first, falls back to a bare
 * Notification if that fails, and then applies the caller's flags.
 */
package com.meituan.banma.terminator.push.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper extends BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager creation runs the constructor at class load. On API 26+ MainApplication.getInstance()
     * must already return a context then, because createDefaultChannel calls getSystemService on
     * it.
     */
    public static NotificationHelper instance = new NotificationHelper();
    public List<String> channelNames1;
    public List<String> channelNames10;
    public List<String> channelNames2;
    public List<String> channelNames3;
    public List<String> channelNames4;
    public List<String> channelNames5;
    public List<String> channelNames6;
    public List<String> channelNames7;
    public List<String> channelNames8;
    public List<String> channelNames9;

    public NotificationHelper() {
        // If a replacement for the constructor is registered, it runs instead and the channelNames
        // lists stay unset.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15785298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15785298);
            return;
        }
        this.channelNames1 = new ArrayList();
        this.channelNames2 = new ArrayList();
        this.channelNames3 = new ArrayList();
        this.channelNames4 = new ArrayList();
        this.channelNames5 = new ArrayList();
        this.channelNames6 = new ArrayList();
        this.channelNames7 = new ArrayList();
        this.channelNames8 = new ArrayList();
        this.channelNames9 = new ArrayList();
        this.channelNames10 = new ArrayList();
        createDefaultChannel(MainApplication.getInstance());
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    public static void createDefaultChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 4066179)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 4066179);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // Creating an existing id again does not reset the user's settings for it, so
                // repeated calls are harmless.
                notificationManager.createNotificationChannel(new NotificationChannel("DEFAULT_CHANNEL_ID", "默认", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * tickerText becomes the content title on the builder path but only the ticker on the fallback
     * path, and contentText is used only by the builder. notifyFlag replaces the flags rather than
     * adding to them: passing Notification.FLAG_AUTO_CANCEL (16) yields flags equal to 16.
     */
    public Notification buildNotification(Context context, String tickerText, String contentText, PendingIntent contentIntent, int notifyFlag, long[] vibratePattern) {
        Notification notification;
        if (PatchProxy.isSupport(new Object[]{context, tickerText, contentText, contentIntent, new Integer(notifyFlag), vibratePattern}, this, changeQuickRedirect, 11596003)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{context, tickerText, contentText, contentIntent, new Integer(notifyFlag), vibratePattern}, this, changeQuickRedirect, 11596003);
        }
        // The channel is created against the application context, not the context parameter, so it
        // does not depend on the caller's context.
        createDefaultChannel(MainApplication.getInstance());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "DEFAULT_CHANNEL_ID");
        builder.setSmallIcon(R.mipmap.app_icon).setContentTitle((CharSequence) tickerText).setContentText(contentText).setContentIntent(contentIntent).setVibrate(vibratePattern);
        // Build failures are logged and swallowed so the caller always receives a notification.
        try {
            notification = builder.build();
        } catch (Exception e) {
            notification = null;
            LogUtils2.log("NotificationHelper", "build notification error : " + e.toString());
        }
        // Fall back to a plain notification when the builder fails
        if (notification == null) {
            notification = new Notification();
            notification.icon = R.mipmap.app_icon;
            notification.tickerText = tickerText;
            notification.contentIntent = contentIntent;
            notification.vibrate = vibratePattern;
        }
        // This assignment overwrites any flags the builder set.
        notification.flags = notifyFlag;
        return notification;
    }
}
