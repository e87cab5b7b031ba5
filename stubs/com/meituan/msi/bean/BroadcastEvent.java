// Stand-in for the MSI (unified container API) SDK: the broadcast part of a dispatched event.
package com.meituan.msi.bean;

public class BroadcastEvent {
}
