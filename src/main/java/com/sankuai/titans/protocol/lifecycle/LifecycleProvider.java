/*
 * Exposes a LifecycleCallbacks object and a LifecycleFilter through two separate getters.
 */
package com.sankuai.titans.protocol.lifecycle;

public interface LifecycleProvider {
    LifecycleCallbacks getLifecycle();

    LifecycleFilter getLifecycleFilter();
}
