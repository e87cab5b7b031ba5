/*
 * Groups the guide data for the fetch address of one waybill: name, remark text and remark
 * pictures, PoiAddressImageBean image records, a structured FetchPoiGuide, neighbouring shops and
 * a guide text.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PoiAddressGuideBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String fetchAddressName;
    public String fetchAddressRemark;
    public List<String> fetchAddressRemarkPic;
    public List<PoiAddressImageBean> fetchPoiDetail;
    public FetchPoiGuide fetchPoiStructGuide;
    /**
     * An int flag rather than a boolean; its values are not defined in this class.
     */
    public int isShowPoiAddressGuide;
    public List<NeighborShopBean> neighborPoiDetail;
    public String poiAddressGuideText;
    public long waybillId;
}
