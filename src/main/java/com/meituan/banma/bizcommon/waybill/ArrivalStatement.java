/*
 * Arrival notice data: a common message, plus a skip message and its skip data string.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ArrivalStatement extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String commonMsg;
    public String skipData;
    public String skipMsg;
}
