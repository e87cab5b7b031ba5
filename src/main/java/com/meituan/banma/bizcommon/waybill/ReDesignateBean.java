/*
 * Reassignment state for a waybill: an int status, two is-fields that are int flags rather than
 * booleans, and a countdown and a message that go with them.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ReDesignateBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int isRedesignateInitiate;
    public int isRedesignateToNewRider;
    public int reDesignateCountdownTime;
    public String reDesignateMessage;
    public int reDesignateStatus;
}
