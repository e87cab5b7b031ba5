/*
 * Result of an evaluation report: a list of EvaluateResult entries, a mismatch hint title, a
 * special description, and takePhotoRule as an int code.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ReportEvaluateResult extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<EvaluateResult> evaluateResultList;
    public String mismatchHintTitle;
    public String specialDescription;
    public int takePhotoRule;
}
