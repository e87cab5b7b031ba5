// Stand-in for the Lx statistics SDK's event level type: the drift cache only keeps it with each cached event.
package com.meituan.android.common.statistics.entity;

public enum EventLevel {
}
