/*
 * Text for a subsidy: a title, the content, and a separate compensation description, with no
 * behaviour.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class SubsidyDesc extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String compensationDesc;
    public String content;
    public String title;
}
