/*
 * Single-method unit of work that BaseMonitorManager queues and runs after init.
 */
package com.meituan.banma.monitor;

public interface MonitorTask {
    void execute();
}
