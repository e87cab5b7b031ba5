/*
 * One image record for a place: the image id and URL, the place id and name, a source label, and
 * cTime, which is kept as a string rather than a parsed time.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PoiAddressImageBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cTime;
    public long imgId;
    public String picUrl;
    public long poiId;
    public String poiName;
    public String source;
}
