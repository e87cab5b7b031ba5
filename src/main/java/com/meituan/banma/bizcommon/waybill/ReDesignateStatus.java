/*
 * Source-only annotation listing int codes for reassignment progress. They step by tens from 10 to
 * 60, while 888888 and 999999 sit far outside that range as the loading and operation-failure
 * codes.
 */
package com.meituan.banma.bizcommon.waybill;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReDesignateStatus {
    public static final int RE_DESIGNATE_FAIL = 40;
    public static final int RE_DESIGNATE_OPERA_FAIL = 999999;
    public static final int RE_DESIGNATE_STATUS_LOADING = 888888;
    public static final int RE_DESIGNATE_SUCCESS = 50;
    public static final int SLOW_MEAL_RE_DESIGNATE_FINDING = 10;
    public static final int SYSTEM_RE_DESIGNATE = 20;
    public static final int SYSTEM_RE_DESIGNATE_FINDING = 30;
    public static final int TERMINAL_RE_DESIGNATE = 60;
}
