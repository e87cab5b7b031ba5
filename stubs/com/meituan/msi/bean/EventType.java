// Stand-in for the MSI (unified container API) SDK: the kind of a dispatched event.
package com.meituan.msi.bean;

public enum EventType {
    UNKNOWN
}
