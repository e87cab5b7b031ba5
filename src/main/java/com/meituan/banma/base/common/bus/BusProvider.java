/*
 * Creates one EventBus when the class loads and returns that same instance to every caller.
 */
package com.meituan.banma.base.common.bus;

import com.meituan.robust.ChangeQuickRedirect;

public class BusProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }
}
