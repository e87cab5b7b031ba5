/*
 * Base for classes that post events to the shared EventBus from BusProvider, with an optional
 * static EventInterceptor that can stop an event. postEvent(event) consults the interceptor, and
 * postEvent(event, false) skips it. An event that is not stopped is posted directly in the main
 * process, where exceptions reach the caller. In any other process it is posted inside a try, and
 * an exception goes to the interceptor's onError, if an interceptor is set, and is then logged.
 */
package com.meituan.banma.base.common.model;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.bus.BusProvider;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseEventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "a";
    public static EventInterceptor interceptor;

    public static void setInterceptor(EventInterceptor eventInterceptor) {
        interceptor = eventInterceptor;
    }

    public void postEvent(Object event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9448083)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9448083);
        } else {
            postEvent(event, true);
        }
    }

    public void postEvent(Object event, boolean checkInterception) {
        boolean intercepted;
        Object[] objArr = {event, new Byte(checkInterception ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7534655)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7534655);
            return;
        }
        // With checking off or no interceptor, nothing is intercepted. When intercept returns
        // true, the event is dropped with no log entry.
        if (!checkInterception || interceptor == null) {
            intercepted = false;
        } else {
            intercepted = interceptor.intercept(event);
        }
        if (!intercepted) {
            if (AppContext.isMainProcess()) {
                BusProvider.getInstance().post(event);
                return;
            }
            try {
                BusProvider.getInstance().post(event);
            } catch (Exception e) {
                // interceptor is read again here, so onError reaches whichever interceptor is set
                // at this moment, even when checkInterception was false.
                if (interceptor != null) {
                    interceptor.onError(e);
                }
                Logger2.error(TAG, e);
            }
        }
    }
}
