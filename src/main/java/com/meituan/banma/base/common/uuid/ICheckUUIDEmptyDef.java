/*
 * Source-retained annotation holding two int constants, 100 and 200; the compiler discards it, so
 * nothing checks it at runtime.
 */
package com.meituan.banma.base.common.uuid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ICheckUUIDEmptyDef {
    public static final int CHECK_UUID_EMPTY_REPORT_UUID = 100;
    public static final int CHECK_UUID_EMPTY_RIDER_INFO = 200;
}
