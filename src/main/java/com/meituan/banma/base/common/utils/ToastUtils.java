/*
 * Shows toasts from a string resource or text, from any thread. All public overloads funnel into
 * showToast(text, shortDuration, gravity), which drops null or empty text and posts the actual
 * Toast creation to the main looper. On API 25 each toast's internal handler is swapped by
 * reflection for a wrapper that catches and logs exceptions. Every public method first checks the
 * patch redirect and, when one is installed, forwards its arguments there instead of running its
 * body.
 */
package com.meituan.banma.base.common.utils;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String lastToastContent;
    /**
     * Created at class load and bound to the main looper, so toasts are built and shown on the UI
     * thread whatever thread calls showToast.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static String getLastToastContent() {
        return lastToastContent;
    }

    public static void showToastRes(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId)}, null, changeQuickRedirect, 10020495)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId)}, null, changeQuickRedirect, 10020495);
        } else {
            // Defaults to short duration; gravity 0 leaves the toast's default position.
            showToastRes(resId, true);
        }
    }

    public static void showToastRes(@StringRes int resId, boolean shortDuration) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(resId), Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10429807)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(resId), Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10429807);
            return;
        }
        // A null application returns before any resource lookup, so nothing is logged about the
        // resource id.
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger2.debug("BmToast", "context is null!");
            return;
        }
        CharSequence text = "";
        try {
            text = application.getResources().getText(resId);
        } catch (Resources.NotFoundException e) {
            Logger2.error("BmToast", e);
        }
        showToast(text, shortDuration, 0);
    }

    public static void showToast(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, 9353685)) {
            PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, 9353685);
        } else {
            showToast(text, true, 0);
        }
    }

    public static void showToast(CharSequence text, boolean shortDuration) {
        if (PatchProxy.isSupport(new Object[]{text, Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 840764)) {
            PatchProxy.accessDispatch(new Object[]{text, Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 840764);
        } else {
            showToast(text, shortDuration, 0);
        }
    }

    /**
     * shortDuration selects short (true) or long (false) duration; a gravity above 0 is applied
     * with zero offsets. A null application or null/empty text only logs.
     */
    public static void showToast(final CharSequence text, final boolean shortDuration, final int gravity) {
        if (PatchProxy.isSupport(new Object[]{text, Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0), Integer.valueOf(gravity)}, null, changeQuickRedirect, 13620247)) {
            PatchProxy.accessDispatch(new Object[]{text, Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0), Integer.valueOf(gravity)}, null, changeQuickRedirect, 13620247);
            return;
        }
        final Application application = AppContext.getApplication();
        // Null and "" both count as empty here; either case, like a null application, shows
        // nothing.
        if (application == null || TextUtils.isEmpty(text)) {
            Logger2.debug("BmToast", "context is null! content=" + ((Object) text));
        } else {
            // The toast appears asynchronously, after this method returns; failures inside the
            // runnable are logged and never reach the caller.
            mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        Toast toast = Toast.makeText(application, text, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                        // For example Gravity.CENTER (17) is applied with zero x/y offsets, while
                        // 0 or a negative value keeps the platform's default placement.
                        if (gravity > 0) {
                            toast.setGravity(gravity, 0, 0);
                        }
                        // Must run before show() so that the handler swap is in place before the
                        // toast's own handler processes any show message.
                        ToastUtils.compatToast(toast);
                        toast.show();
                    } catch (Exception e) {
                        Logger2.error("BmToast", "show toast fail! content=" + ((Object) text));
                        Logger2.error("BmToast", e);
                    }
                }
            });
        }
    }

    /**
     * Only API 25 (N_MR1) gets the handler swap; on every other version this does nothing.
     */
    public static void compatToast(Toast toast) {
        if (PatchProxy.isSupport(new Object[]{toast}, null, changeQuickRedirect, 7214549)) {
            PatchProxy.accessDispatch(new Object[]{toast}, null, changeQuickRedirect, 7214549);
        } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
        } else {
            ToastCompatApi25.replaceHandler(toast);
        }
    }

    /**
     * Wraps the internal handler of a Toast so that exceptions raised while it is
     * shown on API 25 are caught and logged instead of crashing.
     */
    static class ToastCompatApi25 {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Resolved once in the static block below; both stay null if either lookup failed.
         */
        public static Field tnField;
        public static Field handlerField;

        /**
         * Forwards messages to the toast's original handler, catching any exception so it is
         * logged instead of propagating out of the looper.
         */
        static class ToastHandlerWrapper extends Handler {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Handler target;

            /**
             * Uses Handler's no-argument constructor, so it binds to the calling thread's looper,
             * which is the main looper when reached through showToast.
             */
            public ToastHandlerWrapper(Handler handler) {
                if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, 5471339)) {
                    PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, 5471339);
                } else {
                    this.target = handler;
                }
            }

            @Override // android.os.Handler
            public void dispatchMessage(Message message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 13937803)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 13937803);
                    return;
                }
                try {
                    // Exceptions are logged together with getLastToastContent() for context.
                    this.target.dispatchMessage(message);
                } catch (Exception e) {
                    Logger2.error("ToastCompatForApi25", "dispatchMessage fail! content=" + ToastUtils.getLastToastContent());
                    Logger2.error("ToastCompatForApi25", e);
                }
            }

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 2728380)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 2728380);
                    return;
                }
                try {
                    this.target.handleMessage(message);
                } catch (Exception e) {
                    Logger2.error("ToastCompatForApi25", "handleMessage fail! content=" + ToastUtils.getLastToastContent());
                    Logger2.error("ToastCompatForApi25", e);
                }
            }
        }

        static {
            // Looks up Toast's mTN field and the mHandler field declared on that field's type; any
            // failure is logged once here and leaves the fields null.
            try {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception e) {
                Logger2.error("ToastCompatForApi25", e);
            }
        }

        public static void replaceHandler(Toast toast) {
            if (PatchProxy.isSupport(new Object[]{toast}, null, changeQuickRedirect, 6646565)) {
                PatchProxy.accessDispatch(new Object[]{toast}, null, changeQuickRedirect, 6646565);
                return;
            }
            try {
                // If the static lookup failed, tnField is null and the resulting
                // NullPointerException is caught below, so the toast is shown with its original
                // handler.
                Object tn = tnField.get(toast);
                // Wraps the handler currently stored in mTN and writes the wrapper back, so later
                // messages sent to that field go through the wrapper.
                handlerField.set(tn, new ToastHandlerWrapper((Handler) handlerField.get(tn)));
            } catch (Exception e) {
                Logger2.error("ToastCompatForApi25", e);
            }
        }
    }
}
