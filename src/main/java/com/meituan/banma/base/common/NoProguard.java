package com.meituan.banma.base.common;

/**
 * Marker for classes whose names and fields must survive shrinking (beans read by reflection or
 * Gson).
 */
public interface NoProguard {
}
