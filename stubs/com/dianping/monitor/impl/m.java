// Stand-in for the CAT monitor SDK's custom-metric service (com.dianping.monitor.impl.m, shrunk
// name), written from the app's calls: values and tags are gathered by key; a() "sends" them by
// keeping the record in memory (no CAT server here) and starts a new one.
package com.dianping.monitor.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class m implements l {
    public final int appId;
    public final List<Map<String, Object>> sent = new ArrayList<>();
    private Map<String, Object> current = new HashMap<>();

    public m(int appId, Context context) {
        this.appId = appId;
    }

    @Override
    public synchronized void a(String key, List<Float> values) {
        current.put(key, new ArrayList<>(values));
    }

    @Override
    public synchronized void a(String key, String tag) {
        current.put(key, tag);
    }

    public synchronized void a() {
        sent.add(current);
        current = new HashMap<>();
    }
}
