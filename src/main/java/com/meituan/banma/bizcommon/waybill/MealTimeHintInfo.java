/*
 * Bean carrying a meal-time hint text and the background color, as a string, to show behind it.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class MealTimeHintInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String hintDesc;// 提示语
    public String backgroundColor;// 提示语背景色
}
