// Stand-in for the Titans protocol event publisher (com.sankuai.titans.protocol.utils.EventPublisher): an event bus
// from native code to the web/MRN containers. publish hands the event to each listener subscribed to its action.
package com.sankuai.titans.protocol.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventPublisher {
    public interface Listener {
        void onEvent(String action, JSONObject data);
    }

    private static final EventPublisher INSTANCE = new EventPublisher();
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public static EventPublisher getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(String action, Listener listener) {
        List<Listener> list = listeners.get(action);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(action, list);
        }
        list.add(listener);
    }

    public synchronized void unsubscribe(String action, Listener listener) {
        List<Listener> list = listeners.get(action);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void publish(String action, JSONObject data) {
        List<Listener> targets;
        synchronized (this) {
            List<Listener> list = listeners.get(action);
            targets = list == null ? new ArrayList<Listener>() : new ArrayList<>(list);
        }
        for (Listener listener : targets) {
            listener.onEvent(action, data);
        }
    }
}
