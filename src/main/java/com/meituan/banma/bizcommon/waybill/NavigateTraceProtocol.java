/*
 * Pair of int codes, crawlMode and source, used as the fetch or delivery protocol of a navigation
 * trace.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class NavigateTraceProtocol extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int crawlMode;
    public int source;
}
