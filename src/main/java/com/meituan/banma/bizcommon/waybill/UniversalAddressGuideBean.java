/*
 * Wraps a result code and a nested Cupboard whose guideData lists FoodCabinetBean entries.
 * WaybillBean.universalAddressGuide uses this type, while WaybillLiteBean keeps a field of that
 * name as a String.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class UniversalAddressGuideBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Cupboard CUPBOARD;
    public int code;

    public static class Cupboard extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<FoodCabinetBean> guideData;
    }
}
