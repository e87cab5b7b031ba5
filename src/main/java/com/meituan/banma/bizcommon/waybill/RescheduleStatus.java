/*
 * Source-only annotation of reschedule status codes: 100 waiting on the original party, 101
 * accepted, 110 waiting on the new party, 120 terminated and 130 finished.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RescheduleStatus {
    public static final int STATUS_RESCHEDULE_ACCEPTED = 101;
    public static final int STATUS_RESCHEDULE_FINISHED = 130;
    public static final int STATUS_RESCHEDULE_TERMINATED = 120;
    public static final int STATUS_WAITING_FOR_NEW_CONFIRM = 110;
    public static final int STATUS_WAITING_FOR_ORIGINAL_CONFIRM = 100;
}
