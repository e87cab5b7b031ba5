/*
 * Bean holding the waybill id of replayed business data, zero until set, plus the "#id#" marker
 * string constant.
 */
package com.meituan.banma.matrix.feature.replay;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReplayBusinessData extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String WAYBILL_ID_FEATURE_MARK = "#id#";

    public long waybillId;

    public ReplayBusinessData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13499292)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13499292);
        } else {
            waybillId = 0l;
        }
    }
}
