/*
 * Carries only the remark text of a fetch address and its remark picture URLs, the same two fields
 * that PoiAddressGuideBean also holds.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class PoiAddressRemarkBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String fetchAddressRemark;
    public List<String> fetchAddressRemarkPic;
}
