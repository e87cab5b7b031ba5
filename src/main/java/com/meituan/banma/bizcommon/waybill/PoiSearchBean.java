/*
 * One place search hit: name and address, with latitude and longitude as doubles, unlike the
 * scaled long coordinates in ShuttleWaybillBean.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PoiSearchBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String address;
    public double latitude;
    public double longitude;
    public String name;
}
