/*
 * Routes activity results to listeners keyed by request code, through one lazily created shared
 * instance. dispatchResult looks up the listener for a code, calls it and then removes it, so each
 * registration is answered at most once. A code with no listener is ignored.
 */
package com.meituan.banma.mrn.component.proxy;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityResultManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ActivityResultManager instance;
    public AtomicInteger requestCodeGenerator;
    @SuppressLint({"UseSparseArrays"})
    public HashMap<Integer, ActivityResultListener> listeners;

    public static ActivityResultManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16475746)) {
            return (ActivityResultManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16475746);
        }
        // Double-checked locking; because instance is volatile, a thread that skips the lock still
        // sees a fully built object.
        if (instance == null) {
            synchronized (ActivityResultManager.class) {
                if (instance == null) {
                    instance = new ActivityResultManager();
                }
            }
        }
        return instance;
    }

    public ActivityResultManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12606985)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12606985);
            return;
        }
        this.requestCodeGenerator = new AtomicInteger();
        this.listeners = new HashMap<>();
    }

    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 14642045)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 14642045);
            return;
        }
        ActivityResultListener listener = this.listeners.get(Integer.valueOf(requestCode));
        // A result for a code with no registered listener returns here with no effect.
        if (listener == null) {
            return;
        }
        listener.onResult(requestCode, resultCode, data);
        // Removal happens only after onResult returns, so a listener that throws stays in the map.
        this.listeners.remove(Integer.valueOf(requestCode));
    }
}
