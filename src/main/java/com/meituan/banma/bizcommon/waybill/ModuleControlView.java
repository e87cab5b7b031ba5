/*
 * Bean holding a single int switch for waybill exception list support.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ModuleControlView extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int supportWaybillExceptionList;
}
