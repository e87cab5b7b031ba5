/*
 * Plain data carrier with three public string ids and an int code, defaulting to null and 0.
 */
package com.meituan.banma.terminator.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class WaybillMessage extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String assignmentId;
    public int code;
    public String poiId;
    public String routeId;
}
