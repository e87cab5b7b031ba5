/*
 * Carries only the id of the pickup place as a long, with no behaviour.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ShippingInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long pickUpPoiId;
}
