/*
 * An assessment result given as display text with a color string.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class AssessResult extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String color;
    public String text;
}
