/*
 * Names four exception states as int constants: -1, 0, 10 and 20. SOURCE retention drops the
 * annotation itself after compilation.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WaybillExceptionStatus {
    public static final int EXCEPTION_NOT_REPORT = -1;
    public static final int EXCEPTION_ON_VERIFY = 0;
    public static final int EXCEPTION_VERIFY_FAIL = 20;
    public static final int EXCEPTION_VERIFY_PASS = 10;
}
