/*
 * Bean that wraps a single ShippingInfo as an extension of a logistics order.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class LogisticOrderExtensionView extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ShippingInfo shippingInfo;
}
