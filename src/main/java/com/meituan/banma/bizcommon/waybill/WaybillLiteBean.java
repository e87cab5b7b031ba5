/*
 * Bundles map note, address guide, guide preview and store comment beans. It also holds
 * universalAddressGuide as a String, unlike the typed field of that name on WaybillBean.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class WaybillLiteBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MapNotePointInfoBean mapNotePointInfo;
    public PoiAddressGuidePreviewResult poiAddressGuidePreviewResult;
    public PoiAddressGuideBean poiAddressGuideResult;
    public StoreCommentBean storeComment;
    public String universalAddressGuide;
}
