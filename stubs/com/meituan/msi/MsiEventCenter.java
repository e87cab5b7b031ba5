// Stand-in for the MSI (unified container API) SDK: events that pages send to native listeners.
package com.meituan.msi;

import com.google.gson.JsonObject;
import com.meituan.msi.event.MsiEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsiEventCenter {
    private static final Map<String, List<MsiEventListener>> listeners = new HashMap<>();

    private static String key(String name, String scope) {
        return scope + "." + name;
    }

    /** The same registration under the name the IM initializer calls. */
    public static void register(String name, String scope, MsiEventListener listener) {
        registerEvent(name, scope, listener);
    }

    public static synchronized void registerEvent(String name, String scope, MsiEventListener listener) {
        List<MsiEventListener> list = listeners.get(key(name, scope));
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key(name, scope), list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** A page's event reaching native code; returns how many listeners got it. */
    public static int postEvent(String name, String scope, JsonObject data, String fromModule) {
        List<MsiEventListener> copy;
        synchronized (MsiEventCenter.class) {
            List<MsiEventListener> list = listeners.get(key(name, scope));
            copy = list == null ? new ArrayList<MsiEventListener>() : new ArrayList<>(list);
        }
        for (MsiEventListener listener : copy) {
            listener.onEvent(name, scope, data, fromModule);
        }
        return copy.size();
    }
}
