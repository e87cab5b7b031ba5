/*
 * Plain data holder describing one page degrade: the original target, its alternative target, a
 * numeric page type and arbitrary page data.
 */
package com.meituan.banma.router.base.degrade;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PageDegradeConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String alternativeTarget;
    public String originalTarget;
    public Object pageData;
    public int pageType;
}
