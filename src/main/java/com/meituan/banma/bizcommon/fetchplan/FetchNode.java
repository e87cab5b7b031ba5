/*
 * Names the fetch-chain nodes as string constants. CLASS retention keeps the annotation in class
 * files but not visible through reflection at runtime.
 */
package com.meituan.banma.bizcommon.fetchplan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface FetchNode {
    public static final String LOCATION = "location";
    public static final String ONCE_LOCATION = "onceLocation";
    public static final String OOA_ALERT = "OOAAlert";
    public static final String REFUND_ALERT = "refundAlert";
    public static final String ROLE = "role";
    public static final String RUN_BUY_IMAGE_UPLOAD = "runBuyImageUpload";
    /**
     * The constant name reads WHOLE_ALTER while its value is "wholeAlert", the same as the
     * FetchChainDegradeConfig field name.
     */
    public static final String WHOLE_ALTER = "wholeAlert";
    public static final String WORK_STEP = "workStep";
}
