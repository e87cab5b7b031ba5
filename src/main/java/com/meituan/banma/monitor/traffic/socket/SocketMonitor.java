package com.meituan.banma.monitor.traffic.socket;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Socket traffic hook switch: start() turns counting on (true when it was off), stop() turns it off;
 * markFailure() counts a socket whose traffic could not be read.
 */
public class SocketMonitor {
    public volatile boolean started;
    public final AtomicInteger failures = new AtomicInteger();

    public synchronized boolean start() {
        if (started) return false;
        started = true;
        return true;
    }

    public synchronized void stop() {
        started = false;
    }

    public void markFailure() {
        failures.incrementAndGet();
    }
}
