/*
 * Fulfilment plan holding a single int field, mtdd.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class FulfilmentPlan extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mtdd;
}
