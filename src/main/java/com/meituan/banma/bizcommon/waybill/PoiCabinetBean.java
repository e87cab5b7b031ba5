/*
 * State of a cabinet at a place: cabinetStatus takes the codes below, cabinetEntrance is an int
 * paired with a description, and cabinetAction and cabinetBarDesc are strings.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PoiCabinetBean extends BaseBean {
    /**
     * Status codes: 1 deposit, 2 revoke, 3 take success, 4 take failure.
     */
    public static final int DEPOSIT_STATUS = 1;
    public static final int REVOKE_STATUS = 2;
    public static final int TAKE_ORDER_FAIL = 4;
    public static final int TAKE_ORDER_SUCCESS = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cabinetAction;
    public String cabinetBarDesc;
    public int cabinetEntrance;
    public String cabinetEntranceDesc;
    public int cabinetStatus;
}
