/*
 * A recipient point with an id, an address and integer coordinates.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class AoiRecipientPointBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String address;
    public String aoiRecipientPointId;
    public int lat;
    public int lng;

    public boolean isAoiRecipientPointSelected() {
        // A point counts as selected only when both coordinates are positive; zero or a negative
        // value in either means not selected.
        return this.lng > 0 && this.lat > 0;
    }
}
