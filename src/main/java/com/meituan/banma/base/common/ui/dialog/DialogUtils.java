/*
 * Builds simple two-button dialogs and hands them to TransDialogActivity, which shows them in an
 * activity of its own, and dismisses dialogs only while their activity is alive. Each create
 * overload fills a CommonDialog2.Builder, finds an activity to launch from through findActivity,
 * and returns the builder whether or not anything was launched. The narrower overloads fill in
 * defaults and delegate to the widest one. isContextAlive unwraps a dialog's context down to an
 * activity to decide whether dismissing still makes sense.
 */
package com.meituan.banma.base.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseActivity;
import com.meituan.banma.base.common.ui.PageTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CommonDialog2.Builder create(Context ctx, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, DialogCallback buttonListener, boolean cancelable) {
        // The boolean goes into the patch argument array as a Byte, 1 for true and 0 for false.
        Object[] objArr = new Object[]{ctx, title, message, okText, cancelText, buttonListener, new Byte(cancelable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = DialogUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8775795)) {
            return (CommonDialog2.Builder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8775795);
        }
        CommonDialog2.Builder dialogBuilder = new CommonDialog2.Builder(ctx);
        // Nothing is shown here; the setters only record values that TransDialogActivity copies
        // later.
        dialogBuilder.setTitle(title).setMessage(message).setPositiveButton(okText).setNegativeButton(cancelText).setButtonListener(buttonListener).setCancelable2(cancelable);
        // findActivity may return null, and TransDialogActivity.show then does nothing, so no
        // dialog appears but the builder is still returned.
        TransDialogActivity.show(findActivity(ctx), dialogBuilder);
        return dialogBuilder;
    }

    public static CommonDialog2.Builder create(Context ctx, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, DialogCallback buttonListener) {
        Object[] objArr = new Object[]{ctx, title, message, okText, cancelText, buttonListener};
        ChangeQuickRedirect changeQuickRedirect = DialogUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2906288)) {
            return (CommonDialog2.Builder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2906288);
        }
        // Defaults to not cancelable.
        return create(ctx, title, message, okText, cancelText, buttonListener, false);
    }

    public static CommonDialog2.Builder create(Context ctx, CharSequence message, CharSequence okText) {
        Object[] objArr = new Object[]{ctx, message, okText};
        ChangeQuickRedirect changeQuickRedirect = DialogUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5454041)) {
            return (CommonDialog2.Builder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5454041);
        }
        // Passes null for the title, the negative button text and the listener, and so is also not
        // cancelable.
        return create(ctx, null, message, okText, null, null);
    }

    private static Activity findActivity(Context ctx) {
        Object[] objArr = new Object[]{ctx};
        ChangeQuickRedirect changeQuickRedirect = DialogUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10144659)) {
            return (Activity) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10144659);
        }
        // An Activity context is used as it is, even if it is finishing.
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        // Any other context falls back to the activity PageTracker reports as current. That
        // activity is accepted only if it is a BaseActivity that is not finishing; otherwise null
        // is returned and no dialog is launched.
        Activity activity = PageTracker.getCurrentActivity();
        if (activity == null || activity.isFinishing() || !(activity instanceof BaseActivity)) {
            return null;
        }
        return activity;
    }

    public static void dismissSafely(Dialog dlg) {
        Object[] objArr = new Object[]{dlg};
        ChangeQuickRedirect changeQuickRedirect = DialogUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5688904)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5688904);
        } else if (dlg != null && dlg.isShowing() && isContextAlive(dlg.getContext())) {
            try {
                dlg.dismiss();
            } catch (Exception e) {
                Logger2.debug("Dialog", "dismiss dialog error " + e.getMessage());
            }
        }
    }

    private static boolean isContextAlive(Context ctx) {
        Object[] objArr = new Object[]{ctx};
        ChangeQuickRedirect changeQuickRedirect = DialogUtils.changeQuickRedirect;
        boolean alive = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11968496)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11968496)).booleanValue();
        }
        Activity activity = null;
        // The Activity test must come first, because an Activity is itself a ContextWrapper and
        // unwrapping it would lose it.
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        } else if (ctx instanceof ContextWrapper) {
            // The recursion peels off wrappers until it reaches an Activity or a context that is
            // not a wrapper. A context that never reaches an Activity ends with activity null and
            // returns false. For example, a wrapper around a wrapper around a live activity takes
            // two recursive calls and returns true.
            return isContextAlive(((ContextWrapper) ctx).getBaseContext());
        }
        // Activity.isDestroyed exists only from API 17, JELLY_BEAN_MR1, so older versions can
        // check only isFinishing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing()) {
                alive = false;
            }
            return alive;
        } else if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        } else {
            return true;
        }
    }
}
