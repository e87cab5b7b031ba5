/*
 * Display record for a returned waybill: title, description and status as strings, plus an int
 * type code.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ReturnWaybillDetailBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String desc;
    public String status;
    public String title;
    public int type;
}
