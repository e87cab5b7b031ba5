/*
 * Shared contract that lets HTTP and socket records be keyed, sized and merged.
 */
package com.meituan.banma.monitor.traffic.bean;

public interface TrafficInfoOps<T> {
    String getId();

    long getSumSize();

    void add(T info);
}
