/*
 * Bean describing a nearby shop by poi id and name, with its list of address images.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NeighborShopBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long poiId;// poiId
    public String poiName;// 名称
    public List<PoiAddressImageBean> imgDetail;// 图片列表
}
