/*
 * Wraps one GoodsDetailTableJson value as detailTableJson.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class GoodDetailBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GoodsDetailTableJson detailTableJson;
}
