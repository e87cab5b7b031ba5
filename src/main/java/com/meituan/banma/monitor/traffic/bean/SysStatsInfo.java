/*
 * Plain holder for eight traffic counters, a general set and a Wi-Fi set, each with tx, rx and
 * packet tx and rx values; toString prints all eight.
 */
package com.meituan.banma.monitor.traffic.bean;

public class SysStatsInfo {
    public long tx;
    public long rx;
    public long packTx;
    public long packRx;
    public long txWifi;
    public long rxWifi;
    public long packTxWifi;
    public long packRxWifi;

    /**
     * All eight parameters are long, so a swapped argument still compiles and silently lands in
     * the wrong field.
     */
    public SysStatsInfo(long tx, long rx, long packTx, long packRx,
                           long txWifi, long rxWifi, long packTxWifi, long packRxWifi) {
        this.tx = tx;
        this.rx = rx;
        this.packTx = packTx;
        this.packRx = packRx;
        this.txWifi = txWifi;
        this.rxWifi = rxWifi;
        this.packTxWifi = packTxWifi;
        this.packRxWifi = packRxWifi;
    }

    @Override
    public String toString() {
        return "SysStatsInfo{" +
                "tx=" + tx +
                ", rx=" + rx +
                ", packTx=" + packTx +
                ", packRx=" + packRx +
                ", txWifi=" + txWifi +
                ", rxWifi=" + rxWifi +
                ", packTxWifi=" + packTxWifi +
                ", packRxWifi=" + packRxWifi +
                '}';
    }
}
