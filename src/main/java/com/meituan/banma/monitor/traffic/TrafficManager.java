/*
 * Process-wide entry point for traffic monitoring: it decides whether collection is on and
 * forwards events to the dispatcher. isTrafficEnabled combines TrafficConfig (network type and
 * enabled switch) with TrafficPolicy. The send methods pass records to a TrafficDispatcher
 * obtained through a dagger Lazy, which creates it on first use. Socket records whose IP is in
 * ipSet, a set of at most 30 addresses filled by addIp, are relabelled before dispatch.
 * trafficPolicy and handlerProvider must be assigned before the methods that use them; a null
 * config simply disables collection.
 */
package com.meituan.banma.monitor.traffic;

import android.annotation.SuppressLint;
import android.support.annotation.VisibleForTesting;

import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.bean.SocketTrafficInfo;
import com.meituan.banma.monitor.traffic.dataconfig.TrafficSceneConfigModel;
import com.meituan.banma.monitor.traffic.socket.SocketMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CopyOnWriteArraySet;

public class TrafficManager {
    @SuppressLint({"StaticFieldLeak"})
    public static volatile TrafficManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * CopyOnWriteArraySet lets sendSocketTraffic read while addIp writes from another thread; the
     * copy on each write stays small because addIp caps the set at 30.
     */
    public CopyOnWriteArraySet<String> ipSet;
    public TrafficConfig config;

    public boolean encryptDb;
    public dagger.Lazy<TrafficDispatcher> handlerProvider;
    public boolean initialized;
    public TrafficListener listener;
    public SocketMonitor socketMonitor;
    public TrafficPolicy trafficPolicy;

    @VisibleForTesting
    public TrafficManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10649959)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10649959);
            return;
        }
        this.ipSet = new CopyOnWriteArraySet<>();
        this.initialized = false;
        // Read once at construction, so later config changes do not update it.
        this.encryptDb = TrafficSceneConfigModel.getInstance().getClientConfig().isEncryptDb();
    }

    public static TrafficManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12278305)) {
            return (TrafficManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12278305);
        }
        // The first check skips the lock once the instance exists. The second, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (TrafficManager.class) {
                if (instance == null) {
                    instance = new TrafficManager();
                }
            }
        }
        return instance;
    }

    public boolean isTrafficEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14653313)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14653313)).booleanValue();
        }
        // Collection needs an allowed network type, a config that is not switched off, and at
        // least one of HTTP or socket allowed by the policy. For example, type 2 with the socket
        // switch off gives false, because the policy allows HTTP only on types 1 and 3.
        if (isNetworkAllowed()) {
            TrafficConfig trafficConfig = this.config;
            if (trafficConfig != null && !trafficConfig.isEnabled()) {
                return false;
            }
            return this.trafficPolicy.isHttpTrafficAllowed() || this.trafficPolicy.isSocketTrafficAllowed();
        }
        return false;
    }

    public boolean isNetworkAllowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7003948)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7003948)).booleanValue();
        }
        TrafficConfig trafficConfig = this.config;
        if (trafficConfig == null) {
            return false;
        }
        // Only types 1, 2 and 3 count; any other value from the provider disables collection. The
        // provider must not be null once config is set.
        int networkType = trafficConfig.getNetworkProvider().getNetworkType();
        return networkType == 1 || networkType == 3 || networkType == 2;
    }

    public TrafficListener getListener() {
        return this.listener;
    }

    public void sendHttpTraffic(HttpTrafficInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 14262979)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 14262979);
        } else {
            // Lazy.get creates the dispatcher on the first call and returns that same one
            // afterwards.
            this.handlerProvider.get().sendHttpTraffic(info);
        }
    }

    public void sendHttpDetail(HttpTrafficInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 7423622)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 7423622);
        } else {
            this.handlerProvider.get().sendHttpDetail(info);
        }
    }

    public void sendSocketTraffic(SocketTrafficInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 8212685)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 8212685);
            return;
        }
        // Known IPs are reported under a shared placeholder
        if (this.ipSet.contains(info.getIp())) {
            // The caller's info object is changed in place before it is queued.
            info.setIp("__shark_ip__");
        }
        this.handlerProvider.get().sendSocketTraffic(info);
    }

    public void sendNetworkChange(boolean isWifi) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5244709)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5244709);
        } else {
            this.handlerProvider.get().sendNetworkChange(isWifi);
        }
    }

    public SocketMonitor getSocketMonitor() {
        return this.socketMonitor;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void addIp(String ip) {
        if (PatchProxy.isSupport(new Object[]{ip}, this, changeQuickRedirect, 12438005)) {
            PatchProxy.accessDispatch(new Object[]{ip}, this, changeQuickRedirect, 12438005);
        } else if (this.ipSet.size() < 30 && !this.ipSet.contains(ip)) {
            this.ipSet.add(ip);
        }
    }
}
