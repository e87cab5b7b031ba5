/*
 * Plain holder for the enabled switch, the verbose flag and the network-type source;
 * TrafficManager reads the switch and the source to gate collection.
 */
package com.meituan.banma.monitor.traffic;

import com.meituan.robust.ChangeQuickRedirect;

public class TrafficConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public NetworkTypeProvider networkProvider;
    public boolean verbose;

    public NetworkTypeProvider getNetworkProvider() {
        return this.networkProvider;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVerbose() {
        return this.verbose;
    }
}
