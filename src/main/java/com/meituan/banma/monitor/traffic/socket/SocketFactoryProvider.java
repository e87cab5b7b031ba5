/*
 * Builds a new TrafficSocket or WrapSSLSocketFactory on each call, handing each one the given
 * TrafficManager, unless PatchProxy supports the call, in which case the dispatched result is
 * returned instead.
 */
package com.meituan.banma.monitor.traffic.socket;

import com.meituan.banma.monitor.traffic.TrafficManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.inject.Singleton;

/**
 * It holds no instance state, so sharing one instance through javax.inject singleton scoping
 * changes no results.
 */
@Singleton
public class SocketFactoryProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TrafficSocket createSocket(String host, boolean useIpv6, TrafficManager trafficManager) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array passed to PatchProxy.
        Object[] objArr = {host, new Byte(useIpv6 ? (byte) 1 : 0), trafficManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13281305)
                ? (TrafficSocket) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13281305)
                : new TrafficSocket(host, useIpv6, trafficManager);
    }

    public WrapSSLSocketFactory createSSLSocketFactory(TrafficManager trafficManager) {
        Object[] objArr = {trafficManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9856919)
                ? (WrapSSLSocketFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9856919)
                : new WrapSSLSocketFactory(trafficManager);
    }
}
