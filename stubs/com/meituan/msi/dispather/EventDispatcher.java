// Stand-in for the MSI (unified container API) SDK: a container's sink of events for its pages.
package com.meituan.msi.dispather;

import com.google.gson.Gson;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

public interface EventDispatcher {
    void dispatch(EventType eventType, String event, String args, BroadcastEvent broadcastEvent);

    void dispatchInner(String event, String args);

    /** A native event of an API or component ("camera.onScanCode"), its bean sent to the pages as JSON. */
    default void dispatchEvent(String event, Object data) {
        dispatchInner(event, new Gson().toJson(data));
    }

    /** The Bluetooth event modules' name for dispatchEvent. */
    default void dispatch(String event, Object data) {
        dispatchEvent(event, data);
    }
}
