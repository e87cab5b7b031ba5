/*
 * Plain data record for a named entrance of a place, with its coordinates as lat and lng, an id, a
 * flow rate and a remark; it has no behaviour of its own.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PoiAddressEntranceBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long aoiDotId;
    public double flowRate;
    public double lat;
    public double lng;
    public String name;
    public String remark;
}
