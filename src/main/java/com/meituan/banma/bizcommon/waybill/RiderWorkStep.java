/*
 * Describes one step of work on a waybill. It records where in the delivery the step sits
 * (workStepStatus) and how far it has been carried out (executionStatus), with its content, detail
 * and limits held as raw Maps whose keys are not set here. The nested annotations list the code
 * sets, and the outer class repeats a subset of them as its own constants with equal values, so
 * either name yields the same int.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class RiderWorkStep extends BaseBean {
    /**
     * Same value as RiderWorkStepExeStatus.EXECUTION_NOT_START.
     */
    public static final int EXECUTION_STATUS_NOT_START = 0;
    /**
     * Mirror RiderWorkStepStatus values 11, 1, 10 and 5; both copies must change together, or
     * comparisons made through different names disagree.
     */
    public static final int WORK_STEP_STATUS_AFTER_DELIVERY = 11;
    public static final int WORK_STEP_STATUS_ARRIVE_POI = 1;
    public static final int WORK_STEP_STATUS_DELIVERY = 10;
    public static final int WORK_STEP_STATUS_FETCH = 5;
    /**
     * Match RiderWorkStepType values 1, 3 and 2; the outer class has no constants for types 4, 5
     * or 6.
     */
    public static final int WORK_TYPE_TAKE_PHOTO = 1;
    public static final int WORK_TYPE_VERIFY_DELIVERY_CODE = 3;
    public static final int WORK_TYPE_VERIFY_FETCH_CODE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int executionStatus;
    public long id;
    public long uid;
    public Map workStepContent;
    public Map workStepDetail;
    public int workStepId;
    public Map workStepLimit;
    public int workStepStatus;

    public @interface RiderWorkStepExeStatus {
        public static final int EXECUTION_CANCELED = 20;
        public static final int EXECUTION_FINISHED = 10;
        public static final int EXECUTION_NOT_START = 0;
        public static final int EXECUTION_UNDER_LINE = 30;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RiderWorkStepStatus {
        /**
         * -1 lies outside the step codes 1, 5, 10 and 11, so it cannot be mistaken for a real
         * step.
         */
        public static final int UNKNOWN = -1;
        public static final int WORK_STEP_STATUS_AFTER_DELIVERY = 11;
        public static final int WORK_STEP_STATUS_ARRIVE_POI = 1;
        public static final int WORK_STEP_STATUS_DELIVERY = 10;
        public static final int WORK_STEP_STATUS_FETCH = 5;
    }

    public @interface RiderWorkStepType {
        public static final int WORK_TYPE_NOT_SIGN_IN_PERSON = 5;
        public static final int WORK_TYPE_SCAN_CODE = 4;
        public static final int WORK_TYPE_TAKE_PHOTO = 1;
        public static final int WORK_TYPE_VERIFY_DELIVERY_CODE = 3;
        public static final int WORK_TYPE_VERIFY_FETCH_CODE = 2;
        public static final int WORK_TYPE_VERIFY_MEAL_FETCH_CODE = 6;
    }
}
