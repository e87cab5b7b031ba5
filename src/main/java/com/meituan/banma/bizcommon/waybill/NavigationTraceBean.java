/*
 * Navigation trace data: separate protocols for the fetch and delivery legs, and only the delivery
 * trace, as a list of scaled-int points.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NavigationTraceBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public NavigateTraceProtocol deliveryProtocol;
    public NavigateTraceProtocol fetchProtocol;
    public List<NavigatePoint> deliveryTrace;
}
