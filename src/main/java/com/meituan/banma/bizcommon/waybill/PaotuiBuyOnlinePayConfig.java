/*
 * Holds two limits, maxCanModifyCount and maxPrice, which the constructor sets to 3 and 2000, the
 * same values as DEFAULT_COUNT and DEFAULT_MAX_PRICE, unless PatchProxy dispatches the constructor
 * elsewhere.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaotuiBuyOnlinePayConfig extends BaseBean {
    public static final int DEFAULT_COUNT = 3;
    public static final int DEFAULT_MAX_PRICE = 2000;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxCanModifyCount;
    public int maxPrice;

    public PaotuiBuyOnlinePayConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14828423)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14828423);
            return;
        }
        // These are literals, not the constants, so changing a DEFAULT_ value does not change
        // these starting values.
        this.maxCanModifyCount = 3;
        this.maxPrice = 2000;
    }
}
