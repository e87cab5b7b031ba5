/*
 * Carries a waybill id as a string. The WaybillBean constructor leaves the id null when the
 * waybill is null.
 */
package com.meituan.banma.csi.base;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.bizcommon.waybill.WaybillBean;

public class WaybillActionResultBean extends BaseBean {
    public String waybillId;

    public WaybillActionResultBean(WaybillBean waybill) {
        if (waybill != null) {
            waybillId = String.valueOf(waybill.id);
        }
    }

    /**
     * String.valueOf turns a null argument into the text "null".
     */
    public WaybillActionResultBean(Object waybillId) {
        this.waybillId = String.valueOf(waybillId);
    }
}
