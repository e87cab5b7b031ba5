// Stand-in for the Snare SDK's manager (com.meituan.snare.k): the report strategy and the crash
// tombstones kept on the device.
package com.meituan.snare;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class k {
    private static final k instance = new k();
    public a strategy;
    private final List<q> tombstones = new CopyOnWriteArrayList<>();

    public static k a() {
        return instance;
    }

    public void a(a strategy) {
        this.strategy = strategy;
    }

    public List<q> e() {
        return tombstones;
    }

    public void a(q tombstone) {
        tombstones.remove(tombstone);
    }
}
