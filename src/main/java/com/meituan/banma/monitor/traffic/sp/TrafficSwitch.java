/*
 * Keeps two on/off flags, one for socket traffic and one for HTTP traffic, in a PreferenceStore
 * under the fixed keys traffic_socket and traffic_http. Each setter writes straight through and
 * each getter reads back with a default of false, so a flag never written counts as off. Every
 * method first asks PatchProxy whether it supports the call and, if so, hands the call to
 * accessDispatch and skips its own body.
 */
package com.meituan.banma.monitor.traffic.sp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.inject.Singleton;

@Singleton
public class TrafficSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never assigned in this class, so it must be set before any getter or setter runs, or the
     * store call throws NullPointerException.
     */
    public PreferenceStore store;

    public void setSocketEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, 5503613)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, 5503613);
        } else {
            store.putBoolean("traffic_socket", enabled);
        }
    }

    public boolean isSocketEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9237468)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9237468)).booleanValue();
        }
        return store.getBoolean("traffic_socket", false);
    }

    public void setHttpEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, 9238909)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, 9238909);
        } else {
            store.putBoolean("traffic_http", enabled);
        }
    }

    public boolean isHttpEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10529061)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10529061)).booleanValue();
        }
        return store.getBoolean("traffic_http", false);
    }
}
