// Stand-in for the MSI (unified container API) SDK: native events sent to the pages, through the
// event dispatcher of each built ApiPortal. A sticky event is kept for dispatchers built later.
package com.meituan.msi;

import com.google.gson.Gson;
import com.meituan.msi.dispather.EventDispatcher;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsiEventDispatcher {
    static final List<EventDispatcher> dispatchers = new CopyOnWriteArrayList<>();
    static final Map<String, String> stickyEvents = new LinkedHashMap<>();

    public static void dispatchEvent(String name, String scope, Object data, boolean sticky) {
        String event = scope + "." + name;
        String args = data == null ? "{}" : (data instanceof String ? (String) data : new Gson().toJson(data));
        if (sticky) {
            synchronized (stickyEvents) {
                stickyEvents.put(event, args);
            }
        }
        for (EventDispatcher dispatcher : dispatchers) {
            dispatcher.dispatchInner(event, args);
        }
    }

    /** An event named in full ("dxsdk.messages") or by its name within scope. */
    public static void dispatch(String event, String scope, com.google.gson.JsonObject data) {
        String name = event != null && event.startsWith(scope + ".") ? event.substring(scope.length() + 1) : event;
        dispatchEvent(name, scope, data, false);
    }

    static void attach(EventDispatcher dispatcher) {
        dispatchers.add(dispatcher);
        synchronized (stickyEvents) {
            for (Map.Entry<String, String> entry : stickyEvents.entrySet()) {
                dispatcher.dispatchInner(entry.getKey(), entry.getValue());
            }
        }
    }
}
