/*
 * Names two complaint-reply values, 0 and 1, as int constants.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WaybillComplaintStatus {
    public static final int COMPLAINT_NOT_REPLIED = 0;
    public static final int COMPLAINT_REPLIED = 1;
}
