/*
 * Carries cancel-confirmation data as three public fields: a long time value, an int flag and a
 * list of confirmation strings, with no logic.
 */
package com.meituan.banma.bizcommon.waybill.cancel;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CancelConfirmBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long leftCancelTime;
    public int freeCancel;
    public List<String> confirmContents;
}
