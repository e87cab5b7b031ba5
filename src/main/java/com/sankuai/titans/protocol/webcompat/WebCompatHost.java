/*
 * Contract for a host that reports whether it is available and can be released.
 */
package com.sankuai.titans.protocol.webcompat;

public interface WebCompatHost {
    boolean isAvailable();

    void release();
}
