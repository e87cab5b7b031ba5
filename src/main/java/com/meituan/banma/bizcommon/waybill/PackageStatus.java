/*
 * Source-only int constants for a package state: single 0, packed 1, combined 2.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PackageStatus {
    public static final int PACKED = 1;
    public static final int SINGLE = 0;
    public static final int COMBINED = 2;
}
