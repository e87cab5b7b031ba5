/*
 * Wraps a debug event and an optional payload into a message and posts it to the MessageBus
 * singleton, but only when NVGlobal.debug() is true. log passes a null payload to logWithPayload,
 * which builds the message through the constructor. Each method first asks PatchProxy whether the
 * shared changeQuickRedirect hook takes the call; if it does, the call is dispatched there and the
 * method's own body is skipped.
 */
package com.dianping.nvnetwork.debug;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.util.MessageBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DebugMessage {
    /**
     * Passed as the redirect to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DebugMessage(DebugEvent event, Object payload) {
        Object[] objArr = new Object[]{event, payload};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12803221)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12803221);
            // Returning here means a dispatched call leaves request and payload unset.
            return;
        }
        this.request = event;
        this.payload = payload;
    }

    /**
     * Holds the DebugEvent given to the constructor, despite the field name.
     */
    public DebugEvent request;
    public Object payload;

    public static void log(DebugEvent event) {
        Object[] objArr = new Object[]{event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3013177)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3013177);
        } else {
            logWithPayload(event, null);
        }
    }

    public static void logWithPayload(DebugEvent event, Object payload) {
        Object[] objArr = new Object[]{event, payload};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12065281)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12065281);
        } else if (NVGlobal.debug()) {
            // Messages are only published in debug builds
            MessageBus.getInstance().post(new DebugMessage(event, payload));
        }
    }
}
