/*
 * Extends DaBaiBean without adding state, giving five string keys whose values match their
 * constant names in camel case.
 */
package com.meituan.banma.terminator.monitor.bean;

import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseServiceStatus extends DaBaiBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_LOCATION_ERROR = "locationError";
    public static final String KEY_LOCATION_MINOR_ERROR = "locationMinorError";
    public static final String KEY_LOCATION_MINOR_SUCCESS = "locationMinorSuccess";
    public static final String KEY_LOCATION_SUCCESS = "locationSuccess";
    public static final String KEY_LOCATION_TIME = "locationTime";
}
