/*
 * Implements IContainer: forwards JSON messages to JsHost, broadcasts named events both on the
 * BusProvider bus and to MRN through EventUtils, and shows or dismisses a progress dialog on the
 * top activity. The dialog is tracked through one static weak reference shared by all instances,
 * and showProgressDialog dismisses the tracked dialog before creating a new one. As elsewhere, a
 * PatchProxy redirect replaces each method body.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.CsiEvent;
import com.meituan.banma.csi.impl.utils.EventUtils;
import com.meituan.banma.csi.service.basic.IContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerImpl implements IContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and weak: shared across instances and not by itself keeping the dialog alive; it can
     * be non-null while get() returns null.
     */
    public static WeakReference<ProgressDialog> mProgressDialogReference;

    /**
     * The input must be a JSON object string; for example "[1]" or "abc" makes the JSONObject
     * constructor throw, which is logged and turned into PUBLISH_FAILED.
     */
    @Override // com.meituan.banma.csi.service.basic.IContainer
    public void publishToJsHost(String message) throws CsiError {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 179072)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 179072);
            return;
        }
        try {
            JsHost.publish(new JSONObject(message));
        } catch (JSONException e) {
            Logger2.verbose("IContainer", "publishToJsHost fail! msg=" + message);
            throw CsiError.PUBLISH_FAILED;
        }
    }

    /**
     * An empty or null action is ignored. A failure posting to the bus is logged and swallowed, so
     * sendEventToMrn still runs; data may be null and is passed along unchanged.
     */
    @Override // com.meituan.banma.csi.service.basic.IContainer
    public void postEvent(String action, String data) {
        Object[] objArr = {action, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12380169)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12380169);
        } else if (!TextUtils.isEmpty(action)) {
            try {
                BusProvider.getInstance().post(new CsiEvent(action, data));
            } catch (Exception e) {
                Logger2.info("IContainer", "向Native发送事件失败，action=" + action + ", data=" + data);
            }
            EventUtils.sendEventToMrn(action, data);
        }
    }

    /**
     * Does nothing when there is no top activity; a null message becomes an empty string.
     */
    @Override // com.meituan.banma.csi.service.basic.IContainer
    public void showProgressDialog(String message, boolean cancelable) {
        Object[] objArr = {message, new Byte(cancelable ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5468328)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5468328);
            return;
        }
        Activity topActivity = CsiInfoHelper.getTopActivity();
        if (topActivity != null) {
            if (message == null) {
                message = "";
            }
            // Dismissing first keeps at most one tracked dialog; if construction or show() then
            // throws, the old dialog is still gone and no new one is tracked.
            dismissProgressDialog();
            try {
                ProgressDialog progressDialog = new ProgressDialog(topActivity);
                progressDialog.setCancelable(cancelable);
                progressDialog.setMessage(message);
                progressDialog.show();
                mProgressDialogReference = new WeakReference<>(progressDialog);
            } catch (Exception e) {
                Logger2.debug("IContainer", (Object) e);
            }
        }
    }

    /**
     * Clears the reference only when its dialog still exists, dismissing it first if it is
     * showing; a reference whose dialog was collected is left in place with get() returning null.
     * Exceptions are logged, not thrown.
     */
    @Override // com.meituan.banma.csi.service.basic.IContainer
    public void dismissProgressDialog() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 2984621)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 2984621);
            return;
        }
        try {
            if (mProgressDialogReference != null && mProgressDialogReference.get() != null) {
                ProgressDialog progressDialog = mProgressDialogReference.get();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mProgressDialogReference = null;
            }
        } catch (Exception e) {
            Logger2.debug("IContainer", (Object) e);
        }
    }
}
