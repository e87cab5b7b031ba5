/*
 * Thin toast helpers that all end in ToastUtils.showToast. showToast fixes the type to 0, and
 * showToastWithResId resolves a string resource and then takes the same path. Each method first
 * lets PatchProxy handle the call through changeQuickRedirect.
 */
package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context context, String msg, boolean longDuration) {
        Object[] objArr = new Object[]{context, msg, new Byte(longDuration ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8559639)) {
            // Always passes type 0; a caller that needs another type calls showToastWithDuration
            // directly.
            showToastWithDuration(context, msg, longDuration, 0);
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8559639);
        }
    }

    public static void showToastWithDuration(Context context, String msg, boolean longDuration, int type) {
        Object[] objArr = new Object[]{context, msg, new Byte(longDuration ? (byte) 1 : (byte) 0), new Integer(type)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 936310)) {
            // Only msg, longDuration and type are forwarded, and what type means is up to
            // ToastUtils.
            ToastUtils.showToast(msg, longDuration, type);
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 936310);
        }
    }

    public static void showToastWithResId(Context context, @StringRes int resId, boolean longDuration) {
        Object[] objArr = new Object[]{context, new Integer(resId), new Byte(longDuration ? (byte) 1 : (byte) 0)};
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3184085)) {
            // context must be non-null here because it resolves resId; an unknown id throws
            // Resources.NotFoundException before any toast is shown.
            showToast(context, context.getString(resId), longDuration);
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3184085);
        }
    }
}
