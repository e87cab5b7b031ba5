/*
 * Receives the probe's bitmask of answering hosts, or 0 when no network is available.
 */
package com.meituan.banma.monitor.network;

public interface ResultCallback {

    void onResult(int result);

}
