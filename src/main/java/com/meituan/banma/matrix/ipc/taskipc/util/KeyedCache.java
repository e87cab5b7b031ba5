/*
 * Wraps a string-keyed ConcurrentHashMap together with a name label, and offers get, put,
 * putIfAbsent, remove and size, each checked against Robust's PatchProxy before it touches the
 * map.
 */
package com.meituan.banma.matrix.ipc.taskipc.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public class KeyedCache<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, so callers can reach the map directly. ConcurrentHashMap rejects nulls,
     * so get, put, putIfAbsent and remove throw NullPointerException on a null key, and a null
     * value throws in put and in putIfAbsent when the key is missing.
     */
    public ConcurrentHashMap<String, T> entries;
    public String name;

    public KeyedCache(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10583449)) {
            PatchProxy.accessDispatch(args, this, redirect, 10583449);
            return;
        }
        this.entries = new ConcurrentHashMap<>();
        this.name = name;
    }

    public T get(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 12294297) ? (T) PatchProxy.accessDispatch(args, this, redirect, 12294297) : this.entries.get(key);
    }

    public void put(String key, T value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11152663)) {
            PatchProxy.accessDispatch(args, this, redirect, 11152663);
        } else {
            this.entries.put(key, value);
        }
    }

    public void putIfAbsent(String key, T value) {
        Object[] args = {key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3460847)) {
            PatchProxy.accessDispatch(args, this, redirect, 3460847);
        } else if (this.entries.containsKey(key)) {
        } else {
            // If another thread stores the key after the containsKey check, putIfAbsent still
            // keeps that value, so the first value written always wins and an existing entry is
            // never overwritten.
            this.entries.putIfAbsent(key, value);
        }
    }

    public T remove(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 3084913) ? (T) PatchProxy.accessDispatch(args, this, redirect, 3084913) : this.entries.remove(key);
    }

    public int size() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // While other threads are writing, ConcurrentHashMap.size reflects only a momentary count.
        return PatchProxy.isSupport(args, this, redirect, 3526728) ? ((Integer) PatchProxy.accessDispatch(args, this, redirect, 3526728)).intValue() : this.entries.size();
    }
}
