/*
 * Groups WaybillTagV2 lists under four named slots. Nothing sets them here, so any slot may be
 * null as well as empty.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class WaybillTagWrapper extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<WaybillTagV2> addressBelow;
    public List<WaybillTagV2> addressUpper;
    public List<WaybillTagV2> serviceType;
    public List<WaybillTagV2> subsidyIncome;
}
