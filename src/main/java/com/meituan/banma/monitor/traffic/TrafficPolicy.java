/*
 * Decides, for each kind of traffic, whether collection may run, combining the current network
 * type with the switches held by TrafficSwitch. HTTP needs type 1 or 3 and its switch on; socket
 * needs type 1 or 2 and its switch on.
 */
package com.meituan.banma.monitor.traffic;

import com.meituan.banma.monitor.traffic.sp.TrafficSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.inject.Singleton;

@Singleton
public class TrafficPolicy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NetworkTypeProvider networkProvider;
    public TrafficSwitch spStore;

    public boolean isSocketTrafficAllowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4381001)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4381001)).booleanValue();
        }
        int networkType = this.networkProvider.getNetworkType();
        // Type 1 allows both kinds, 2 only socket and 3 only HTTP, each subject to its switch.
        // Because of the short-circuit, type 3 returns false here without reading isSocketEnabled.
        return (networkType == 1 || networkType == 2) && this.spStore.isSocketEnabled();
    }

    public boolean isHttpTrafficAllowed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15952551)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15952551)).booleanValue();
        }
        int networkType = this.networkProvider.getNetworkType();
        return (networkType == 1 || networkType == 3) && this.spStore.isHttpEnabled();
    }
}
