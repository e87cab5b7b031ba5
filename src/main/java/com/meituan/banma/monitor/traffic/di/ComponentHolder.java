/*
 * Keeps the traffic dependency component in a static field; getComponent returns null until
 * something assigns it.
 */
package com.meituan.banma.monitor.traffic.di;

import com.meituan.robust.ChangeQuickRedirect;

public class ComponentHolder {
    public static TrafficComponent component;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static TrafficComponent getComponent() {
        return component;
    }
}
