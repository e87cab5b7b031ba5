/*
 * A single predicate that accepts or rejects a request, given its ContextInfo and RequestInfo.
 */
package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.context.ContextInfo;

public interface LifecycleFilter {

    boolean accept(ContextInfo context, RequestInfo info);
}
