/*
 * Pure data with no logic; money is a double, so sums of several rows can pick up floating-point
 * rounding.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 餐盒费一行（商品明细表 GoodsDetailTableJson.box），与 DeliveryBean 同形：名称与金额。
 */
public class BoxBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public double money;
}
