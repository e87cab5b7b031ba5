// Stand-in for the MSI (unified container API) SDK: a container's sink of events for its pages.
package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

public interface EventDispatcher {
    void dispatch(EventType eventType, String event, String args, BroadcastEvent broadcastEvent);

    void dispatchInner(String event, String args);
}
