package com.meituan.banma.monitor.traffic;

/**
 * Supplies the network type code that TrafficPolicy and TrafficManager compare against 1, 2 and 3.
 */
public interface NetworkTypeProvider {
    /**
     * Returns the current network type.
     */
    int getNetworkType();
}
