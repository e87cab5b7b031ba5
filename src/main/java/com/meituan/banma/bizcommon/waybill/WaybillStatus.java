/*
 * Groups waybill status codes as int constants on a source-retention annotation with no elements,
 * whose uses are discarded at compile time. The codes are spaced apart (0, 10, 15 up to 99, with
 * -1 for unknown), so they are not indexes.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WaybillStatus {
    public static final int ACCEPTED = 20;
    public static final int ASSIGNED = 0;
    public static final int ASSIGNED_BY_CHIEF = 15;
    public static final int ASSIGNED_CAN_CATCH = 10;
    public static final int CANCELED = 99;
    public static final int DELIVERED = 50;
    public static final int FETCHED = 30;
    public static final int UNKNOWN = -1;
}
