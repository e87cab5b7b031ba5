/*
 * Guide data for a poi: the aoi name, building, floor and room strings, indoor and outdoor
 * direction texts, a frontage flag and PoiAddressEntranceBean entrance info.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class FetchPoiGuide extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String aoiName;
    public String building;
    public String directionIndoor;
    public String directionOutdoor;
    public PoiAddressEntranceBean entranceInfo;
    public String floor;
    public int isFrontage;
    public String poiAddressFloor;
    public String roomno;
}
