/*
 * Starts services, falling back to a foreground start on Android O and later, and promotes a
 * running service to the foreground with either a supplied or a default notification.
 * startServiceCompat logs each successful start through recordStart into the shared recentStarts
 * queue. startForegroundCompat reads the static notificationProvider at call time, so a provider
 * must be set before services call it. Failures in both paths are logged and swallowed, never
 * thrown to the caller.
 */
package com.meituan.banma.base.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 封装 Android 系统的前台服务 API。
 */
public class ForegroundServiceHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    public interface NotificationProvider {
        /**
         * 由实现类提供，需要替换默认的通知使用这个接口
         *
         * @return 替换默认的通知使用，可选，返回null使用默认
         */
        @NonNull
        Notification createNotification();
    }

    /**
     * Shared by all services and read fresh on each startForegroundCompat call rather than cached.
     */
    public static NotificationProvider notificationProvider;

    /**
     * Short text entries for the latest successful starts, oldest first; recordStart trims it to
     * three before each add, so one add leaves at most four.
     */
    public final static ConcurrentLinkedQueue<String> recentStarts = new ConcurrentLinkedQueue<>();

    /**
     * 先用 startService() 启动服务；失败时在 API 26 及以上向 Intent 追加 KEY_START_FOREGROUND = true，改用 startForegroundService()。
     *
     * @param context
     * @param intent
     */
    public static void startServiceCompat(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, 3147084)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, 3147084);
            return;
        }
        try {
            // recordStart runs only if startService returns normally, so a failed attempt leaves
            // no entry.
            context.startService(intent);

            recordStart(intent, false);

        } catch (Exception e) {
            Logger2.error("BmServiceForegroundHelper", "startService fail!\n" + Log.getStackTraceString(e));
            // Below API 26 a failed startService is only logged, with no second attempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // putExtra changes the caller's own Intent, so the flag stays on it after this
                // method returns.
                intent.putExtra("KEY_START_FOREGROUND", true);
                try {
                    context.startForegroundService(intent);

                    recordStart(intent, true);

                } catch (Exception foregroundException) {
                    Logger2.error("BmServiceForegroundHelper", "startForegroundService fail!\n" + Log.getStackTraceString(foregroundException));
                }
            }
        }
    }


    private static void recordStart(@NonNull Intent intent, boolean fg) {
        if (PatchProxy.isSupport(new Object[]{intent, new Byte(fg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12174262)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Byte(fg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12174262);
            return;
        }
        // Example: with four entries queued, one is polled to leave three, and the new entry makes
        // four again.
        while (recentStarts.size() > 3) {
            recentStarts.poll();
        }

        // Entries read fg=<flag> time=<epoch seconds> act=<action> cmp=<short class name>; cmp is
        // empty when the Intent names no component.
        String desc = "fg=" + fg + " time=" + System.currentTimeMillis() / 1000 +
                " act=" + intent.getAction() + " cmp=" + ((intent.getComponent() == null) ? "" : intent.getComponent().getShortClassName());
        recentStarts.add(desc);
        Logger2.debug("BmServiceForegroundHelper", "startService! " + desc);
    }

    /**
     * 将服务置为前台服务；未提供通知或提供的通知为 null 时使用默认通知。
     *
     * @param service {@link android.app.Service}
     */
    public static void startForegroundCompat(@NonNull Service service) {
        if (PatchProxy.isSupport(new Object[]{service}, null, changeQuickRedirect, 12720845)) {
            PatchProxy.accessDispatch(new Object[]{service}, null, changeQuickRedirect, 12720845);
            return;
        }
        try {
            // An exception from the provider lands in the catch below, so startForeground is
            // skipped and no fallback notification is used.
            Notification notification = notificationProvider != null ? notificationProvider.createNotification() : null;
            if (notification == null) {
                notification = createDefaultNotification(service);
            }
            // The fixed id means every service using this helper posts its foreground notification
            // under the same id.
            service.startForeground(-37201, notification);
            Logger2.debug("BmServiceForegroundHelper", "startForeground! Service=" + service.getClass().getSimpleName());
        } catch (Exception e) {
            Logger2.error("BmServiceForegroundHelper", "startForeground fail!\n" + Log.getStackTraceString(e));
        }
    }

    private static Notification createDefaultNotification(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6734377)) {
            return (Notification) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6734377);
        }
        Logger2.debug("BmServiceForegroundHelper", "create default FgNotification.");
        Context applicationContext = context.getApplicationContext();
        // From O on, a notification needs a channel, so a low-importance channel with id default
        // is created first; creating it again with the same id does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = applicationContext.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                NotificationChannel nc = new NotificationChannel("default",
                        "\u5176\u4ed6",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(nc);
            }
        }
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(applicationContext, "default")
                .setContentTitle((CharSequence) "")
                .setContentText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationCompat.setCategory(Notification.CATEGORY_REMINDER);
        }
        return notificationCompat.build();
    }


}
