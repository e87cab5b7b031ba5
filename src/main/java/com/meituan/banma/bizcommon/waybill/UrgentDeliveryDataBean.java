/*
 * Holds three int values and the float urgentMoney, referenced by WaybillBean.urgentDeliveryView,
 * with value equality over all four fields. equals and hashCode use a PatchProxy dispatch when
 * support is reported and otherwise compare or hash the fields directly.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrgentDeliveryDataBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int minRemainTime;
    public int urgentDelivery;
    public int urgentExpectedTime;
    public float urgentMoney;

    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 15976547)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 15976547)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    UrgentDeliveryDataBean urgentDeliveryDataBean = (UrgentDeliveryDataBean) obj;
                    // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f.
                    // This keeps equals consistent with the Float.floatToIntBits value used in
                    // hashCode.
                    if (this.urgentDelivery != urgentDeliveryDataBean.urgentDelivery || this.urgentExpectedTime != urgentDeliveryDataBean.urgentExpectedTime || this.minRemainTime != urgentDeliveryDataBean.minRemainTime || Float.compare(urgentDeliveryDataBean.urgentMoney, this.urgentMoney) != 0) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13532712)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13532712)).intValue();
        }
        // Folds the fields with multiplier 31, starting from minRemainTime + 31. For minRemainTime
        // 0, urgentDelivery 1, urgentExpectedTime 0 and urgentMoney 0.0f, the result is ((31 * 31
        // + 1) * 31 + 0) * 31 + 0 = 924482; large values wrap silently in int arithmetic.
        return ((((((this.minRemainTime + 31) * 31) + this.urgentDelivery) * 31) + this.urgentExpectedTime) * 31) + Float.floatToIntBits(this.urgentMoney);
    }
}
