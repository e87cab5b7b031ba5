/*
 * Turns a notification route into a system notification. The payload supplies title, content and
 * an optional action. Tapping the notification opens TransferActivity with that action under
 * transfer_protocol, or SplashActivity when the action is empty. The notification is built through
 * NotificationHelper, with the app name as the fallback title, and posted under an id derived from
 * the current time so earlier notifications are normally not replaced.
 */
package com.meituan.banma.terminator.router.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.banma.router.banma.DynNotificationParams;
import com.meituan.banma.router.banma.TransferActivity;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.push.model.NotificationHelper;
import com.meituan.banma.terminator.ui.SplashActivity;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynNotificationHandler<T extends DynNotificationParams> implements RouteHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Class<?> getTargetType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 17893)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 17893);
        }
        return DynNotificationParams.class;
    }

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] objArr = {context, protocolDataBean, jumpCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5618854)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5618854);
            return;
        }
        DynNotificationParams params = (DynNotificationParams) protocolDataBean.getData();
        // An empty or null action sends the tap to SplashActivity instead. The transfer_protocol
        // extra is still added, holding that empty value.
        Intent intent = new Intent(context, TextUtils.isEmpty(params.getAction()) ? SplashActivity.class : TransferActivity.class);
        intent.putExtra("transfer_protocol", params.getAction());
        // The request code keeps the low 28 bits of the current time (mask 268,435,455), so it is
        // never negative and usually differs per call. Each notification thus gets its own
        // PendingIntent instead of sharing one request code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 268435455), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The key is the current time in milliseconds as text, and showNotification hashes it into
        // the notification id. Calls in different milliseconds therefore usually post separate
        // notifications, while two calls in the same millisecond share an id and the later one
        // replaces the earlier.
        String notifyKey = String.valueOf(System.currentTimeMillis());

        // Notification.FLAG_AUTO_CANCEL removes the notification once the user taps it.
        showNotification(notifyKey,
                buildNotification(context, params.getTitle(), params.getContent(),
                        contentIntent, Notification.FLAG_AUTO_CANCEL)
        );
    }

    /**
     * Fills an empty or null title with the app_name string, then leaves construction to
     * NotificationHelper, passing every argument plus a fixed long array.
     */
    private Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent, int flags) {
        Object[] objArr = {context, title, content, pendingIntent, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14506788)) {
            return (Notification) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14506788);
        }
        NotificationHelper notificationHelper = NotificationHelper.getInstance();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        return notificationHelper.buildNotification(context, title, content, pendingIntent, flags, new long[]{1000, 1000});
    }

    private void showNotification(String notifyKey, Notification notification) {
        Object[] objArr = {notifyKey, notification};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8374986)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8374986);
        } else if (notifyKey != null) {
            int hashCode = notifyKey.hashCode();
            LogUtils2.log("DynNotification", new Object[]{"sendNotification()...waybillId=" + notifyKey + "--hashCode=" + hashCode});
            // The manager comes from the application instance rather than the caller's context. A
            // null manager posts nothing, and a failing notify is only logged, never rethrown, so
            // handle returns normally either way.
            NotificationManager notificationManager = (NotificationManager) MainApplication.getInstance().getSystemService("notification");
            if (notificationManager != null) {
                try {
                    notificationManager.notify(hashCode, notification);
                } catch (Exception e) {
                    LogUtils2.log("DynNotification", e);
                }
            }
        }
    }
}
