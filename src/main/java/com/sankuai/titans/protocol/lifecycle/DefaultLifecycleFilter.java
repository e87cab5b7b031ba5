/*
 * Implements LifecycleFilter by rejecting every request: accept returns false for any context and
 * request info, so a subclass must override it to let any through.
 */
package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.context.ContextInfo;

public abstract class DefaultLifecycleFilter implements LifecycleFilter {
    @Override
    public boolean accept(ContextInfo context, RequestInfo info) {
        return false;
    }
}
