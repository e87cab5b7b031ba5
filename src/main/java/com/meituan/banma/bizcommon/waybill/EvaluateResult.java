/*
 * Evaluation result with two description texts and an int validateStatus; the three constants give
 * that status the values 0, 1 and 2.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class EvaluateResult extends BaseBean {
    public static final int INVALIDATE = 0;
    public static final int VALIDATED = 1;
    public static final int VALIDATING = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String description;
    public String explainDescription;
    public int validateStatus;
}
