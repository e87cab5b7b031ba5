/*
 * Wraps an Otto Bus for register, unregister and post. Calls made on the main thread go straight
 * to the Bus, and calls from any other thread are handed to ThreadUtils.runOnMainThread in a
 * Runnable. register and unregister each log and swallow one specific IllegalArgumentException and
 * rethrow any other. Every method, the constructor included, first checks PatchProxy.isSupport and
 * lets PatchProxy handle the call when that returns true.
 */
package com.meituan.banma.base.common.bus;

import android.os.Looper;
import android.text.TextUtils;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only in the constructor's else branch, when PatchProxy does not handle construction.
     */
    public com.squareup.otto.Bus bus;

    public EventBus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1263003)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1263003);
        } else {
            this.bus = new com.squareup.otto.Bus();
        }
    }

    public void register(Object event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1888026)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1888026);
            return;
        }
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.bus.register(event);
            } else {
                ThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        EventBus.this.bus.register(event);
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            String exceptionMsg = e.getMessage();
            // Registering an object that is already registered is logged and ignored. An exception
            // with an empty message, or with any other message, is rethrown to the caller.
            if (TextUtils.isEmpty(exceptionMsg) || !exceptionMsg.contains("Object already registered.")) {
                throw e;
            } else {
                Logger2.error("BMBus", e);
            }
        }
    }

    public void unregister(Object event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2211490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2211490);
            return;
        }
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.bus.unregister(event);
            } else {
                ThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        EventBus.this.bus.unregister(event);
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            String exceptionMsg = e.getMessage();
            // Only an exception whose message contains this producer text is logged and dropped.
            // Every other IllegalArgumentException, including one with no message, propagates.
            if (TextUtils.isEmpty(exceptionMsg) || !exceptionMsg.contains("Missing event producer for an annotated method. Is")) {
                throw e;
            } else {
                Logger2.error("BMBus", e);
            }
        }
    }

    public void post(Object event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9655298)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9655298);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            this.bus.post(event);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                public void run() {
                    EventBus.this.bus.post(event);
                }
            });
        }
    }
}
