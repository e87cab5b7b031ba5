/*
 * Defines the waybill status codes as int constants and uses IntDef so lint can flag other ints
 * where the annotation is applied. SOURCE retention means the annotation leaves nothing at run
 * time.
 */
package com.meituan.banma.matrix.waybill;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        WaybillStatus.UNKNOWN,
        WaybillStatus.ASSIGNED,
        WaybillStatus.ASSIGNED_CAN_CATCH,
        WaybillStatus.ASSIGNED_BY_CHIEF,
        WaybillStatus.ACCEPTED,
        WaybillStatus.FETCHED,
        WaybillStatus.DELIVERED,
        WaybillStatus.CANCELED })
@Retention(RetentionPolicy.SOURCE)
public @interface WaybillStatus {
    int UNKNOWN = -1;
    int ASSIGNED = 0;
    int ASSIGNED_CAN_CATCH = 10;
    int ASSIGNED_BY_CHIEF = 15;
    int ACCEPTED = 20;
    // WaybillData compares status with FETCHED and DELIVERED for exact equality, so an in-between
    // code such as ACCEPTED matches neither.
    int FETCHED = 30;
    int DELIVERED = 50;
    int CANCELED = 99;
    
}
