/*
 * Keeps a duplicate-free list of location listeners and hands each Location to all of them while
 * holding the list's lock. Subclasses start producing fixes in activate() and feed them through
 * dispatchLocation. The c(listener) and c() overrides register and unregister one remembered
 * listener, and deactivate empties the whole list.
 */
package com.meituan.banma.terminator.map;

import android.location.Location;
import android.support.annotation.CallSuper;

import com.sankuai.meituan.mapsdk.maps.interfaces.y;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLocationSource implements y {
    public y.a activeListener;
    public List<y.a> listeners;

    public AbstractLocationSource() {
        listeners = new ArrayList();
    }

    public abstract void activate();

    /**
     * Overrides must call super so the listener list is emptied when the source stops.
     */
    @CallSuper
    public void deactivate() {
        clearListeners();
    }

    public void addListener(y.a listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(y.a listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Listener callbacks run under the lock, so a listener must not add or remove listeners from
     * inside onLocationChanged, since changing the ArrayList during this loop would throw
     * ConcurrentModificationException.
     */
    public void dispatchLocation(Location loc) {
        synchronized (listeners) {
            for (y.a listener : listeners) {
                listener.onLocationChanged(loc);
            }
        }
    }

    @Override
    public void c(y.a listener) {
        // A previously remembered listener is not removed here; it stays in the list until c() or
        // deactivate.
        this.activeListener = listener;
        this.addListener(this.activeListener);
    }

    @Override
    public void c() {
        this.removeListener(this.activeListener);
    }

    private void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

}
