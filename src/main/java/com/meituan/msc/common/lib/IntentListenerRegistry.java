/*
 * Holds one process-wide list of IntentListener objects; a BroadcastDispatcher subclass hands each
 * action and Intent to every non-null listener in registration order.
 */
package com.meituan.msc.common.lib;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IntentListenerRegistry {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * CopyOnWriteArrayList lets listeners be added or removed during a dispatch: the loop walks a
     * snapshot, so such changes take effect from the next dispatch.
     */
    public static final List<IntentListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Returns the live shared list, not a copy, so callers register a listener by adding it to
     * this list.
     */
    public static List getListeners() {
        return listeners;
    }


    public static abstract class BroadcastDispatcher {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 分发到所有已注册的监听器
         */
        public void dispatch(String action, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{action, intent}, this, changeQuickRedirect, 7846639)) {
                PatchProxy.accessDispatch(new Object[]{action, intent}, this, changeQuickRedirect, 7846639);
                return;
            }
            List<IntentListener> receivers = getListeners();
            for (IntentListener receiver : receivers) {
                if (receiver != null) {
                    receiver.onEvent(action, intent);
                }
            }
        }
    }

}
