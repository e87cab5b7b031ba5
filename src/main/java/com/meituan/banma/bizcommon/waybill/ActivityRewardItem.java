/*
 * One reward row: a title, an amount kept as a string, and an integer type code.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ActivityRewardItem extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String amount;
    public String title;
    public int type;
}
