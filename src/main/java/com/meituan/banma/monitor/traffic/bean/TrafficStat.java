/*
 * Public fields for one domain and path: request and response counts and sizes, split into url,
 * header and body parts.
 */
package com.meituan.banma.monitor.traffic.bean;

public class TrafficStat {
    public String domain;
    public String path;
    public int reqCount;
    public int respCount;
    public int reqRawSize;
    public int respRawSize;
    public long reqSize;
    public long respSize;

    public long reqUrlSize;
    public long respUrlSize;
    public long reqHeaderSize;
    public long respHeaderSize;
    public long reqBodySize;
    public long respBodySize;

    /**
     * The argument fills only reqHeaderSize; all other fields start at zero or null.
     */
    public TrafficStat(int headerSize) {
        this.reqHeaderSize = headerSize;
    }
}
